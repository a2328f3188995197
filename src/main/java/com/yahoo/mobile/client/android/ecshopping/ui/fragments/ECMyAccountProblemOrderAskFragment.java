/*
 * Shows the order problem "ask" web page inside the shared web page fragment and guards leaving
 * it. newInstance packs a query string into the arguments, and getUrl appends it to the ask page
 * address. onCreate seeds mTitle with the ask title, and onReceivedTitle keeps it in step with
 * accepted page titles. Both logScreen and onBackPressed act only while mTitle equals that title.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;

public class ECMyAccountProblemOrderAskFragment extends ECWebPageFragment {

    /**
     * The query always carries problemtype 2; for restaurantId "123" the stored string is
     * "?problemtype=2&rm=123".
     */
    public static ECMyAccountProblemOrderAskFragment newInstance(final String restaurantId) {
        Bundle args = new Bundle();
        args.putString("arg_query_params", String.format("?problemtype=%s&rm=%s",
                "2", restaurantId));

        final ECMyAccountProblemOrderAskFragment fragment = new ECMyAccountProblemOrderAskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void logScreen() {
        // Comparing against the resource string means a screen event is sent only while the ask
        // title is current.
        if (this.getResources().getString(R.string.shp_order_ask).equals(mTitle)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDER_ASK, new ECScreenParams());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTabBar(false);
        // Setting the title here makes the cancel confirmation active from the first back press,
        // before any page title arrives.
        mTitle = getResources().getString(R.string.shp_order_ask);
    }

    @Override
    public boolean onBackPressed() {
        // Showing the dialog and returning true consumes the back press, so the fragment stays
        // until the user confirms.
        if (this.getResources().getString(R.string.shp_order_ask).equals(mTitle)) {
            ECGeneralSimpleDialogFragment confirmCancelDialog = ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                this.getResources().getString(R.string.shp_order_ask_cancel),
                this.getResources().getString(R.string.shp_order_ask_cancel_content)
            );
            confirmCancelDialog.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {

                @Override
                public void onPositiveBtnClick(final Bundle bundle) {
                    ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                    // getActivity can be null if the fragment was detached while the dialog was
                    // open, and then popping is skipped.
                    if (activity != null) {
                        activity.popFragment();
                    }
                }
            });

            confirmCancelDialog.show(getFragmentManager(), "ECMyAccountOrderAskConfirmCancelDialogFragment");
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onReceivedTitle(String title) {
        if (this.getResources().getString(R.string.shp_order_ask).equals(title)) {
            mTitle = title;
            setTitle(mTitle);
            logScreen();
        }
    }

    @Override
    public String getUrl() {
        // Without arguments the suffix is empty and the bare ask address is loaded.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return WebConstants.URL_PROBLEM_ASK + args.getString("arg_query_params", "");
    }
}
