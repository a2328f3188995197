package com.yahoo.mobile.client.android.libs.ecmix.navigation

import android.view.View

/**
 * Delegate to show extra navigation item tutorial
 */
interface ExtraNavigationItemTutorialDelegate {

    /**
     * Show extra navigation item tutorial
     */
    fun showExtraNavigationItemTutorial(anchorView: View)

    /**
     * Return true if extra navigation item tutorial was shown
     */
    fun isExtraNavigationItemTutorialDisplayed(): Boolean
}
