/*
 * Creates and binds one daily-deal product cell. The abstract base holder accepts any inflated
 * view and looks up four child views by id, then fills them from a DailyDealsItemUiModel in bind.
 * The concrete holder only chooses which layout to inflate. Any layout passed to the base must
 * contain all four ids.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DailyDealsItemUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

public class DailyDealsItemAdapterDelegate implements AdapterDelegate {
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, UIModel item) {
        // The casts throw ClassCastException if an unrelated holder or model reaches this
        // delegate.
        onBindViewHolder((DailyDealsItemViewHolder)holder, (DailyDealsItemUiModel) item);
    }

    public void onBindViewHolder(@NonNull DailyDealsItemViewHolder holder, DailyDealsItemUiModel itemData){
        // A null model leaves the recycled cell's previous content in place.
        if(itemData != null) {
            holder.bind(itemData);
        }
    }

    @Override
    public DailyDealsItemViewHolder onCreateViewHolder(ViewGroup parent){
        return new DailyDealsItemViewHolder(parent);
    }

    public static class DailyDealsItemViewHolder extends DailyDealsItemBaseViewHolder {
        DailyDealsItemViewHolder(ViewGroup parent){
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_listitem_deals_product_grid_stick, parent, false));
        }
    }

    public abstract static class DailyDealsItemBaseViewHolder extends BaseViewHolder {
        URLImageView itemImage;
        TextView titleTextView;
        TextView discountPriceTextView;
        View tagFastDeliveryView;

        /**
         * findViewById returns null for an id the layout lacks, and bind would then throw on that
         * field.
         */
        public DailyDealsItemBaseViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.iv_item);
            titleTextView = itemView.findViewById(R.id.tv_title);
            discountPriceTextView = itemView.findViewById(R.id.tv_price_discount);
            tagFastDeliveryView = itemView.findViewById(R.id.iv_deals_tag_fast_delv);
        }

        public void bind(DailyDealsItemUiModel itemData) {
            if(itemData == null) return;
            itemImage.loadURL(itemData.imageUrl);
            titleTextView.setText(itemData.title);
            discountPriceTextView.setText(itemData.discountDisplayText);
            // GONE rather than INVISIBLE, so cells without fast delivery do not reserve space for
            // the tag.
            tagFastDeliveryView.setVisibility(itemData.isFastDelivery ? View.VISIBLE : View.GONE);
        }

        @Override
        protected View[] getClickableViews() {
            // The whole cell is reported as clickable.
            return new View[]{itemView};
        }
    }
}
