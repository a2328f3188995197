/*
 * Wraps a daily-deals item with an extra label and returns its own list-item layout, so the same
 * deal data can be shown as a different row type.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.R;

public class DailyDealsMoreUiModel extends DailyDealsItemUiModel {
    public String label;

    public DailyDealsMoreUiModel() {
    }

    /**
     * Copies the base fields one by one into a new object, so baseUiModel must be non-null. Any
     * field not listed here keeps its default value.
     */
    public DailyDealsMoreUiModel(DailyDealsItemUiModel baseUiModel, String label) {
        this.id = baseUiModel.id;
        this.title = baseUiModel.title;
        this.imageUrl = baseUiModel.imageUrl;
        this.price = baseUiModel.price;
        this.originalPrice = baseUiModel.originalPrice;
        this.discount = baseUiModel.discount;
        this.linkUrl = baseUiModel.linkUrl;
        this.startTime = baseUiModel.startTime;
        this.endTime = baseUiModel.endTime;
        this.label = label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.listitem_deals_more_items;
    }
}
