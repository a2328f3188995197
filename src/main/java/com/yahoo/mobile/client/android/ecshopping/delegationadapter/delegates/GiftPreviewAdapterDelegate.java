/*
 * Renders a gift preview tile: one image, plus a count badge shown only when the gift holds more
 * than one item. The holder inflates the tile and caches the context and both child views once.
 * Each bind loads the image and toggles the badge, and onBindViewHolder skips null models.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftPreviewUiModel;

public class GiftPreviewAdapterDelegate implements AdapterDelegate<GiftPreviewUiModel, GiftPreviewAdapterDelegate.GiftThumbnailViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull GiftThumbnailViewHolder holder, GiftPreviewUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public GiftThumbnailViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GiftThumbnailViewHolder(parent);
    }

    public static class GiftThumbnailViewHolder extends BaseViewHolder {

        /**
         * Cached from the inflated row so that bind can format the badge string without looking up
         * the context again.
         */
        private Context context;
        private URLImageView image;
        private TextView moreItemCount;

        GiftThumbnailViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_item_gift_preview, parent, false));
            context = itemView.getContext();
            image = (URLImageView) itemView.findViewById(R.id.image);
            moreItemCount = (TextView) itemView.findViewById(R.id.more_item_count);
        }

        public void bind(GiftPreviewUiModel uiModel) {
            image.loadURL(!TextUtils.isEmpty(uiModel.imageUrl) ? uiModel.imageUrl : null);

            // A count of 0 or 1 hides the badge. For example, itemCount 3 is formatted into
            // shp_more_count and shown, while itemCount 1 sets GONE, so a recycled tile drops its
            // old badge.
            if (uiModel.itemCount > 1) {
                moreItemCount.setVisibility(View.VISIBLE);
                moreItemCount.setText(context.getString(R.string.shp_more_count, uiModel.itemCount));
            } else {
                moreItemCount.setVisibility(View.GONE);
            }
        }

    }
}
