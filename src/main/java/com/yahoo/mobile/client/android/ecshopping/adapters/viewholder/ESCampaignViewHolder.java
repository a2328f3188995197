/*
 * Coupon row for campaigns: the store header is hidden, and the whole row is the single touch
 * target.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.ViewGroup;

public class ESCampaignViewHolder extends ESCouponViewHolder {

    public ESCampaignViewHolder(ViewGroup parent, int productImageSpanSize) {
        super(parent, productImageSpanSize);
        setEnableStoreInfo(false);
        setEnableSeparateTouchFeedback(false);
    }

}
