@file:JvmName("AucNavigationControllerKt")

package com.yahoo.mobile.client.android.ecauction.controller

import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController

/**
 * Pops every page pushed over the category tab's root at once, so the tab opens at its root.
 */
fun NavigationController.clearBackStackOfCategoryBaseContainerFragmentImmediately() {
    getTabFragmentControllerById(ECConstants.ECAUCTION_TAB_CATEGORY)?.clearBackStackImmediate()
}
