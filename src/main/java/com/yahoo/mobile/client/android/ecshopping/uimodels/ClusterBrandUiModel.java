/*
 * Holds one brand entry in a cluster list. It has a required name, image and link, plus optional
 * ids and flags that callers set directly.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ClusterBrandUiModel implements UIModel {
    /**
     * id, level, enabled and the CMS fields are not set by the constructor, so they start as 0,
     * false and null until the caller assigns them.
     */
    public int id;
    public int level;
    public boolean enabled;

    @Nullable
    public String cmsModuleId;
    @Nullable
    public String cmsDataKey;

    @NonNull
    public String name;
    @NonNull
    public String link;
    /**
     * Has no nullness annotation and is left null by the constructor.
     */
    public String catId;
    @NonNull
    public String image;

    /**
     * The order is name, image, link.
     */
    public ClusterBrandUiModel(@NonNull String name, @NonNull String image, @NonNull String link) {
        this.name = name;
        this.image = image;
        this.link = link;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_item_cluster_brand;
    }
}
