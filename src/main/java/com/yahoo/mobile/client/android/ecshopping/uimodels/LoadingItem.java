/*
 * Placeholder row for the loading-more indicator; its id is the class name, so every instance
 * matches as the same item in a diff.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class LoadingItem implements DiffAbleUiModel {
    private String id = getClass().getName();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_layout_loading_more_view;
    }
}
