/*
 * Diffable account panel that pairs a feature-cue string resource with a loyalty banner. Its id is
 * the class name, so successive versions of the panel match as the same item.
 */
package com.yahoo.mobile.client.android.ecshopping.uimodels;

import androidx.annotation.StringRes;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.models.sas.LoyaltyBanner;

public class MyAccountMembershipPanelUiModel implements DiffAbleUiModel {
    @StringRes public int featureCueMessage;
    public LoyaltyBanner loyaltyBanner;
    private String id = getClass().getName();

    /**
     * Stores both arguments unchanged with no checks.
     */
    public static MyAccountMembershipPanelUiModel fromDataModel(@StringRes int featureCueMessage, LoyaltyBanner loyaltyBanner) {
        final MyAccountMembershipPanelUiModel myAccountMembershipPanelUiModel = new MyAccountMembershipPanelUiModel();
        myAccountMembershipPanelUiModel.featureCueMessage = featureCueMessage;
        myAccountMembershipPanelUiModel.loyaltyBanner = loyaltyBanner;
        return myAccountMembershipPanelUiModel;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getViewType() {
        return R.layout.shp_listitem_myaccount_membership_panel;
    }
}
