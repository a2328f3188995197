/*
 * Holds the event name strings sent when the user moves to the shopping, auction or store tab or
 * taps the switch icon.
 */
package com.yahoo.mobile.client.android.libs.ecmix.tracking

object TrackingEvent {

    /** 0	當點擊或下拉到商城頁時 */
    const val TAB_BAR_TO_SHOPPING = "tabbar_toshopping_click"

    /** 1	當點擊或下拉到拍賣頁時 */
    const val TAB_BAR_TO_AUCTION = "tabbar_toauction_click"

    /** 2	當點擊或下拉到商店頁時 */
    const val TAB_BAR_TO_STORE = "tabbar_tostore_click"

    /** 3	當點icon時 */
    const val TAB_BAR_SWITCH_ICON_CLICK = "tabbar_switchicon_click"
}
