/*
 * Binds a banner layout with a background image and two text lines over a ConstraintLayout root.
 * The inflate overloads produce the tree and defer to bind. bind checks the background, subtitle
 * and title ids in that order and throws a NullPointerException naming the first one missing.
 * Success yields a holder whose references never change.
 */
package com.yahoo.mobile.client.android.ecauction.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView;
import com.yahoo.mobile.client.android.ecauction.core.R;

public final class AucItemLiveHallBannerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The id must resolve to a UriImageView; any other View class there fails the assignment with
     * ClassCastException.
     */
    @NonNull
    public final UriImageView ivLiveHallBg;

    @NonNull
    public final TextView tvLiveHallBannerSubtitle;

    @NonNull
    public final TextView tvLiveHallBannerTitle;

    private AucItemLiveHallBannerBinding(@NonNull ConstraintLayout rootView,
            @NonNull UriImageView ivLiveHallBg, @NonNull TextView tvLiveHallBannerSubtitle,
            @NonNull TextView tvLiveHallBannerTitle) {
        this.rootView = rootView;
        this.ivLiveHallBg = ivLiveHallBg;
        this.tvLiveHallBannerSubtitle = tvLiveHallBannerSubtitle;
        this.tvLiveHallBannerTitle = tvLiveHallBannerTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucItemLiveHallBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attach, so the returned root carries no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucItemLiveHallBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded to the inflater. The addView below does the attaching
        // and requires a non-null parent.
        View root = inflater.inflate(R.layout.auc_item_live_hall_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucItemLiveHallBannerBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.iv_live_hall_bg;
            UriImageView ivLiveHallBg = rootView.findViewById(id);
            if (ivLiveHallBg == null) {
                break missingId;
            }

            id = R.id.tv_live_hall_banner_subtitle;
            TextView tvLiveHallBannerSubtitle = rootView.findViewById(id);
            if (tvLiveHallBannerSubtitle == null) {
                break missingId;
            }

            id = R.id.tv_live_hall_banner_title;
            TextView tvLiveHallBannerTitle = rootView.findViewById(id);
            if (tvLiveHallBannerTitle == null) {
                break missingId;
            }

            // Casting the root throws ClassCastException if rootView is not a ConstraintLayout.
            // This can happen only after all three children were found.
            return new AucItemLiveHallBannerBinding((ConstraintLayout) rootView, ivLiveHallBg,
                    tvLiveHallBannerSubtitle, tvLiveHallBannerTitle);
        }
        // Resolves the stored int id to its package:id/name string for the message. If only the
        // title is missing, the message ends in id/tv_live_hall_banner_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
