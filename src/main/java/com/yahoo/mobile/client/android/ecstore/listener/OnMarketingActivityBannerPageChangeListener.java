package com.yahoo.mobile.client.android.ecstore.listener;

/**
 * Told which marketing banner page is shown.
 */
public interface OnMarketingActivityBannerPageChangeListener {
    void onMarketingActivityBannerPageChanged(int position);
}
