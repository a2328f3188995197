/*
 * Binds the sto_item_ds_promote_banner layout, whose root is a CardView. The root holds an action
 * container, a banner frame with its image, an open-promotion button, a horizontal product layout
 * and a title text. inflate creates the view tree and calls bind, which resolves the six children
 * by ID in a fixed order. If all six are found, bind builds the holder; otherwise it throws,
 * naming the first missing ID. Fields are final, so a holder always refers to the one view tree it
 * was bound to. getRoot returns the CardView, which is the view callers attach.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.ui.ECItemsHorizontalLayout;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsPromoteBannerBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    /**
     * All six child fields are non-null once a holder exists, because the constructor is private
     * and bind creates a holder only after every lookup succeeds.
     */
    @NonNull
    public final LinearLayout actionContainer;

    @NonNull
    public final FrameLayout bannerContainer;

    @NonNull
    public final ECSuperImageView bannerImageView;

    @NonNull
    public final Button openPromotionButton;

    @NonNull
    public final ECItemsHorizontalLayout promoteBannerProductLayout;

    @NonNull
    public final TextView promoteBannerTitle;

    private StoItemDsPromoteBannerBinding(@NonNull CardView rootView,
            @NonNull LinearLayout actionContainer, @NonNull FrameLayout bannerContainer,
            @NonNull ECSuperImageView bannerImageView, @NonNull Button openPromotionButton,
            @NonNull ECItemsHorizontalLayout promoteBannerProductLayout,
            @NonNull TextView promoteBannerTitle) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.bannerContainer = bannerContainer;
        this.bannerImageView = bannerImageView;
        this.openPromotionButton = openPromotionButton;
        this.promoteBannerProductLayout = promoteBannerProductLayout;
        this.promoteBannerTitle = promoteBannerTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsPromoteBannerBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // The six lookups run from action_container to promote_banner_title. The first null breaks
        // to the throw, so at most one missing ID is reported per call. For example, with
        // banner_image_view absent, id ends as R.id.banner_image_view and the later three lookups
        // never run.
        missingId: {
            id = R.id.action_container;
            LinearLayout actionContainer = rootView.findViewById(id);
            if (actionContainer == null) {
                break missingId;
            }

            id = R.id.banner_container;
            FrameLayout bannerContainer = rootView.findViewById(id);
            if (bannerContainer == null) {
                break missingId;
            }

            id = R.id.banner_image_view;
            ECSuperImageView bannerImageView = rootView.findViewById(id);
            if (bannerImageView == null) {
                break missingId;
            }

            id = R.id.open_promotion_button;
            Button openPromotionButton = rootView.findViewById(id);
            if (openPromotionButton == null) {
                break missingId;
            }

            id = R.id.promote_banner_product_layout;
            // ECItemsHorizontalLayout is looked up by ID like the stock widgets. findViewById
            // returns it already typed, so no cast is written.
            ECItemsHorizontalLayout promoteBannerProductLayout = rootView.findViewById(id);
            if (promoteBannerProductLayout == null) {
                break missingId;
            }

            id = R.id.promote_banner_title;
            TextView promoteBannerTitle = rootView.findViewById(id);
            if (promoteBannerTitle == null) {
                break missingId;
            }

            // The root must be a CardView for this cast. Any other root type fails here with
            // ClassCastException after all six children were found.
            return new StoItemDsPromoteBannerBinding((CardView) rootView, actionContainer,
                    bannerContainer, bannerImageView, openPromotionButton,
                    promoteBannerProductLayout, promoteBannerTitle);
        }
        // This line is reached only through a break, so id always holds the ID of a lookup that
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsPromoteBannerBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached holder. The caller must add getRoot to a container before the card
        // is shown.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsPromoteBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView keeps attachment optional, while parent
        // still supplies layout params. addView is called on parent, so attachToParent set to true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.sto_item_ds_promote_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
