/*
 * Opens the legal name verification web page: onCreate sets the page type and toolbar title and
 * hides the search menu and tab bar, and once the view exists the refresh layout's margin is
 * removed.
 */
package com.yahoo.mobile.client.android.ecauction.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.ui.ECWebView;

public class ECLegalNameVerificationFragment extends ECWebPageFragment {

    public static ECLegalNameVerificationFragment newInstance() {
        return new ECLegalNameVerificationFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = ECWebView.PageType.LEGAL_NAME_VERIFICATION;
        setToolbarTitle(getString(R.string.auc_product_store_legal_name_verified));
        setEnableSearchMenu(false);
        setIsShowTabBar(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        removeRefreshLayoutMargin();
    }
}
