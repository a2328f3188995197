package com.yahoo.mobile.client.android.ecauction.view

/**
 * Screen contract of the broadcast editor's product picker.
 */
interface BroadcastProductPickerView {
    /** The picked product's page link and title, to become the broadcast item's link. */
    fun notifyProductPicked(url: String, title: String)

    fun closeFragment()
}
