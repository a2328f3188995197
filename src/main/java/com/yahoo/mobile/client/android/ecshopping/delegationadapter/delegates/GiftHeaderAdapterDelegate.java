/*
 * Turns a gift header model into a list row whose inflated root view is itself the title text.
 * onCreateViewHolder inflates the row once, then onBindViewHolder passes each non-null model to
 * bind; a null model is skipped, so the row keeps its previous text.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftHeaderUiModel;

public class GiftHeaderAdapterDelegate implements AdapterDelegate<GiftHeaderUiModel, GiftHeaderAdapterDelegate.GiftHeaderViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull GiftHeaderViewHolder holder, GiftHeaderUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public GiftHeaderViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GiftHeaderViewHolder(parent);
    }

    public static class GiftHeaderViewHolder extends BaseViewHolder {

        GiftHeaderViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_item_gift_header, parent, false));
        }

        public void bind(GiftHeaderUiModel uiModel) {
            // This cast only succeeds while the root of the shp_item_gift_header layout is a
            // TextView; a wrapped root would throw ClassCastException on every bind.
            TextView textView = (TextView) itemView;
            textView.setText(uiModel.title);
        }

    }
}
