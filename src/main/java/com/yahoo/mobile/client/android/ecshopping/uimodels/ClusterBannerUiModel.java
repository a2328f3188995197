/*
 * Holds the image and link for one cluster banner row.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ClusterBannerUiModel implements UIModel {
    @NonNull
    public String link;
    @NonNull
    public String image;

    /**
     * The arguments come in the order image, then link, which is the reverse of the field
     * declarations.
     */
    public ClusterBannerUiModel(@NonNull String image, @NonNull String link) {
        this.image = image;
        this.link = link;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_cluster_banner;
    }
}
