/*
 * Shows the membership section of the account page as either a loyalty banner or a row of three
 * buttons, never both. The holder looks up its views once. bind toggles visibility depending on
 * whether the model carries a LoyaltyBanner. getClickableViews exposes a fixed order: info,
 * banner, then the three buttons.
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
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner;
import com.yahoo.mobile.client.android.ecshopping.ui.URLImageView;
import com.yahoo.mobile.client.android.ecshopping.uimodels.MyAccountMembershipPanelUiModel;
import com.yahoo.mobile.client.android.ecshopping.uimodels.UIModel;

/**
 * Membership Panel Adapter Delegate
 * Used in the MyAccount Page
 */

public class MyAccountMembershipPanelAdapterDelegate implements AdapterDelegate {
    /**
     * The generic entry point casts to the concrete holder and model types, so a mismatched type
     * throws ClassCastException.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 UIModel uiModel) {
        onBindViewHolder((MembershipPanelViewHolder)holder,
                (MyAccountMembershipPanelUiModel)uiModel);
    }
    public void onBindViewHolder(@NonNull MembershipPanelViewHolder holder,
                                 MyAccountMembershipPanelUiModel uiModel) {
        // A null model leaves the holder showing whatever it last displayed.
        if (uiModel != null) {
            holder.bind(uiModel);
        }
    }

    @Override
    public MembershipPanelViewHolder onCreateViewHolder(ViewGroup parent) {
        return new MembershipPanelViewHolder(parent);
    }

    public static class MembershipPanelViewHolder extends BaseViewHolder {

        private URLImageView bannerView;
        private View[] buttonViews;
        private View[] clickableViews;

        MembershipPanelViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shp_listitem_myaccount_membership_panel, parent, false));
            bannerView = itemView.findViewById(R.id.membership_banner);
            TextView buttonChallenge = itemView.findViewById(R.id.bt_membership_challenge);
            TextView buttonRewardCenter = itemView.findViewById(R.id.bt_membership_reward_center);
            TextView buttonKimochi = itemView.findViewById(R.id.bt_membership_kimochi);
            TextView info = itemView.findViewById(R.id.membership_info);
            // buttonViews is the subset whose visibility is switched together against the banner.
            buttonViews = new View[] {buttonChallenge, buttonRewardCenter, buttonKimochi};
            // Clickable views are listed in this fixed order, and positions in this array identify
            // each view.
            clickableViews = new View[] {info, bannerView, buttonChallenge, buttonRewardCenter, buttonKimochi};
        }

        public void bind(MyAccountMembershipPanelUiModel uiModel) {
            if (uiModel == null) {
                return;
            }
            LoyaltyBanner loyaltyBanner = uiModel.loyaltyBanner;
            if (loyaltyBanner != null) {
                bannerView.setVisibility(View.VISIBLE);
                // An available banner loads its remote image; otherwise a bundled drawable is
                // shown in its place.
                if (uiModel.loyaltyBanner.isAvailable()) {
                    bannerView.loadURL(uiModel.loyaltyBanner.getImgUrl());
                } else {
                    // static banner
                    bannerView.setImageResource(R.drawable.shp_bg_membership_join);
                }
                for (View button : buttonViews) {
                    button.setVisibility(View.GONE);
                }
            } else {
                // Both branches set every visibility explicitly, so a recycled holder does not
                // keep the banner-or-buttons state from its previous item.
                bannerView.setVisibility(View.GONE);
                for (View button : buttonViews) {
                    button.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        protected View[] getClickableViews() {
            return clickableViews;
        }
    }

}
