/*
 * Deprecated one-method callback signalling that appending data has completed.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

@Deprecated
public interface OnAppendDataCompletedListener {
    void OnAppendDataCompleted();
}
