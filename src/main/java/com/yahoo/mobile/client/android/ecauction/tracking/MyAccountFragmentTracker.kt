/*
 * Maps the account page's tab index to the buyer or seller manage screen and logs that screen view
 * with empty params.
 */
package com.yahoo.mobile.client.android.ecauction.tracking

/**
 * Tracker for [MyAccountFragment].
 */
class MyAccountFragmentTracker {

    fun logScreen(index: Int) {
        getScreenNameByTabIndex(index)?.let {
            FlurryTracker.logScreen(it, ECEventParams())
        }
    }

    /**
     * Index 0 gives the buyer screen and 1 the seller screen; any other index, such as -1 or 2,
     * yields null, and logScreen then logs nothing.
     */
    private fun getScreenNameByTabIndex(index: Int): ECTracker.ScreenName? {
        return when (index) {
            0 -> FlurryTracker.SCREEN_NAME_ACCOUNT_MANAGE_BUYER
            1 -> FlurryTracker.SCREEN_NAME_ACCOUNT_MANAGE_SELLER
            else -> null
        }
    }
}
