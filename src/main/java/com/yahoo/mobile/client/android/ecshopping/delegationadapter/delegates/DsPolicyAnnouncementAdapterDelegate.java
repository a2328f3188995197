/*
 * Shows a policy announcement row in a list. The delegate inflates a holder and binds it only when
 * the model is non-null. The holder loads the announcement image when the model is available.
 * Otherwise it collapses the row to 0x0 and hides it. Clickability follows whether the model
 * carries a non-empty url.
 */
package com.yahoo.mobile.client.android.ecshopping.delegationadapter.delegates;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseViewHolder;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.delegationadapter.AdapterDelegate;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.DsPolicyAnnouncementUiModel;

/**
 * {@link AdapterDelegate} responsible for the Deals Stream policy announcement module.
 */
public class DsPolicyAnnouncementAdapterDelegate implements
        AdapterDelegate<DsPolicyAnnouncementUiModel, DsPolicyAnnouncementAdapterDelegate.PolicyAnnouncementViewHolder> {

    @Override
    public void onBindViewHolder(@NonNull final PolicyAnnouncementViewHolder viewHolder,
            final DsPolicyAnnouncementUiModel uiModel) {

        // A null model skips binding, so a recycled holder keeps whatever it showed from its last
        // binding.
        if (uiModel != null) {
            viewHolder.bind(uiModel);
        }
    }

    @Override
    public PolicyAnnouncementViewHolder onCreateViewHolder(final ViewGroup parent) {
        return new PolicyAnnouncementViewHolder(parent);
    }

    public static class PolicyAnnouncementViewHolder extends BaseViewHolder {

        URLImageView image;

        ViewGroup.LayoutParams layoutParams;

        PolicyAnnouncementViewHolder(final ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.shp_listitem_deals_policy_announcement, parent, false));
            image = itemView.findViewById(R.id.policy_announcement_image);
            // The row's inflated layout params are kept so an available announcement can restore
            // them after the row was collapsed to 0x0 by an unavailable one.
            layoutParams = itemView.getLayoutParams();
        }

        @Override
        protected View[] getClickableViews() {
            // The whole row is the only view handed to the base holder as clickable.
            return new View[]{itemView};
        }

        public void bind(final DsPolicyAnnouncementUiModel model) {
            // Both branches set the layout params and the visibility, because a recycled holder
            // may arrive in either state. Skipping one would leave an available row stuck at 0x0,
            // or an unavailable row still visible.
            if (model.isAvailable()) {
                image.loadURL(model.imageUrl);
                itemView.setLayoutParams(layoutParams);
                itemView.setVisibility(View.VISIBLE);
            } else {
                // A fresh 0x0 RecyclerView.LayoutParams replaces the inflated params, so the
                // hidden row takes no space in the list.
                itemView.setLayoutParams(new RecyclerView.LayoutParams(0, 0));
                itemView.setVisibility(View.GONE);
            }
            // Set in both branches, even for a hidden row. TextUtils.isEmpty treats both null and
            // "" as empty, so either makes the row non-clickable.
            itemView.setClickable(!TextUtils.isEmpty(model.url));
        }
    }
}
