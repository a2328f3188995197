/*
 * A header row for the daily deals category with no data, only a fixed layout and an id shared by
 * all instances.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class DailyDealsHeaderUiModel implements DiffAbleUiModel {
    private String id = getClass().getName();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_category_header;
    }
}
