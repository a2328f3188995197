/*
 * Holds the views of a promotion item row: a product image, a strike-out original price, a special
 * price and a title under a LinearLayout root. Either inflate overload builds the tree and passes
 * it to bind. bind resolves the four children by id in order and throws a NullPointerException
 * naming the first one absent. The fields are final and non-null once construction succeeds.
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
import com.yahoo.mobile.client.android.ecauction.ui.StrikeoutTextView;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public final class AucItemCmsPromotionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ECSuperImageView cmsProductImg;

    /**
     * Declared as StrikeoutTextView, so the view with that id must be that class or a subclass.
     * findViewById's generic result is cast at the assignment, so any other type fails with
     * ClassCastException.
     */
    @NonNull
    public final StrikeoutTextView cmsProductOriginPrice;

    @NonNull
    public final TextView cmsProductSpecialPrice;

    @NonNull
    public final TextView cmsProductTitle;

    private AucItemCmsPromotionBinding(@NonNull LinearLayout rootView,
            @NonNull ECSuperImageView cmsProductImg,
            @NonNull StrikeoutTextView cmsProductOriginPrice,
            @NonNull TextView cmsProductSpecialPrice, @NonNull TextView cmsProductTitle) {
        this.rootView = rootView;
        this.cmsProductImg = cmsProductImg;
        this.cmsProductOriginPrice = cmsProductOriginPrice;
        this.cmsProductSpecialPrice = cmsProductSpecialPrice;
        this.cmsProductTitle = cmsProductTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AucItemCmsPromotionBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form for a detached item: no parent and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AucItemCmsPromotionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach set to false gives the root the parent's layout
        // params but leaves adding it to the explicit addView below.
        View root = inflater.inflate(R.layout.auc_item_cms_promotion, parent, false);
        // When attachToParent is true and parent is null, the call reaches addView on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AucItemCmsPromotionBinding bind(@NonNull View rootView) {
        // Stops at the first missing view; id then names it in the error.
        int id;
        missingId: {
            id = R.id.cms_product_img;
            ECSuperImageView cmsProductImg = rootView.findViewById(id);
            if (cmsProductImg == null) {
                break missingId;
            }

            id = R.id.cms_product_origin_price;
            StrikeoutTextView cmsProductOriginPrice = rootView.findViewById(id);
            if (cmsProductOriginPrice == null) {
                break missingId;
            }

            id = R.id.cms_product_special_price;
            TextView cmsProductSpecialPrice = rootView.findViewById(id);
            if (cmsProductSpecialPrice == null) {
                break missingId;
            }

            id = R.id.cms_product_title;
            TextView cmsProductTitle = rootView.findViewById(id);
            if (cmsProductTitle == null) {
                break missingId;
            }

            return new AucItemCmsPromotionBinding((LinearLayout) rootView, cmsProductImg,
                    cmsProductOriginPrice, cmsProductSpecialPrice, cmsProductTitle);
        }
        // Example: if cms_product_img is present but cms_product_origin_price is not, id was last
        // set to the origin-price id, so that name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
