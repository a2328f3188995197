package com.yahoo.mobile.client.android.libs.ecmix.tabbar

import androidx.fragment.app.Fragment

/**
 * Makes the first fragment of the tab with the given id; ECSuperTabContainerFragment creates it
 * from its class name, so an implementation has a constructor without arguments.
 */
interface TabFragmentFactory {
    fun createFragment(id: String): Fragment
}
