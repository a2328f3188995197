/*
 * Binds a footer layout whose root is itself the single TextView, so termsAndPrivacy and getRoot
 * return the same object. No ID lookup happens: bind only checks the root for null and casts it.
 */
package com.yahoo.mobile.client.android.ecshopping.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public final class ShpLayoutNavFooterBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView termsAndPrivacy;

    private ShpLayoutNavFooterBinding(@NonNull TextView rootView,
            @NonNull TextView termsAndPrivacy) {
        this.rootView = rootView;
        this.termsAndPrivacy = termsAndPrivacy;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ShpLayoutNavFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShpLayoutNavFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The returned view is the TextView root, because attachToRoot is false.
        View root = inflater.inflate(R.layout.shp_layout_nav_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShpLayoutNavFooterBinding bind(@NonNull View rootView) {
        // A cast of null succeeds in Java, so without this check a null root would yield a binding
        // with null fields; the message is just the parameter name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a TextView.
        TextView termsAndPrivacy = (TextView) rootView;

        return new ShpLayoutNavFooterBinding((TextView) rootView, termsAndPrivacy);
    }
}
