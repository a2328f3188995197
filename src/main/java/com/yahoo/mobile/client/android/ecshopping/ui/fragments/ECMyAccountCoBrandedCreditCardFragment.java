/*
 * Wraps a web page whose address depends on whether the app is a release build, titled from a
 * string resource.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * Fragment for 我的帳號/聯名卡 page
 * This fragment wraps web view for providing account related activities.
 */
public class ECMyAccountCoBrandedCreditCardFragment extends ECWebPageFragment {

    public static ECMyAccountCoBrandedCreditCardFragment newInstance() {
        return new ECMyAccountCoBrandedCreditCardFragment();
    }

    @Override
    public String getUrl() {
        // Non-release builds load the same address with an extra appVer=2 query parameter.
        return ECShoppingApplication.isRelease() ?
                "https://cobrand-cards.example" :
                "https://cobrand-cards.example/?appVer=2";
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is read from resources, which needs an attached fragment, as it is by
        // onCreate.
        mTitle = getResources().getString(R.string.shp_cobrand_credit_card);
    }
}
