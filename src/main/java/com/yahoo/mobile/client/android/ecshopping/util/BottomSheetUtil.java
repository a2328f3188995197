/*
 * Helpers for a bottom sheet hosted in a CoordinatorLayout. getBehavior, setBehavior,
 * setBottomSheetBackground and setBottomSheetFixHeight act on the direct parent of the view passed
 * in, not on the view itself, so the view must be inside that sheet container. setViewPager
 * instead climbs through every ancestor, starting with the pager itself, until it finds a view
 * whose behavior is an ECBottomSheetBehavior. It then attaches a listener that asks that behavior
 * to update its scrolling child after each page change. getStateString turns a state number into a
 * label.
 */
package com.yahoo.mobile.client.android.ecshopping.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.ColorRes;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet.ECBottomSheetBehavior;

public class BottomSheetUtil {

    // Walks up the view hierarchy to the view whose behavior is an ECBottomSheetBehavior.
    private static View findBottomSheetParent(View view) {
        View bottomSheet = view;
        // The loop stops at the first ancestor that is not a View, such as the view root, and then
        // returns null.
        while (bottomSheet != null) {
            ViewGroup.LayoutParams params = bottomSheet.getLayoutParams();
            if ((params instanceof CoordinatorLayout.LayoutParams) && (((CoordinatorLayout.LayoutParams) params).getBehavior() instanceof ECBottomSheetBehavior)) {
                return bottomSheet;
            }
            ViewParent viewParent = bottomSheet.getParent();
            bottomSheet = viewParent != null && viewParent instanceof View ? (View) viewParent : null;
        }
        return null;
    }

    /**
     * Reads the behavior from the parent's layout params. Returns null when the parent is not a
     * direct child of a CoordinatorLayout, because only then are its params CoordinatorLayout
     * params.
     */
    public static CoordinatorLayout.Behavior getBehavior(View view) {
        View parentLayout = (View) view.getParent();
        if (parentLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            return ((CoordinatorLayout.LayoutParams) parentLayout.getLayoutParams()).getBehavior();
        }
        return null;
    }

    /**
     * Does nothing when the parent is not in a CoordinatorLayout. Passing null clears any behavior
     * already set.
     */
    public static void setBehavior(View view, @Nullable CoordinatorLayout.Behavior behavior) {
        View parentLayout = (View) view.getParent();
        if (parentLayout.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) parentLayout.getLayoutParams()).setBehavior(behavior);
        }
    }

    public static void setBottomSheetBackground(View view, @ColorRes int backgroundRes) {
        View parentLayout = (View) view.getParent();
        parentLayout.setBackgroundResource(backgroundRes);
    }

    /**
     * The height is in pixels, or a LayoutParams constant such as MATCH_PARENT. Setting the params
     * again asks for a new layout, so the new height takes effect.
     */
    public static void setBottomSheetFixHeight(View view, int height) {
        View parentLayout = (View) view.getParent();
        ViewGroup.LayoutParams params = parentLayout.getLayoutParams();
        params.height = height;
        parentLayout.setLayoutParams(params);
    }

    /**
     * Each call adds one more listener. If no ancestor has an ECBottomSheetBehavior, the pager is
     * left unchanged.
     */
    public static void setViewPager(ViewPager viewPager) {
        View bottomSheet = findBottomSheetParent(viewPager);
        if (bottomSheet != null) {
            viewPager.addOnPageChangeListener(new BottomSheetViewPagerListener(viewPager, bottomSheet));
        }

    }

    /**
     * Values from 1 to 5 map to labels in order. Any other value, such as 0 or 6, returns the
     * empty string.
     */
    public static String getStateString(@IntRange(from = 1, to = 5) int state) {
        switch (state) {
            case 1:
                return "dragging";
            case 2:
                return "settling";
            case 3:
                return "expanded";
            case 4:
                return "collapsed";
            case 5:
                return "hidden";
            default:
                return "";
        }
    }

    private static class BottomSheetViewPagerListener extends ViewPager.SimpleOnPageChangeListener {
        private final ViewPager viewPager;
        private final ECBottomSheetBehavior<View> behavior;

        private BottomSheetViewPagerListener(ViewPager viewPager, View bottomSheet) {
            this.viewPager = viewPager;
            // The behavior is looked up once, here, from the sheet found when the listener was
            // created.
            this.behavior = ECBottomSheetBehavior.from(bottomSheet);
        }

        @Override
        public void onPageSelected(final int pageIndex) {
            // Posting runs updateScrollingChild after the current message on the UI thread
            // finishes, not inside the page-selection callback.
            viewPager.post(behavior::updateScrollingChild);
        }
    }
}
