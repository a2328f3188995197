/*
 * Holds the text for a cluster section title row.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ClusterTitleUiModel implements UIModel {
    @NonNull
    public String name;

    public ClusterTitleUiModel(@NonNull String name) {
        this.name = name;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_cluster_title;
    }
}
