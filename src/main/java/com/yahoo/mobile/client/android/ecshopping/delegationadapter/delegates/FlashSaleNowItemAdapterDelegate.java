/*
 * Binds one flash-sale product's image, prices and optional sell progress into a horizontal-list
 * item; the delegate inflates the default layout and forwards non-null models to bind.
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
import com.yahoo.mobile.client.android.ecshopping.ui.RoundRectProgressBar;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowItemUiModel;

public class FlashSaleNowItemAdapterDelegate implements AdapterDelegate<FlashSaleNowItemUiModel, FlashSaleNowItemAdapterDelegate.FlashSaleNowViewHolder> {

    /**
     * Each call inflates a new item; no click listener is set here.
     */
    public FlashSaleNowViewHolder onCreateViewHolder(ViewGroup parent) {
        return  new FlashSaleNowViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashSaleNowViewHolder viewHolder, FlashSaleNowItemUiModel uiModel) {
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    public static class FlashSaleNowViewHolder extends BaseViewHolder {

        URLImageView image;
        TextView flashSalePrice;
        TextView originPrice;
        RoundRectProgressBar sellProgress;

        public FlashSaleNowViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_flash_sale_now_item, parent, false));
            init();
        }

        /**
         * Lets subclasses pass their own inflated layout while reusing the same lookups and bind.
         */
        public FlashSaleNowViewHolder(View view) {
            super(view);
            init();
        }

        /**
         * Views absent from the layout come back null; only sellProgress is null-checked in bind,
         * so any layout must contain the image and both price views.
         */
        private void init() {
            image = itemView.findViewById(R.id.image);
            flashSalePrice = itemView.findViewById(R.id.flash_sale_price);
            originPrice = itemView.findViewById(R.id.origin_price);
            sellProgress = itemView.findViewById(R.id.sell_progress);
        }

        @Override
        protected View[] getClickableViews() {
            // The whole row is the clickable view handed to BaseViewHolder.
            return new View[] {
                    itemView
            };
        }

        public void bind(FlashSaleNowItemUiModel uiModel) {
            image.loadURL(uiModel.imageUrl);
            flashSalePrice.setText(uiModel.currentPrice);
            originPrice.setText(uiModel.marketPrice);
            // INVISIBLE keeps the bar's space so rows keep the same height, and the visible branch
            // must restore visibility because holders are reused.
            if (sellProgress != null) {
                if (uiModel.isSaleProgressShown) {
                    sellProgress.setText(uiModel.saleProgressInfo);
                    sellProgress.setProgress(uiModel.saleProgressPercentage);
                    sellProgress.setVisibility(View.VISIBLE);
                } else {
                    sellProgress.setVisibility(View.INVISIBLE);
                }
            }
        }
    }
}
