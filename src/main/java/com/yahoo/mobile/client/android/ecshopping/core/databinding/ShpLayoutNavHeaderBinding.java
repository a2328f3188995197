/*
 * Binds a header layout whose root is a single FragmentContainerView, so accountListFragment and
 * getRoot return the same object. bind does no ID lookups; it rejects a null root and casts it,
 * and inflate inflates the layout before calling bind.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutNavHeaderBinding implements ViewBinding {
    @NonNull
    private final FragmentContainerView rootView;

    @NonNull
    public final FragmentContainerView accountListFragment;

    private ShpLayoutNavHeaderBinding(@NonNull FragmentContainerView rootView,
            @NonNull FragmentContainerView accountListFragment) {
        this.rootView = rootView;
        this.accountListFragment = accountListFragment;
    }

    @Override
    @NonNull
    public FragmentContainerView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutNavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutNavHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false, the FragmentContainerView itself is returned; it is added to
        // the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.shp_layout_nav_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutNavHeaderBinding bind(@NonNull View rootView) {
        // A null root would otherwise pass the cast and leave both fields null, so it is rejected
        // here with a NullPointerException naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root is the only view; the cast throws ClassCastException if it is not a
        // FragmentContainerView.
        FragmentContainerView accountListFragment = (FragmentContainerView) rootView;

        return new ShpLayoutNavHeaderBinding((FragmentContainerView) rootView, accountListFragment);
    }
}
