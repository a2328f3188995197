/*
 * Row holding the sessions shown in the flash-sale-now strip. Its id is its class name, and its
 * public session list starts empty. The getter returns that same list, so callers fill the row by
 * adding to it.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.ArrayList;
import java.util.List;

public class FlashSaleNowUiModel implements DiffAbleUiModel {

    private String id;

    public List<FlashSaleNowActivityUiModel> flashSaleNowActivityUiModels = new ArrayList<>();

    public FlashSaleNowUiModel() {

        id = this.getClass().getName();

    }

    public List<FlashSaleNowActivityUiModel> getFlashSaleItemUiModels() {
        return flashSaleNowActivityUiModels;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_flash_sale_now;
    }

    public static FlashSaleNowUiModel fromDataModel(List<FlashSaleActivityUiModel> flashSaleActivityUiModels){
        return null;
    }
}
