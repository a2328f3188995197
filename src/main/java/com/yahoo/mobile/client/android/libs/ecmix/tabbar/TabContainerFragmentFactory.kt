package com.yahoo.mobile.client.android.libs.ecmix.tabbar

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabContainerFragment

/**
 * Makes the container fragment of the tab with the given id.
 */
interface TabContainerFragmentFactory {
    fun create(tabId: String): ECSuperTabContainerFragment
}
