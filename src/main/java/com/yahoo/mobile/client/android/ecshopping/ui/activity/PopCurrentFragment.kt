/*
 * Pops the top fragment from the given tab container's back stack.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment

fun popCurrentFragment(currentFragment: BaseTabContainerFragment) = with(currentFragment) {
    popFragment()
}
