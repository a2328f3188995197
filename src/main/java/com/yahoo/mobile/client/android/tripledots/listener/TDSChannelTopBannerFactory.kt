package com.yahoo.mobile.client.android.tripledots.listener

import android.view.View

/**
 * Supplied by the app: creates the banner that a channel shows at its top.
 */
interface TDSChannelTopBannerFactory {
    fun create(listener: TDSChannelTopBannerListener): View
}
