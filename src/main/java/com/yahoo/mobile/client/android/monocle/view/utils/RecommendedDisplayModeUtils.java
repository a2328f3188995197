/*
 * Picks between list and grid display modes for search results and records a recommended mode. For
 * the Shopping and Sas properties, with either the recommended or the stored display mode flag
 * enabled, the choice runs through a chain: a mode already in the UI spec, then a stored
 * recommended mode, then a lookup of the category or cluster name in a bundled JSON asset. Other
 * properties, or those two with both flags off, read and write the plain display mode in
 * DisplayModeStore. The asset is parsed into two static sets on the first cluster lookup and
 * reused by every later lookup.
 */
package com.yahoo.mobile.client.android.monocle.view.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yahoo.mobile.client.android.monocle.MonocleApp;
import com.yahoo.mobile.client.android.monocle.MonocleProperty;
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry;
import com.yahoo.mobile.client.android.monocle.util.CollectionUtils;
import com.yahoo.mobile.client.android.monocle.util.DisplayModeStore;
import com.yahoo.mobile.client.android.monocle.manager.ConfigManager;
import com.yahoo.mobile.client.android.monocle.model.MNCCategory;
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode;
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData;
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchUISpec;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RecommendedDisplayModeUtils {
    /**
     * Cluster names mapped to list layout; null until the first lookup loads the asset.
     */
    private static Set<String> listDisplayClusters;
    private static Set<String> gridDisplayClusters;

    /**
     * Stores the mode as the plain display mode unless the property is Shopping or Sas with either
     * flag enabled, in which case it is saved through setRecommendedDisplayMode instead.
     */
    public static void applyRecommendedDisplayMode(MNCDisplayMode recommendedDisplayMode) {
        MonocleProperty property = MonocleApp.getInstance().getConfig().getProperty();
        if(property != MonocleProperty.Shopping && property != MonocleProperty.Sas) {
            DisplayModeStore.setDisplayMode(recommendedDisplayMode);
            return;
        }

        ConfigManager configManager = ConfigManager.getInstance();
        if (!(configManager.isRecommendedDisplayModeEnabled() || configManager.isStoredDisplayModeEnabled())) {
            DisplayModeStore.setDisplayMode(recommendedDisplayMode);
            return;
        }

        DisplayModeStore.setRecommendedDisplayMode(recommendedDisplayMode);
    }

    /**
     * May return null when no rule applies, and it mutates data by attaching an empty UI spec if
     * none is set.
     */
    public static MNCDisplayMode getRecommendedDisplayMode(MNCSearchConditionData data, MNCSearchResult result) {
        if (data.getUiSpec() == null) {
            data.setUiSpec(new MNCSearchUISpec());
        }

        // A display mode already set in the UI spec takes precedence.
        if (data.getUiSpec().getDisplayMode() != null) {
            return data.getUiSpec().getDisplayMode();
        }

        MonocleProperty property = MonocleApp.getInstance().getConfig().getProperty();

        // Other properties use the stored display mode.
        if(property != MonocleProperty.Shopping && property != MonocleProperty.Sas) {
            return DisplayModeStore.getDisplayMode();
        }

        ConfigManager configManager = ConfigManager.getInstance();
        // With both flags off, these properties behave like the others.
        if(!(configManager.isRecommendedDisplayModeEnabled() || configManager.isStoredDisplayModeEnabled())) {
            return DisplayModeStore.getDisplayMode();
        }

        // Prefer a stored recommended display mode, then fall back to the cluster configuration.
        if(configManager.isStoredDisplayModeEnabled()) {
            MNCDisplayMode recommendedDisplayMode = DisplayModeStore.getRecommendedDisplayMode();
            if (recommendedDisplayMode != null) {
                return recommendedDisplayMode;
            }
        }

        MNCDisplayMode displayMode = null;
        // The request's category or cluster name wins; otherwise the title of the result's first
        // category is looked up.
        if (!TextUtils.isEmpty(data.getCategoryOrClusterName())) {
            displayMode = getDisplayModeForCluster(data.getCategoryOrClusterName());
        } else if (!CollectionUtils.isEmpty(result.getCategoryInfo())) {
            displayMode = getDisplayModeForCluster(((MNCCategory) result.getCategoryInfo().get(0)).getTitle());
        }
        return displayMode;
    }

    private static MNCDisplayMode getDisplayModeForCluster(String cluster) {
        // The sets are created before loading so the loader can fill them; because they stay
        // non-null afterwards, a failed load is not retried and later lookups return null.
        if(listDisplayClusters == null || gridDisplayClusters == null) {
            listDisplayClusters = new HashSet<>();
            gridDisplayClusters = new HashSet<>();
            loadClusterDisplayModes();
        }

        // A cluster listed under both layouts resolves to List because this set is checked first.
        if(listDisplayClusters.contains(cluster)) {
            return MNCDisplayMode.List;
        } else if(gridDisplayClusters.contains(cluster)) {
            return MNCDisplayMode.Grid;
        }

        return null;
    }

    /**
     * Parses a JSON object whose configs array holds entries with cluster and layout keys, which
     * Gson maps by field name.
     */
    private static void loadClusterDisplayModes() {
        Resources resources = ContextRegistry.getApplicationContext().getResources();
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(resources.getAssets().open("shp_cluster_display_mode.json"));
            Gson gson = new Gson();
            ClusterDisplayModeConfig clusterDisplayModeConfig = gson.fromJson(inputStreamReader, ClusterDisplayModeConfig.class);
            for(ClusterConfig clusterConfig : clusterDisplayModeConfig.configs) {
                if(clusterConfig == null) {
                    continue;
                }

                // Only "L" and "G" are recognised; entries with any other layout are ignored.
                if(clusterConfig.layout.equals("L")) {
                    listDisplayClusters.add(clusterConfig.cluster);
                } else if(clusterConfig.layout.equals("G")) {
                    gridDisplayClusters.add(clusterConfig.cluster);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
          // The reader is closed whether parsing succeeded or not.
          if (inputStreamReader != null) {
            try {
              inputStreamReader.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }
        }

    }

    /**
     * Gson target for the asset's top-level object.
     */
    private static class ClusterDisplayModeConfig {
      List<ClusterConfig> configs;
    }

    /**
     * One asset entry: a cluster name and its layout code.
     */
    private static class ClusterConfig {
      String cluster;
      String layout;
    }
}
