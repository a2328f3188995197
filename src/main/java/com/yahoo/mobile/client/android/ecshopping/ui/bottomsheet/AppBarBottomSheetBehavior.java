package com.yahoo.mobile.client.android.ecshopping.ui.bottomsheet;

import android.view.View;
import android.view.ViewParent;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behaviour of a page that also holds a bottom sheet: scrolling inside the sheet (the
 * view with the given id) moves the sheet's list only and leaves the app bar as it is.
 */
public class AppBarBottomSheetBehavior extends AppBarLayout.Behavior {

    @IdRes
    private final int mBottomSheetId;

    public AppBarBottomSheetBehavior(@IdRes int bottomSheetId) {
        mBottomSheetId = bottomSheetId;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout parent, @NonNull AppBarLayout child,
                                       @NonNull View directTargetChild, View target, int nestedScrollAxes, int type) {
        if (isInBottomSheet(target)) {
            return false;
        }
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    private boolean isInBottomSheet(View view) {
        View current = view;
        while (current != null) {
            if (current.getId() == mBottomSheetId) {
                return true;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return false;
    }
}
