/*
 * Wraps one inflated row layout and exposes its LinearLayout root and two TextViews as final
 * fields. Both inflate overloads build the view tree and hand it to bind. bind looks up each child
 * by id and either builds the holder or throws, naming the first id it could not find.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucFreeAdPromoFreeAdPanelItemRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRowDesc;

    @NonNull
    public final TextView tvRowTitle;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private AucFreeAdPromoFreeAdPanelItemRowBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvRowDesc, @NonNull TextView tvRowTitle) {
        this.rootView = rootView;
        this.tvRowDesc = tvRowDesc;
        this.tvRowTitle = tvRowTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucFreeAdPromoFreeAdPanelItemRowBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucFreeAdPromoFreeAdPanelItemRowBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater give the root the parent's layout params, while false
        // leaves attaching to the check below. With attachToParent true, parent must be non-null
        // or addView throws.
        View root = inflater.inflate(R.layout.auc_free_ad_promo_free_ad_panel_item_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucFreeAdPromoFreeAdPanelItemRowBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.tv_row_desc;
            TextView tvRowDesc = rootView.findViewById(id);
            if (tvRowDesc == null) {
                break missingId;
            }

            id = R.id.tv_row_title;
            TextView tvRowTitle = rootView.findViewById(id);
            if (tvRowTitle == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the passed view is not a LinearLayout;
            // nothing checks this beforehand.
            return new AucFreeAdPromoFreeAdPanelItemRowBinding((LinearLayout) rootView, tvRowDesc,
                    tvRowTitle);
        }
        // If both views are absent, id still holds R.id.tv_row_desc from the first failed check,
        // so the message names that one.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
