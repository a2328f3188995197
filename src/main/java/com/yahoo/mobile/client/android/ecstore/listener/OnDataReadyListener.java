package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told how many items a list holds once its data is loaded.
 */
public interface OnDataReadyListener {
    void onDataReady(int count);
}
