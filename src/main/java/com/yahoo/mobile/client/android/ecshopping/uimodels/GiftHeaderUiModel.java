/*
 * Header row in a gift list that shows the given title with a fixed header layout.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class GiftHeaderUiModel implements UIModel {
    public String title;

    public GiftHeaderUiModel(String title) {
        this.title = title;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_gift_header;
    }
}
