package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Flagship store tile. hasDisplayLogged lets its display event be logged only once.
 */
public class FlagshipItemUiModel extends FlagshipBaseItemUiModel {
    public String moduleId;
    public String catId;
    public boolean isFavorite;
    /**
     * Whether the display event of this item has already been logged.
     */
    public boolean hasDisplayLogged;

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_deals_flagship_store_item;
    }
}
