/*
 * Pushes a child fragment onto a tab container, passing along a back-stack tag and enter and exit
 * animation ids.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.activity

import com.yahoo.mobile.client.android.ecshopping.ui.fragments.BaseTabContainerFragment
import com.yahoo.mobile.client.android.ecshopping.ui.fragments.ECFragment

fun pushChildFragment(currentFragment: BaseTabContainerFragment?, childFragment: ECFragment?, popBackTag: String?, enterAnimId: Int, exitAnimId: Int) = with(currentFragment) {
    // A null container makes the call do nothing and return null.
    this?.pushFragment(childFragment, popBackTag, enterAnimId, exitAnimId)
}
