package com.dratemex.mobile.client.android.player.ui;

import android.widget.ImageView;

/**
 * The scale types of a playback surface's video and image, in their int form.
 */
public final class ScalableViewUtils {
    public static final int SCALE_TYPE_FIT_CENTER = 0;
    public static final int SCALE_TYPE_CENTER_CROP = 1;
    public static final int SCALE_TYPE_FIT_XY = 2;

    private ScalableViewUtils() {
    }

    /**
     * CENTER_CROP and FIT_XY keep their meaning; every other image scale type fits the content
     * inside, centred.
     */
    public static int convertImageScaleType(ImageView.ScaleType scaleType) {
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            return SCALE_TYPE_CENTER_CROP;
        } else if (scaleType == ImageView.ScaleType.FIT_XY) {
            return SCALE_TYPE_FIT_XY;
        }
        return SCALE_TYPE_FIT_CENTER;
    }
}
