package com.yahoo.mobile.client.android.ecauction.controller

import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.ecmix.tabbar.TabBarController

/**
 * Clears the current tab selection.
 */
fun TabBarController.resetCurrentTab() {
  setCurrentTab("")
}

fun TabBarController.showCartTabWithRedDot(count: Int) {
  setBadge(R.id.tab_cart, count)
}

fun TabBarController.showChatTabWithRedDot(count: Int) {
  setBadge(R.id.tab_chat, count)
}

/**
 * Takes a shown flag rather than a count, unlike the cart and chat badges.
 */
fun TabBarController.showMyAccountRedDot(isShown: Boolean) {
  setBadge(R.id.tab_my_account, isShown)
}
