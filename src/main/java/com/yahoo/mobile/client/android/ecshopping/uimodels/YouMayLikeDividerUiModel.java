/*
 * Describes a fixed separator row for the you-may-like section. Its id is the class name, so every
 * instance diffs as the same item.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class YouMayLikeDividerUiModel implements DiffAbleUiModel {

    private String id;

    public YouMayLikeDividerUiModel() {
        id = this.getClass().getName();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_you_may_like_separator;
    }
}
