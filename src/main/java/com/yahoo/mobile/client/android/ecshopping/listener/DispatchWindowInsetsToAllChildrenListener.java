/*
 * Passes the same window insets to each direct child of a ViewGroup, whether or not an earlier
 * child consumed them. If any child reports its result as consumed, the system-window insets come
 * back consumed; otherwise, and for views that are not ViewGroups, the insets come back untouched.
 */
package com.yahoo.mobile.client.android.ecshopping.listener;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class DispatchWindowInsetsToAllChildrenListener implements OnApplyWindowInsetsListener {
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        boolean insetsConsumed = false;
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                WindowInsetsCompat childRet = ViewCompat.dispatchApplyWindowInsets(viewGroup.getChildAt(i), insets);
                // The flag only accumulates, so a single consuming child is enough to mark the
                // whole result consumed.
                insetsConsumed = childRet.isConsumed() || insetsConsumed;
            }
        }

        if (insetsConsumed) {
            return insets.consumeSystemWindowInsets();
        }

        return insets;
    }
}
