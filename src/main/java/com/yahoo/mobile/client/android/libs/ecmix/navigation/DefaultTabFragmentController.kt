/*
 * Adapts an ECSuperTabFragment to TabFragmentController by forwarding every call and property
 * straight to the wrapped fragment, and it holds no state of its own. DefaultNavigationController
 * creates a new instance on each lookup, so each instance is a short-lived view of the fragment.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment

class DefaultTabFragmentController(private val tabFragment: ECSuperTabFragment) :
    TabFragmentController {
    override fun canPopContent(): Boolean {
        return tabFragment.canPopContent()
    }

    override fun canPopFragment(): Boolean {
        return tabFragment.canPopFragment()
    }

    override fun clearBackStackImmediate() {
        tabFragment.clearBackStackImmediate()
    }

    override val activity: FragmentActivity?
        get() = tabFragment.activity
    override val childFragmentManager: FragmentManager
        get() = tabFragment.childFragmentManager

    override fun onBackPressed(): Boolean {
        return tabFragment.onBackPressed()
    }

    override fun scrollToTop() {
        return tabFragment.scrollToTop()
    }
}
