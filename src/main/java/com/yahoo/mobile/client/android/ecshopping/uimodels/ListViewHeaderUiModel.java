/*
 * Diffable list header that carries only a favourite-store count, which also serves as its diff
 * id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.deputy.ListViewHeader;

public class ListViewHeaderUiModel implements DiffAbleUiModel {
    public int favoriteStoreCount;

    /**
     * Called on an existing instance but returns a fresh model, leaving the receiver untouched;
     * the header argument must not be null.
     */
    public ListViewHeaderUiModel fromDataModel(@NonNull ListViewHeader listViewHeader) {
        ListViewHeaderUiModel listViewHeaderUiModel = new ListViewHeaderUiModel();
        listViewHeaderUiModel.favoriteStoreCount = listViewHeader.favoriteStoreCount;
        return listViewHeaderUiModel;
    }

    /**
     * Because the id is the count, a count change looks to the diff like a different item rather
     * than an update of the same one.
     */
    @Override
    public String getId() {
        return String.valueOf(favoriteStoreCount);
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listview_header;
    }
}
