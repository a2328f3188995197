/*
 * Shows one entry inside the sales charts module's horizontal list: an image loaded from a URL and
 * a title. The enclosing module's adapter creates these holders, and the entire row is offered as
 * the clickable view.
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
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsSalesChartsItemUiModel;

/**
 * {@link AdapterDelegate} responsible for an item in the Deals Stream sales charts module
 */
public class DsSalesChartsItemAdapterDelegate implements
        AdapterDelegate<DsSalesChartsItemUiModel, DsSalesChartsItemAdapterDelegate.SalesChartsItemViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final SalesChartsItemViewHolder viewHolder,
            final DsSalesChartsItemUiModel uiModel) {
        // Null models are skipped, leaving a recycled holder showing its previous entry.
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    @Override
    public SalesChartsItemViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new SalesChartsItemViewHolder(parent);
    }

    public static class SalesChartsItemViewHolder extends BaseViewHolder {

        URLImageView image;
        TextView title;

        SalesChartsItemViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shp_listitem_deals_sales_charts_item, parent, false));
            image = (URLImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }

        @Override
        protected View[] getClickableViews() {
            // The whole entry acts as a single clickable target.
            return new View[]{itemView};
        }

        @SuppressWarnings("ConstantConditions")
        public void bind(final DsSalesChartsItemUiModel model) {
            // Both the image and the title are rewritten on every bind, so a recycled holder shows
            // no leftover content from an earlier entry.
            image.loadURL(model.image);
            title.setText(model.title);
        }
    }
}
