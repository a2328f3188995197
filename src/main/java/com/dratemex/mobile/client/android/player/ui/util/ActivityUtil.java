package com.dratemex.mobile.client.android.player.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import androidx.annotation.Nullable;

/**
 * Finds the activity of a view's context, and turns device angles into screen orientations.
 */
public final class ActivityUtil {

    private ActivityUtil() {
    }

    /**
     * The activity that {@code context} is, or wraps at any depth; null when there is none.
     */
    @Nullable
    public static Activity scanForActivity(@Nullable Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * The screen orientation nearest to a device rotated by {@code angle} degrees clockwise; unspecified
     * when the angle is unknown (lying flat).
     */
    public static int angleToOrientation(int angle) {
        if (angle == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
        }
        int nearest = ((angle + 45) / 90) % 4;
        switch (nearest) {
            case 1:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            case 2:
                return ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            case 3:
                return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            default:
                return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}
