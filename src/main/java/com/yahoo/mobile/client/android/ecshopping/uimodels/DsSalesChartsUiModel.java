/*
 * Container row for the sales-chart tiles, with a default title resource that callers may replace.
 * The getter hands out the live, initially empty list, so callers fill the row by adding to it.
 * Its id is the class name.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.ArrayList;

public class DsSalesChartsUiModel implements DiffAbleUiModel {

    private String id;
    @StringRes
    public int titleStringRes = R.string.shp_sales_charts;
    private ArrayList<DsSalesChartsItemUiModel> dsSalesChartsItemUiModels;

    public DsSalesChartsUiModel() {
        id = this.getClass().getName();
        dsSalesChartsItemUiModels = new ArrayList<>();
    }

    public ArrayList<DsSalesChartsItemUiModel> getSalesChartsItemUiModels() {
        return dsSalesChartsItemUiModels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_sales_charts;
    }
}
