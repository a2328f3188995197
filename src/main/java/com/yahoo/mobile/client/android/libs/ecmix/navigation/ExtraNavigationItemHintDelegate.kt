package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.view.View
import android.view.Window

/**
 * Unlike the tutorial delegate, showing a hint needs the Window as well as the anchor view.
 */
interface ExtraNavigationItemHintDelegate {

    /**
    * Show extra navigation item hint
    */
    fun showExtraNavigationItemHint(window: Window, anchorView: View)

    /**
     * Clear extra navigation item hint
     */
    fun clearExtraNavigationItemHintDisplayed()

    /**
     * Return true if extra navigation item hint was shown
     */
    fun isExtraNavigationItemHintDisplayed(): Boolean
}
