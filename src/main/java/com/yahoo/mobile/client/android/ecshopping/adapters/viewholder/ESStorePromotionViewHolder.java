/*
 * Promotion grid card with the store header hidden from construction, which gives title and tag
 * 12dp margins.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.ViewGroup;

public class ESStorePromotionViewHolder extends ESPromotionGridViewHolder {

    public ESStorePromotionViewHolder(ViewGroup parent) {
        super(parent);
        setEnableStoreInfo(false);
    }
}
