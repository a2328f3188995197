/*
 * Opens the order list web page, optionally with extra query parameters given as alternating keys
 * and values. newInstance stores the pairs in the arguments, onCreate reads them back, and getUrl
 * appends them to the order list URL. Logging the screen also reports use of the order list
 * shortcut.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.constant.WebConstants;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.tracking.ECScreenParams;
import com.yahoo.mobile.client.android.ecshopping.tracking.YI13NTracker;
import com.yahoo.mobile.client.android.ecshopping.util.ShortCutCompat;

/**
 * Fragment for 訂單查詢 page. Optional extra query key/value pairs are appended to the order list URL.
 */
public class ECMyAccountOrderListFragment extends ECWebPageFragment {

    private static final String ARG_EXTRA_QUERY = "query";

    @Nullable
    private String[] mExtraQueryKeyValue;

    public static ECMyAccountOrderListFragment newInstance() {
        return new ECMyAccountOrderListFragment();
    }

    public static ECMyAccountOrderListFragment newInstance(String... queryKeyValues) {
        ECMyAccountOrderListFragment fragment = new ECMyAccountOrderListFragment();
        Bundle args = new Bundle();
        args.putStringArray(ARG_EXTRA_QUERY, queryKeyValues);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getUrl() {
        // Null when the no-argument factory was used, which yields the plain order list URL.
        if (mExtraQueryKeyValue != null) {
            Uri.Builder uriBuilder = Uri.parse(WebConstants.URL_ORDER_LIST).buildUpon();
            // Walks the array two entries at a time. With an odd count, the last key has no value
            // and is skipped; for example, {"a","1","b"} appends only a=1.
            for (int i = 0; i < mExtraQueryKeyValue.length - 1; i = i + 2) {
                uriBuilder.appendQueryParameter(mExtraQueryKeyValue[i],
                        mExtraQueryKeyValue[i + 1]);
            }
            return uriBuilder.toString();
        }
        return WebConstants.URL_ORDER_LIST;
    }

    @Override
    protected void logScreen() {
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_MYACCOUNT_ORDERLIST, new ECScreenParams());
        // Reported each time the screen is logged.
        ShortCutCompat.reportShortcutUsed("orderList");
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getString(R.string.shp_order_list);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mExtraQueryKeyValue = arguments.getStringArray(ARG_EXTRA_QUERY);
        }
    }
}
