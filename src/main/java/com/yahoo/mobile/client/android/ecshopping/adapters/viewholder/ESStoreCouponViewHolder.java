/*
 * Coupon card for a store's own page: the store header and separate touch feedback are turned off
 * at construction, and each bind fills the coupon and then the product thumbnails.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.ViewGroup;

import com.yahoo.mobile.client.android.ecshopping.models.store.StoreECouponActivity;

import java.util.List;

public class ESStoreCouponViewHolder extends ESCouponViewHolder {

    public ESStoreCouponViewHolder(ViewGroup parent, int gridColumnCount) {
        super(parent, gridColumnCount);
        setEnableStoreInfo(false);
        setEnableSeparateTouchFeedback(false);
    }

    public void bindViewHolder(StoreECouponActivity couponActivity, boolean isHighlight, List<String>
            productImages) {
        super.bindViewHolder(couponActivity, isHighlight);
        // The grid can be absent from the layout, and then the thumbnails are skipped.
        if (productGridLayout != null) {
            productGridLayout.updateContent(productImages);
        }
    }
}
