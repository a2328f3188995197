/*
 * Placeholder row whose id is its class name and whose view type is -1 rather than a layout
 * resource.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

public class DummyItem implements DiffAbleUiModel {
    private String id;

    public DummyItem() {
        id = getClass().getName();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return -1;
    }
}
