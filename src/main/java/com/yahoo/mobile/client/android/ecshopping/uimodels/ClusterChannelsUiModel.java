/*
 * Groups the channel entries of a cluster into one row, with each channel holding an image, a link
 * and a name.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.util.List;

public class ClusterChannelsUiModel implements UIModel {
    @NonNull
    public List<ClusterChannelUiModel> channelUiModels;

    @Override
    public int getViewType() {
        return R.layout.shp_item_cluster_channels;
    }

    /**
     * A plain holder with no view type of its own, drawn inside the channels row.
     */
    public static class ClusterChannelUiModel {
        public String image;
        public String link;
        @NonNull
        public String name;

        public ClusterChannelUiModel(String image, String link, @NonNull String name) {
            this.image = image;
            this.link = link;
            this.name = name;
        }
    }
}
