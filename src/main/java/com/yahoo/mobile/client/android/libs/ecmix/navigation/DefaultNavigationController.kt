/*
 * Keeps one top-level ECSuperTabFragment per tab id inside a container of the activity, and
 * switches tabs by hiding the current tab fragment and then adding or showing the target. stacks
 * maps tab ids to their fragments, and currentTabFragment is the visible one. Push, pop and
 * top-fragment lookups all go to the current tab, so they do nothing or return null until a tab
 * has been switched to or set. Every transaction is committed allowing state loss.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.annotation.AnimRes
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.deeplink.findDeepLinkController
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment

class DefaultNavigationController(
    private val activity: FragmentActivity,
    @IdRes private val containerId: Int
) : NavigationController {

    private val stacks: MutableMap<String, ECSuperTabFragment> = mutableMapOf()
    private var currentTabFragment: ECSuperTabFragment? = null

    override fun getCurrentTabFragment(): Fragment? {
        return currentTabFragment
    }

    override fun getCurrentTabFragmentController(): TabFragmentController? {
        return currentTabFragment?.let { DefaultTabFragmentController(it) }
    }

    override fun getTabFragmentById(id: String): Fragment? {
        return stacks[id]
    }

    override fun getTabFragmentControllerById(id: String): TabFragmentController? {
        return stacks[id]?.let { DefaultTabFragmentController(it) }
    }

    override fun getTopFragment(): Fragment? {
        return currentTabFragment?.topFragment
    }

    override fun getTopFragmentController(): FragmentController? {
        return currentTabFragment?.topFragment?.let { DefaultFragmentController(it) }
    }

    override fun popFragment() {
        currentTabFragment?.popFragment()
    }

    override fun pushChildFragment(
        childFragment: Fragment,
        @AnimRes enterAnimId: Int,
        @AnimRes exitAnimId: Int,
        @AnimRes popEnterAnimId: Int,
        @AnimRes popExitAnimId: Int,
        tag: String,
        pushMode: FragmentPushMode,
        allowStateLoss: Boolean
    ) {

        currentTabFragment?.pushFragment(
            childFragment,
            enterAnimId,
            exitAnimId,
            popEnterAnimId,
            popExitAnimId,
            tag,
            pushMode,
            allowStateLoss
        )
    }

    override fun removeAllFragments() {
        activity.supportFragmentManager.beginTransaction().also { ft ->
            stacks.values.forEach { f ->
                ft.remove(f)
            }
        }.commitAllowingStateLoss()
        // The current tab is dropped as well, so push and pop do nothing until the next switch.
        stacks.clear()
        currentTabFragment = null
    }

    override fun removeTabFragment(tabId: String) {
        // Unknown ids are ignored, and currentTabFragment stays as it is even when it is this tab.
        stacks[tabId]?.also { fragment ->
            // remove tab fragment
            stacks.remove(tabId)
            activity.supportFragmentManager.beginTransaction().also { ft ->
                ft.remove(fragment)
            }.commitAllowingStateLoss()
        }
    }

    override fun setCurrentTabFragment(tabFragment: Fragment?) {
        // Any fragment that is not an ECSuperTabFragment, including null, clears the current tab.
        currentTabFragment = tabFragment as? ECSuperTabFragment
    }

    override fun switchTabFragment(id: String, tabFragment: Fragment) {
        // Throws IllegalStateException for any other fragment type before any state changes.
        if (tabFragment !is ECSuperTabFragment) error("Can't cast given fragment to ECSuperTabFragment")
        // The first fragment stored for an id is kept; a different one switched in later under the
        // same id is shown but not stored.
        if (stacks[id] == null) {
            stacks[id] = tabFragment
        }

        activity.findActionBarController()?.apply {
            setActionbarOwnerFragment(tabFragment)
        }
        activity.supportFragmentManager.beginTransaction().also { ft ->
            currentTabFragment?.also { ft.hide(it) }
            // The tag comes from the fragment's hashCode, so a fragment that was added earlier is
            // found again and shown rather than added twice.
            val tag = tabFragment.hashCode().toString()
            if (activity.supportFragmentManager.findFragmentByTag(tag) == null) {
                ft.add(containerId, tabFragment, tag)
            } else {
                ft.show(tabFragment)
            }
        }.commitAllowingStateLoss()
        currentTabFragment = tabFragment
        // The deep-link controller is told of the switch only after currentTabFragment has been
        // updated.
        activity.findDeepLinkController()?.onSwitchTabFragment(id)
    }

}
