/*
 * Shows a web form for contacting a seller about an item, identified by the gd value placed in the
 * query string. onCreate sets the ask title and hides the tab bar, and onReceivedTitle keeps a
 * page title only when it equals that ask title. While the ask title is current, back opens a
 * confirm dialog whose positive button pops this fragment, and the screen view is logged. With any
 * other title, back uses the base handling.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;

/**
 * Fragment for 聯繫賣家
 *
 */
public class ECMyAccountProblemItemAskFragment extends ECWebPageFragment {

    public static ECMyAccountProblemItemAskFragment newInstance(String gd) {
        Bundle args = new Bundle();
        // Example: gd "123" gives "?problemtype=1&gd=123", which getUrl appends to the ask URL.
        final String query = String.format("?problemtype=%s&gd=%s",
                "1",
                gd);
        args.putString("arg_query_params", query);

        ECMyAccountProblemItemAskFragment fragment = new ECMyAccountProblemItemAskFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Missing arguments give an empty query, so the bare ask URL is loaded.
        final Bundle args = getArguments() != null ? getArguments() : new Bundle();
        final String query = args.getString("arg_query_params", "");
        return WebConstants.URL_PROBLEM_ASK + query;
    }

    @Override
    protected void logScreen() {
        // Logs only while the title is the ask title.
        if (getResources().getString(R.string.shp_order_ask).equals(mTitle)) {
            YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ITEM_ASK, new ECScreenParams());
        }
    }

    @Override
    public boolean onBackPressed() {
        String askTitle = getResources().getString(R.string.shp_order_ask);
        // Returning true consumes back; the fragment is popped only if the user confirms.
        if (askTitle.equals(mTitle)) {
            // Prompt a dialog to confirm
            final ECGeneralSimpleDialogFragment dialog =
                    ECGeneralSimpleDialogFragment.newInstanceWithDoubleBtn(
                            getResources().getString(R.string.shp_order_ask_cancel),
                            getResources().getString(R.string.shp_order_ask_cancel_content));
            dialog.setSimpleDialogBtnClickListener(new ECGeneralSimpleDialogFragment.OnSimpleDialogBtnClickListener() {
                @Override
                public void onPositiveBtnClick(@Nullable Bundle dataForListener) {
                    // getActivity is null once the fragment is detached, and the pop is then
                    // skipped. The cast requires the host to be an ECShoppingActivity.
                    final ECShoppingActivity activity = (ECShoppingActivity) getActivity();
                    if (activity != null) {
                        activity.popFragment();
                    }
                }
            });
            dialog.show(getFragmentManager(), "ECMyAccountOrderAskConfirmCancelDialogFragment");
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasTabBar(false);
        mTitle = getResources().getString(R.string.shp_order_ask);
    }

    @Override
    public void onReceivedTitle(final String title) {
        // Other page titles are ignored, so the shown title stays the ask title set in onCreate.
        if (getResources().getString(R.string.shp_order_ask).equals(title)) {
            this.mTitle = title;
            setTitle(this.mTitle);
            logScreen();
        }
    }
}
