/*
 * Concrete point-activity card for a store's own page, with the store header and separate touch
 * feedback off from construction.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.viewholder;

import android.view.ViewGroup;

public class ESStorePointActivityViewHolder extends ESPointActivityViewHolder {

    public ESStorePointActivityViewHolder(ViewGroup parent, int gridColumnCount) {
        super(parent, gridColumnCount);
        setEnableStoreInfo(false);
        setEnableSeparateTouchFeedback(false);
    }

}
