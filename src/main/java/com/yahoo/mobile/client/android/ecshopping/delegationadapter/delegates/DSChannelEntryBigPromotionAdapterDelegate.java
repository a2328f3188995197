/*
 * Creates and binds a row that shows one promotional image loaded from a URL. The image view is
 * the only view filled at bind time and the only view reported as clickable.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DSChannelEntryBigPromotionUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class DSChannelEntryBigPromotionAdapterDelegate implements AdapterDelegate {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts assume this delegate is registered only for DSChannelEntryBigPromotionUiModel
        // items; other types throw ClassCastException.
        onBindViewHolder((BigPromotionViewHolder)holder, (DSChannelEntryBigPromotionUiModel) item);
    }

    public void onBindViewHolder(@NonNull BigPromotionViewHolder holder, DSChannelEntryBigPromotionUiModel uiModel){
        // A null model skips binding, so a recycled holder keeps its previous image.
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    @Override
    public BigPromotionViewHolder onCreateViewHolder(ViewGroup parent){
        return new BigPromotionViewHolder(parent);
    }

    public static class BigPromotionViewHolder extends BaseViewHolder {
        final URLImageView mBigPromotionBackground;

        public BigPromotionViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_channel_entry_big_promotion, parent, false));
            mBigPromotionBackground = itemView.findViewById(R.id.ds_channel_entry_big_promotion_img);
        }

        public void bind(DSChannelEntryBigPromotionUiModel uiModel){
            if(uiModel == null) return;

            // The model's imgUrl goes to loadURL unchanged.
            mBigPromotionBackground.loadURL(uiModel.imgUrl);
        }

        @Override
        protected View[] getClickableViews() {
            // Taps on the image are what count as taps on this row.
            return new View[]{mBigPromotionBackground};
        }
    }
}
