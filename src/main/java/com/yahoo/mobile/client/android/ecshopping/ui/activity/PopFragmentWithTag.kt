/*
 * Pops the tab container's back stack to the given tag through the popFragment overload.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment

fun popFragmentWithTag(currentFragment: BaseTabContainerFragment, popBackTag: String) = with(currentFragment) {
    popFragment(popBackTag)
}
