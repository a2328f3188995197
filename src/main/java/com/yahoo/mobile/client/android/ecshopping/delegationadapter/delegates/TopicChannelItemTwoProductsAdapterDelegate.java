/*
 * Binds one product card in the two-column cell layout of the topic-channel grid, matching the
 * three-column delegate except for the layout it inflates. onCreateViewHolder inflates the layout
 * and finds the image and three text views, and onBindViewHolder fills them from the item's image
 * URL, title, subtitle and promo text. The parent grid gives this view type 3 of its 6 spans, so
 * two cards share a row, and its decoration adds a 12dp bottom margin under the first two cells.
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

public class TopicChannelItemTwoProductsAdapterDelegate implements AdapterDelegate<TopicChannelItemUiModel, TopicChannelItemTwoProductsAdapterDelegate.TopicChannelItemTwoProductsViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull TopicChannelItemTwoProductsViewHolder holder, TopicChannelItemUiModel item) {
        // Null items are skipped, so a recycled holder keeps its previous content.
        if (item != null) {
            holder.bind(item);
        }
    }

    @Override
    public TopicChannelItemTwoProductsViewHolder onCreateViewHolder(ViewGroup parent) {
        return new TopicChannelItemTwoProductsViewHolder(parent);
    }

    public static class TopicChannelItemTwoProductsViewHolder extends BaseViewHolder {

        URLImageView mImage;
        TextView mTitle;
        TextView mDescription;
        TextView mPromo;

        TopicChannelItemTwoProductsViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_item_deals_topic_channel_item_2columns, parent, false));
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
