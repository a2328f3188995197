package com.yahoo.mobile.client.android.ecstore.listener;

import com.yahoo.mobile.client.android.ecstore.models.PromoteStoreBanner;

/**
 * Told which store banner of the discovery stream was clicked.
 */
public interface OnDiscoveryStoreBannerClickListener {
    void onStoreBannerClicked(PromoteStoreBanner storeBanner, int position);
}
