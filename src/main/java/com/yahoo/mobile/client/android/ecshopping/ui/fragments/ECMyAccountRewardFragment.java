/*
 * Shows the account reward web page: onCreate sets the reward title and getUrl returns the fixed
 * reward address. Screen logging and all other behavior come unchanged from the base web page
 * fragment.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;

public class ECMyAccountRewardFragment extends ECWebPageFragment {

    public static ECMyAccountRewardFragment newInstance() {
        return new ECMyAccountRewardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getResources().getString(R.string.shp_reward);
    }

    @Override
    public String getUrl() {
        return WebConstants.URL_ACCOUNT_REWARD;
    }

}
