/*
 * Shows the account redeem web page through the shared web page fragment. onCreate sets the redeem
 * title and getUrl returns the fixed redeem address. logScreen reports the redeem screen each time
 * the base class calls it, with no title check.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;

public class ECMyAccountRedeemFragment extends ECWebPageFragment {

    /**
     * Takes no arguments, since the address is constant.
     */
    public static ECMyAccountRedeemFragment newInstance() {
        return new ECMyAccountRedeemFragment();
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_REDEEM, new ECScreenParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getResources().getString(R.string.shp_redeem);
    }

    @Override
    public String getUrl() {
        return WebConstants.URL_ACCOUNT_REDEEM;
    }

}
