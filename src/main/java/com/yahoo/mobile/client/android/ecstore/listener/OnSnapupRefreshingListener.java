/*
 * Callback invoked with the snapup that is being refreshed.
 */
package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.models.ECSnapup;

public interface OnSnapupRefreshingListener {

    void onSnapupRefreshing(ECSnapup snapup);
}
