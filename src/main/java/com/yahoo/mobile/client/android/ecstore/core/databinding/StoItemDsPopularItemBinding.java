/*
 * Binds the sto_item_ds_popular_item layout, a FrameLayout root with an image, a rank text, a
 * title text and an included price section. bind looks up the four children by ID in that order.
 * It wraps the included price view in its own StoProductPriceForSmallCardBinding, so callers reach
 * the price views through productPriceContainer rather than through this class. The inflate
 * overloads inflate the layout and then go through bind, so every path that builds this holder
 * performs the same checks and the same nesting.
 */
package com.yahoo.mobile.client.android.ecstore.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class StoItemDsPopularItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ECSuperImageView popularItemImage;

    @NonNull
    public final TextView popularItemRank;

    @NonNull
    public final TextView popularItemTitle;

    /**
     * Unlike the other fields, this is a nested holder built by passing the view with ID
     * product_price_container to StoProductPriceForSmallCardBinding.bind. That included view acts
     * as the root of the nested holder.
     */
    @NonNull
    public final StoProductPriceForSmallCardBinding productPriceContainer;

    private StoItemDsPopularItemBinding(@NonNull FrameLayout rootView,
            @NonNull ECSuperImageView popularItemImage, @NonNull TextView popularItemRank,
            @NonNull TextView popularItemTitle,
            @NonNull StoProductPriceForSmallCardBinding productPriceContainer) {
        this.rootView = rootView;
        this.popularItemImage = popularItemImage;
        this.popularItemRank = popularItemRank;
        this.popularItemTitle = popularItemTitle;
        this.productPriceContainer = productPriceContainer;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StoItemDsPopularItemBinding bind(@NonNull View rootView) {
        // Each lookup keeps its ID so a missing view can be reported by resource name.
        int id;
        // Any null lookup breaks out to the throw with id set to the failing view. For example, a
        // missing popular_item_rank is reported even when popular_item_title is also missing,
        // since lookups stop at the first absence.
        missingId: {
            id = R.id.popular_item_image;
            ECSuperImageView popularItemImage = rootView.findViewById(id);
            if (popularItemImage == null) {
                break missingId;
            }

            id = R.id.popular_item_rank;
            TextView popularItemRank = rootView.findViewById(id);
            if (popularItemRank == null) {
                break missingId;
            }

            id = R.id.popular_item_title;
            TextView popularItemTitle = rootView.findViewById(id);
            if (popularItemTitle == null) {
                break missingId;
            }

            id = R.id.product_price_container;
            // The included container is looked up as a plain View because only its ID is checked
            // here. Its own children are resolved by the nested bind call.
            View productPriceContainer = rootView.findViewById(id);
            if (productPriceContainer == null) {
                break missingId;
            }
            // The nested bind runs only after the null check, so it never receives a null root
            // from this method.
            StoProductPriceForSmallCardBinding binding_productPriceContainer = StoProductPriceForSmallCardBinding.bind(productPriceContainer);

            // The nested holder is stored in place of the raw container view. Code that needs the
            // container view itself must get it through the nested holder.
            return new StoItemDsPopularItemBinding((FrameLayout) rootView, popularItemImage,
                    popularItemRank, popularItemTitle, binding_productPriceContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static StoItemDsPopularItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoItemDsPopularItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached and added to parent only on request. Passing parent still
        // gives the root layout params matching that container.
        View root = inflater.inflate(R.layout.sto_item_ds_popular_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
