/*
 * Stores recently browsed clusters and brands as a Room table keyed by link, and converts between
 * rows and the UI models that show them. convertFromUiModel copies a cluster or brand model into a
 * row and tags its clusterType. convertToUIModels turns stored rows back into one display list of
 * up to nine clusters and nine brands, each group headed by a title. Identity rests on link alone:
 * equals, hashCode and the primary key all use it. compareTo orders rows only by clusterType.
 */
package com.yahoo.mobile.client.android.ecshopping.deputy;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.behavior.Behavior;
import com.yahoo.mobile.client.android.ecshopping.behavior.type.ExternalLinkType;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterBrandUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.ClusterTitleUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * RecentBrowsedCluster Entity
 */
@Entity(tableName = RecentBrowsedCluster.TABLE_NAME)
public class RecentBrowsedCluster implements Comparable<RecentBrowsedCluster> {

    public static final String TABLE_NAME = "RecentBrowsedClusters";

    public static final int CLUSTER = 0;
    public static final int BRAND = 1;

    /**
     * Holds CLUSTER (0) or BRAND (1) as set by convertFromUiModel, and compareTo sorts on this
     * value.
     */
    public int clusterType;

    @NonNull
    public String image;

    @NonNull
    @PrimaryKey
    public String link;

    @NonNull
    public String name;

    public String cmsModuleId;

    public String cmsDataKey;

    public int id;

    public int custLevel;

    public String catId;

    public boolean enabled;

    @IntDef({CLUSTER, BRAND})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CLUSTER_TYPE {
    }

    public RecentBrowsedCluster() {
    }

    @NonNull
    public static RecentBrowsedCluster convertFromUiModel(ClusterItemUiModel model) {
        RecentBrowsedCluster result = new RecentBrowsedCluster();
        result.clusterType = CLUSTER;
        result.image = model.image;
        result.link = model.link;
        result.name = model.name;
        result.catId = model.catId;
        return result;
    }

    @NonNull
    public static RecentBrowsedCluster convertFromUiModel(ClusterBrandUiModel model) {
        RecentBrowsedCluster result = new RecentBrowsedCluster();
        result.clusterType = BRAND;
        result.image = model.image;
        result.link = model.link;
        result.name = model.name;
        result.enabled = model.enabled;
        result.cmsModuleId = model.cmsModuleId;
        result.cmsDataKey = model.cmsDataKey;
        result.id = model.id;
        result.custLevel = model.level;
        result.catId = model.catId;
        return result;
    }

    @NonNull
    public static List<UIModel> convertToUIModels(@NonNull List<RecentBrowsedCluster> entities) {
        // Sorting a copy leaves the caller's list order untouched. Collections.sort is stable, so
        // CLUSTER rows come before BRAND rows and each type keeps its original relative order.
        List<RecentBrowsedCluster> uselessEntities = new ArrayList<>(entities);
        Collections.sort(uselessEntities, RecentBrowsedCluster::compareTo);

        List<UIModel> clusters = new ArrayList<>();
        List<UIModel> brandize = new ArrayList<>();
        for (RecentBrowsedCluster entity : uselessEntities) {
            // The nine-item cap is checked before the skips below, so skipped rows do not use a
            // slot. Once nine clusters are taken, further CLUSTER rows fall to the else-if and,
            // not being BRAND, are dropped.
            if (entity.clusterType == CLUSTER && ArrayUtils.getLengthSafe(clusters) < 9) {
                if (TextUtils.isEmpty(entity.link)) {
                    // Skip cluster with empty link.
                    continue;
                } else {
                    Behavior behavior = new Behavior.Builder().setUrl(entity.link).build();
                    // The link is run through a Behavior to find its external link type, and
                    // category links are left out of the recent list.
                    if (behavior.getExternalLinkType() == ExternalLinkType.CATEGORY ||
                            behavior.getExternalLinkType() == ExternalLinkType.CATEGORY_ZH) {
                        // Skip category links.
                        continue;
                    }
                }
                clusters.add(entity.convertToUiModel());
            } else if (entity.clusterType == BRAND && ArrayUtils.getLengthSafe(brandize) < 9) {
                brandize.add(entity.convertToUiModel());
            }
        }
        if (ArrayUtils.getLengthSafe(clusters) > 0) {
            // The title is inserted after filling, so a full group holds ten entries: the title
            // plus nine items. Only non-empty groups get a title.
            clusters.add(0, new ClusterTitleUiModel(ECShoppingApplication.getContext().getString(R.string.shp_clusters_recent_view_cluster_title)));
        }

        if (ArrayUtils.getLengthSafe(brandize) > 0) {
            brandize.add(0, new ClusterTitleUiModel(ECShoppingApplication.getContext().getString(R.string.shp_clusters_recent_view_brands_title)));
        }

        // In the returned list, clusters and their title precede brands.
        clusters.addAll(brandize);
        return clusters;
    }

    @NonNull
    private UIModel convertToUiModel() {
        if (clusterType == BRAND) {
            ClusterBrandUiModel result = new ClusterBrandUiModel(name, image, link);
            result.enabled = enabled;
            result.id = id;
            result.catId = catId;
            // With a zero id, level, cmsDataKey and cmsModuleId are not copied and keep whatever
            // the model's constructor set.
            if (result.id != 0) {
                result.level = custLevel;
                result.cmsDataKey = cmsDataKey;
                result.cmsModuleId = cmsModuleId;
            }
            return result;
        } else {
            ClusterItemUiModel result = new ClusterItemUiModel(name, image, link);
            result.catId = catId;
            return result;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof RecentBrowsedCluster) {
            RecentBrowsedCluster item = (RecentBrowsedCluster) obj;
            // Two rows are equal when their links match, in line with the primary key; all other
            // fields are ignored.
            return Objects.equals(this.link, item.link);
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        return link.hashCode();
    }

    @Override
    public int compareTo(@NonNull RecentBrowsedCluster o) {
        // Orders by type only, CLUSTER (0) before BRAND (1). Rows of the same type compare as 0
        // even when equals says they differ.
        return Integer.compare(this.clusterType, o.clusterType);
    }
}
