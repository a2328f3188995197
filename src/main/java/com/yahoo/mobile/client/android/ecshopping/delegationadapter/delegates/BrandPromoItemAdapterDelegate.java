/*
 * Creates and binds a brand promotion item row whose layout holds one image. Binding loads the
 * model's image URL and skips null models, and the whole row is reported as the only clickable
 * view.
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
import com.yahoo.mobile.client.android.ecshopping.uimodels.BrandPromoItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class BrandPromoItemAdapterDelegate implements AdapterDelegate {

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, UIModel model) {
        // Unchecked casts: a holder or model of another type throws ClassCastException.
        onBindViewHolder((BrandPromoItemViewHolder) viewHolder, (BrandPromoItemUiModel) model);
    }

    public void onBindViewHolder(@NonNull BrandPromoItemViewHolder viewHolder, BrandPromoItemUiModel model) {
        if (model != null) {
            viewHolder.bind(model);
        }
    }

    @Override
    public BrandPromoItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return new BrandPromoItemViewHolder(parent);
    }

    public static class BrandPromoItemViewHolder extends BaseViewHolder {
        URLImageView image;

        BrandPromoItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_esstore_listitem_brand_promotion_item, parent, false));
            image = itemView.findViewById(R.id.ds_brand_promo_icon);
        }

        public void bind(BrandPromoItemUiModel model) {
            if (model == null) {
                return;
            }
            // Loads imgUrl on every bind, replacing the image left from the holder's previous
            // model.
            image.loadURL(model.imgUrl);
        }

        @Override
        protected View[] getClickableViews() {
            // Only the row itself is clickable, so a tap anywhere on the item counts as a click.
            return new View[] { itemView };
        }
    }
}
