/*
 * Holds one item entry in a cluster list, with a name, image and link, and an optional category
 * id.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ClusterItemUiModel implements UIModel {
    @NonNull
    public String name;
    @NonNull
    public String link;
    @NonNull
    public String image;
    /**
     * Not set by the constructor, so it stays null unless the caller assigns it.
     */
    public String catId;

    /**
     * The order is name, image, link.
     */
    public ClusterItemUiModel(@NonNull String name, @NonNull String image, @NonNull String link) {
        this.name = name;
        this.image = image;
        this.link = link;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_cluster_item;
    }
}
