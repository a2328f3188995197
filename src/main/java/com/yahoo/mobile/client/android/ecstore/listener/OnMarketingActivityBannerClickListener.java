package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.models.MarketingVisual;

/**
 * Told which marketing banner was clicked.
 */
public interface OnMarketingActivityBannerClickListener {
    void onMarketingActivityBannerClicked(int position, MarketingVisual banner);
}
