package com.yahoo.mobile.client.android.tripledots.config

/**
 * A permanent menu item is either a header or a content item under it.
 */
enum class TDSPermanentMenuType {
    Header,
    Content
}
