/*
 * Calls the tab container's popFragmentImmediate to remove its top fragment.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment

fun popFragmentImmediately(currentFragment: BaseTabContainerFragment) = with(currentFragment) {
    popFragmentImmediate()
}
