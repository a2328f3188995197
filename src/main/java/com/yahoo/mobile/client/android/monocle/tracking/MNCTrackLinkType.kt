/*
 * Link types, each carrying the exact string reported in tracking.
 */
package com.yahoo.mobile.client.android.monocle.tracking

internal enum class MNCTrackLinkType(val i13nValue: String) {
    Auction("toApp_bid"),
    Store("toApp_mall"),
    Shopping("toApp_buy"),
    Browser("inBrowser");
}
