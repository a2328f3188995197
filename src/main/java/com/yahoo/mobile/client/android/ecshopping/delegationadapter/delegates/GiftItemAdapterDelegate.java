/*
 * Renders one gift item row with a title, an image and an optional spec line. The holder inflates
 * the row and caches its three child views once, in the constructor. onBindViewHolder then fills
 * them from each non-null model and leaves the row untouched when the model is null.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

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
import com.yahoo.mobile.client.android.ecshopping.uimodels.GiftItemUiModel;

public class GiftItemAdapterDelegate implements AdapterDelegate<GiftItemUiModel, GiftItemAdapterDelegate.GiftItemViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull GiftItemViewHolder holder, GiftItemUiModel data) {
        if (data != null) {
            holder.bind(data);
        }
    }

    @Override
    public GiftItemViewHolder onCreateViewHolder(ViewGroup parent) {
        return new GiftItemViewHolder(parent);
    }

    public static class GiftItemViewHolder extends BaseViewHolder {

        private TextView title;
        private URLImageView image;
        private TextView spec;

        GiftItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.shp_item_gift_item, parent, false));
            title = (TextView) itemView.findViewById(R.id.title);
            image = (URLImageView) itemView.findViewById(R.id.image);
            spec = (TextView) itemView.findViewById(R.id.spec);
        }

        public void bind(GiftItemUiModel uiModel) {
            title.setText(uiModel.title);
            // An empty image URL is replaced by null before loading, so a null URL and an empty
            // one reach loadURL as the same value.
            image.loadURL(!TextUtils.isEmpty(uiModel.imageUrl) ? uiModel.imageUrl : null);

            // Both branches set the visibility because recycled holders keep the previous item's
            // view state. Without the GONE branch, a row with no spec could still show an earlier
            // row's spec text.
            if (!TextUtils.isEmpty(uiModel.spec)) {
                spec.setText(uiModel.spec);
                spec.setVisibility(View.VISIBLE);
            } else {
                spec.setVisibility(View.GONE);
            }
        }

    }
}
