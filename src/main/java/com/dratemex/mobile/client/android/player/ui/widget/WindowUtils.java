/*
 * Static helpers for view-tree searches and window geometry. findChildViews hands off to a
 * recursive walk that collects descendants of a given class. getAbsoluteContentGlobalRect reuses
 * getAbsoluteGlobalRect on the activity's content view. The other helpers stand alone: dp-to-px
 * conversion, the top of the visible display frame, a theme dimension lookup and the default
 * display size.
 */
package com.dratemex.mobile.client.android.player.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class WindowUtils {
    /**
     * Matches come back in depth-first, child-index order; only descendants are tested, never the
     * passed group itself.
     */
    public static <T extends View> List<T> findChildViews(Class<T> viewClazz, ViewGroup view) {
        List<T> childViews = new ArrayList<>();
        collectChildViews(view, viewClazz, childViews);
        return childViews;
    }

    private static <T extends View> List<T> collectChildViews(ViewGroup view, Class<T> viewClazz,
                                                          List<T> childViews) {
        for (int i = 0; i < view.getChildCount(); ++i) {
            View v = view.getChildAt(i);
            // A matching view is added and not descended into, so a match nested inside a matching
            // ViewGroup is not collected.
            if (viewClazz.isInstance(v)) {
                childViews.add(viewClazz.cast(v));
            } else if (v instanceof ViewGroup) {
                collectChildViews((ViewGroup) v, viewClazz, childViews);
            }
        }
        return childViews;
    }

    /**
     * The rect is overwritten in place with window-relative coordinates, built from the view's
     * position in its window plus its current width and height.
     */
    public static void getAbsoluteGlobalRect(@NonNull View view, @NonNull Rect rect) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        rect.left = location[0];
        rect.right = rect.left + view.getWidth();
        rect.top = location[1];
        rect.bottom = rect.top + view.getHeight();
    }

    public static void getAbsoluteContentGlobalRect(Activity activity, Rect rect) {
        View contentView = activity.findViewById(android.R.id.content);
        // When no content view is found, rect is left unchanged, so a caller's old values survive.
        if (contentView != null) {
            getAbsoluteGlobalRect(contentView, rect);
        }
    }

    /**
     * Uses the system display metrics, not an activity's, and truncates the float result, e.g. 3
     * dp at density 2.625 gives 7.875, returned as 7.
     */
    public static int getPxFromDp(int dpValue) {
        Resources r = Resources.getSystem();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                r.getDisplayMetrics());
    }

    /**
     * Takes the top of the decor view's visible display frame as the height; returns 0 when the
     * activity, window or decor view is null.
     */
    public static int getStatusBarHeight(Activity activity) {
        int statusBarHeight = 0;
        if (activity != null) {
            Window window = activity.getWindow();
            if (window != null) {
                View view = window.getDecorView();
                if (view != null) {
                    Rect r = new Rect();
                    view.getWindowVisibleDisplayFrame(r);
                    statusBarHeight = r.top;
                }
            }
        }
        return statusBarHeight;
    }

    /**
     * Reads one attribute from the context's theme and returns 0 when it has no value; the finally
     * recycles the TypedArray even if the lookup throws.
     */
    public static int getThemeAttributeDimensionSize(Context context, int attrId) {
        TypedArray array = null;
        try {
            array = context.getTheme().obtainStyledAttributes(new int[]{attrId});
            return array.getDimensionPixelSize(0, 0);
        } finally {
            if (array != null) {
                array.recycle();
            }
        }
    }

    public static Point getWindowSize(Activity activity) {
        // A null activity yields (-1, -1); otherwise the point is replaced with the default
        // display's size in pixels.
        Point size = new Point(-1, -1);
        if (activity != null) {
            WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            size = new Point();
            display.getSize(size);
        }
        return size;
    }
}
