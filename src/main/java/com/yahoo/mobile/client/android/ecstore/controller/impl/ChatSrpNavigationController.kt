/*
 * Navigates inside one host fragment's child fragment manager. A push replaces whatever is in the
 * search result container and records that step on the back stack, and a pop reverses the latest
 * step at once. All tab, top-fragment and removal calls just forward to the NavigationController
 * defaults.
 */
package com.yahoo.mobile.client.android.ecstore.controller.impl

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.FragmentPushMode
import com.yahoo.mobile.client.android.libs.ecmix.navigation.NavigationController
import com.yahoo.mobile.client.android.libs.ecmix.navigation.TabFragmentController

internal class ChatSrpNavigationController: NavigationController {
    constructor(fragment: Fragment) {
        this.fragment = fragment
    }

    override fun getCurrentTabFragment(): Fragment? = super.getCurrentTabFragment()

    override fun getCurrentTabFragmentController(): TabFragmentController? = super.getCurrentTabFragmentController()

    override fun getTabFragmentById(id: String): Fragment? {
        return super.getTabFragmentById(id)
    }

    override fun getTabFragmentControllerById(id: String): TabFragmentController? {
        return super.getTabFragmentControllerById(id)
    }

    override fun getTopFragment(): Fragment? {
        return super.getTopFragment()
    }

    override fun getTopFragmentController(): FragmentController? {
        return super.getTopFragmentController()
    }

    override fun popFragment() {
        val manager: FragmentManager = fragment.childFragmentManager
        manager.popBackStack()
        // This runs the queued pop right away, so code reading fragment state just after
        // popFragment already sees the earlier fragment.
        manager.executePendingTransactions()
    }

    override fun pushChildFragment(
            childFragment: Fragment, enterAnimRes: Int, exitAnimRes: Int,
            popEnterAnimRes: Int, popExitAnimRes: Int, tag: String,
            pushMode: FragmentPushMode, allowStateLoss: Boolean
    ) {
        val transaction: FragmentTransaction = fragment.childFragmentManager.beginTransaction()
        // Animations only apply to operations added after they are set
        transaction.setCustomAnimations(enterAnimRes, exitAnimRes, popEnterAnimRes, popExitAnimRes)
        // Because replace removes the current occupant, the container shows only one pushed
        // fragment. The tag also names the back stack entry.
        transaction.replace(R.id.search_result_container, childFragment, tag)
        // The back stack entry lets popFragment undo this replace and bring back the previous
        // fragment with the pop animations.
        transaction.addToBackStack(tag)
        // commitAllowingStateLoss does not throw after the activity has saved its state, as commit
        // does, but the change may be lost on restore.
        if (allowStateLoss) {
            transaction.commitAllowingStateLoss()
        } else {
            transaction.commit()
        }
    }

    override fun removeAllFragments() {
        super.removeAllFragments()
    }

    override fun removeTabFragment(tabId: String) {
        super.removeTabFragment(tabId)
    }

    override fun setCurrentTabFragment(fragment: Fragment?) {
        super.setCurrentTabFragment(fragment)
    }

    override fun switchTabFragment(id: String, tabFragment: Fragment) {
        super.switchTabFragment(id, tabFragment)
    }

    /**
     * This host's child fragment manager holds every fragment this controller pushes or pops.
     */
    private val fragment: Fragment
}
