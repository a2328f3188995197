/*
 * Diffable preview tile for a gift spec, identified by spec id plus item count.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class GiftPreviewUiModel implements DiffAbleUiModel {
    public String imageUrl;
    public int itemCount = 1;
    public String specId;

    public GiftPreviewUiModel(String specId, String imageUrl) {
        this.specId = specId;
        this.imageUrl = imageUrl;
    }

    /**
     * Concatenates the two, so spec "S" with itemCount 2 gives "S2"; changing the count changes
     * the identity the diff sees instead of updating the same item.
     */
    @Override
    public String getId() {
        return specId + itemCount;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_gift_preview;
    }
}
