/*
 * Provides the item delegate for flash-sale products that have not started yet, reusing the
 * now-item holder and its bind with a different layout whose views share the same ids.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.FlashSaleNowItemUiModel;

public class FlashSaleNotNowItemAdapterDelegate implements AdapterDelegate<FlashSaleNowItemUiModel, FlashSaleNotNowItemAdapterDelegate.FlashSaleNotNowItemViewHolder> {

    public FlashSaleNotNowItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return  new FlashSaleNotNowItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull FlashSaleNotNowItemViewHolder viewHolder, FlashSaleNowItemUiModel uiModel) {
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    /**
     * The parent's View constructor runs its lookups, so views missing from this layout stay null;
     * bind skips only a null progress bar.
     */
    public static class FlashSaleNotNowItemViewHolder extends FlashSaleNowItemAdapterDelegate.FlashSaleNowViewHolder {

        public FlashSaleNotNowItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_flash_sale_none_start_item, parent, false));
        }
    }
}
