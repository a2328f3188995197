/*
 * Holds three static callbacks for a banner fragment's listener; each takes the listener as its
 * first argument and does nothing.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

public final class ECFullSiteBannerListenerKt {

    public static void onCloseButtonClicked(ECFullSiteBannerFragment.Listener thiz) {
        // no-op
    }

    public static void onDialogCancel(ECFullSiteBannerFragment.Listener thiz) {
        // no-op
    }

    public static void onImageViewClicked(ECFullSiteBannerFragment.Listener thiz,
                                          String bannerImageUrl) {
        // no-op
    }
}
