package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

/**
 * Sets up the action bar at the bottom of an item page bottom sheet (buy now, add to cart, ...) the
 * way the page's own bar stands: the buttons the config enables show with their click listeners,
 * the others are hidden, and the bar takes the config's visibility.
 */
public class BottomSheetBottomBarHelper {

    public static class Config {
        private final SparseArray<View.OnClickListener> mEnabledButtons = new SparseArray<>();
        private int mVisibility = View.VISIBLE;

        public Config enable(@IdRes int buttonId, View.OnClickListener listener) {
            mEnabledButtons.put(buttonId, listener);
            return this;
        }

        public Config setVisibility(int visibility) {
            mVisibility = visibility;
            return this;
        }
    }

    public static void init(ViewGroup bottomBar, @Nullable Config config) {
        if (config == null) {
            return;
        }
        bottomBar.setVisibility(config.mVisibility);
        for (int i = 0; i < bottomBar.getChildCount(); i++) {
            View button = bottomBar.getChildAt(i);
            int index = config.mEnabledButtons.indexOfKey(button.getId());
            if (index >= 0) {
                button.setVisibility(View.VISIBLE);
                button.setOnClickListener(config.mEnabledButtons.valueAt(index));
            } else {
                button.setVisibility(View.GONE);
            }
        }
    }
}
