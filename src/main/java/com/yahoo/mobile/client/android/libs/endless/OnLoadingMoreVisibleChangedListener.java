package com.yahoo.mobile.client.android.libs.endless;

/**
 * Callback interface for tracking {@link EndlessAdapter} loading view visibility changes.
 */
public interface OnLoadingMoreVisibleChangedListener {

    /**
     * Called when the loading view is being shown/hidden.
     * @param isShowing true if the loading view is now visible, false if it's hidden
     */
    void onLoadingViewVisibleChanged(boolean isShowing);

}
