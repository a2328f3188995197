/*
 * Shows the VVIP member status web page and adds a customer service menu action. onCreate sets the
 * title, drops the search menu and opts into the options menu, which makes onCreateOptionsMenu
 * run. That method inflates the menu, decides whether the dial action is shown and wires its click
 * to the dialer.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.util.AppLauncher;
import com.yahoo.mobile.client.android.ecshopping.util.VVIPUtils;

public class ECMyAccountVVIPStatusFragment extends ECWebPageFragment {

    private static final String CUSTOMER_SERVICE_HOTLINE = "0200000000";
    /**
     * Assigned in onCreateOptionsMenu and null until the menu is first created.
     */
    private MenuItem mCustomerServiceMenuItem;

    public static ECMyAccountVVIPStatusFragment newInstance() {
        return new ECMyAccountVVIPStatusFragment();
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_VVIP_STATUS, new ECScreenParams());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getResources().getString(R.string.shp_vvip_member_plan);
        setHasSearchMenu(false);
        setHasOptionsMenu(true);
    }

    @Override
    public String getUrl() {
        return WebConstants.URL_VVIP_STATUS;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.shp_menu_fragment_myaccount_vvip_status, menu);
        mCustomerServiceMenuItem = menu.findItem(R.id.menu_customer_service);
        // The action shows only when VVIPUtils reports the last-quarter VVIP case and the device
        // has an app that handles dialing, so no dial is offered without a dialer.
        mCustomerServiceMenuItem.setVisible(VVIPUtils.isVVIPLastQuarter() && AppLauncher.hasActivityHandleDialer(getContext()));
        // The listener goes on the action view rather than the item, so taps on the custom view
        // reach dialCustomerService.
        mCustomerServiceMenuItem.getActionView().setOnClickListener(ECMyAccountVVIPStatusFragment.this::dialCustomerService);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Hiding the fragment also hides its menu items, which keeps this action off screen while
        // another fragment is shown.
        setMenuVisibility(!hidden);
    }

    private void dialCustomerService(View v) {
        AppLauncher.launchDialerWithPhoneNumber(this, CUSTOMER_SERVICE_HOTLINE);
    }
}
