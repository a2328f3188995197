/*
 * Binds one product card in the three-column cell layout of the topic-channel grid.
 * onCreateViewHolder inflates that layout and looks up its image and three text views, and
 * onBindViewHolder copies the item's image URL, title, subtitle and promo text into them. The
 * parent grid gives this layout's view type 2 of its 6 spans, so three cards share a row.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.TopicChannelItemUiModel;

public class TopicChannelItemThreeProductsAdapterDelegate implements AdapterDelegate<TopicChannelItemUiModel, TopicChannelItemThreeProductsAdapterDelegate.TopicChannelItemThreeProductsViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull TopicChannelItemThreeProductsViewHolder holder, TopicChannelItemUiModel item) {
        // Null items are skipped, so a recycled holder keeps its previous content.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public TopicChannelItemThreeProductsViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TopicChannelItemThreeProductsViewHolder(parent);
    }

    public static class TopicChannelItemThreeProductsViewHolder extends BaseViewHolder {

        URLImageView mImage;
        TextView mTitle;
        TextView mDescription;
        TextView mPromo;

        TopicChannelItemThreeProductsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_item_deals_topic_channel_item_3columns, parent, false));
            mImage = itemView.findViewById(R.id.image);
            mTitle = itemView.findViewById(R.id.title);
            mDescription = itemView.findViewById(R.id.description);
            mPromo = itemView.findViewById(R.id.promo);
        }

        /**
         * All four views are written on each bind, so a recycled card carries no text from an
         * earlier item.
         */
        public void bind(TopicChannelItemUiModel item) {
            mImage.loadURL(item.imageUrl);
            mTitle.setText(item.title);
            mDescription.setText(item.subTitle);
            mPromo.setText(item.promoText);
        }

        @Override
        protected View[] getClickableViews() {
            // The whole card is the clickable area rather than any single child view.
            return new View[]{itemView};
        }

    }
}
