/*
 * Wraps the sto_item_ds_category layout, a LinearLayout root with an image view and a title text
 * view, and exposes both children as final fields. Either inflate overload inflates the layout and
 * passes its root to bind. bind looks up each child by ID and then either builds the object or
 * throws, naming the first ID it could not find. getRoot returns that same root, so callers can
 * add it to a list or container.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ECSuperImageView ivCategoryImg;

    @NonNull
    public final TextView tvCategoryTitle;

    private StoItemDsCategoryBinding(@NonNull LinearLayout rootView, @NonNull ECSuperImageView ivCategoryImg,
            @NonNull TextView tvCategoryTitle) {
        this.rootView = rootView;
        this.ivCategoryImg = ivCategoryImg;
        this.tvCategoryTitle = tvCategoryTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsCategoryBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // A return happens only if every lookup inside the block succeeds. A break jumps straight
        // to the throw below while id still holds the ID that failed. For example, if
        // iv_category_img is found but tv_category_title is not, id is R.id.tv_category_title and
        // the message names that resource.
        missingId: {
            id = R.id.iv_category_img;
            ECSuperImageView ivCategoryImg = rootView.findViewById(id);
            if (ivCategoryImg == null) {
                break missingId;
            }

            id = R.id.tv_category_title;
            TextView tvCategoryTitle = rootView.findViewById(id);
            if (tvCategoryTitle == null) {
                break missingId;
            }

            // The cast runs only after both children are found. A root that is not a LinearLayout
            // throws ClassCastException here rather than the missing-view error.
            return new StoItemDsCategoryBinding((LinearLayout) rootView, ivCategoryImg,
                    tvCategoryTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from any container and is left detached
        // for the caller to place.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsCategoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater derive the root's layout params from it, while false
        // keeps the root detached. Attaching happens only through addView, so attachToParent set
        // to true needs a non-null parent.
        View root = inflater.inflate(R.layout.sto_item_ds_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
