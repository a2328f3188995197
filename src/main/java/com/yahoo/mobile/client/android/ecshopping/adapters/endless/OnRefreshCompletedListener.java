/*
 * Deprecated one-method callback signalling that a refresh has completed.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

@Deprecated
public interface OnRefreshCompletedListener {
    void onRefreshCompleted();
}
