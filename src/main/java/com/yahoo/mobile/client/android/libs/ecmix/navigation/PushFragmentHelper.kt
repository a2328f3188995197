/*
 * Queues fragments and later shows each one on top of the one queued before it inside an
 * ECSuperTabFragment. Callers chain addPendingFragment, then call pushPendingFragments. That call
 * waits for the tab fragment to resume, then waits for each host fragment to resume before pushing
 * onto it. Subclasses can take over a push by returning true from onPushChildFragment.
 */
package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment

open class PushFragmentHelper(internal val tabFragment: ECSuperTabFragment) {

    internal var topFragment : Fragment? = null
    internal val pendingFragments: MutableList<Fragment> = mutableListOf()

    /**
     * To handle the details for different type of pending fragment
     */
    internal fun pushChildFragment(topFragment: Fragment, pendingFragment: Fragment) {
        if(onPushChildFragment(topFragment, pendingFragment)) {
            return
        }
        // An ECSuperFragment goes onto the tab's own stack. A DialogFragment is shown in the
        // host's child manager, tagged with its class name, if not already added. Other types are
        // ignored.
        when (pendingFragment) {
            is ECSuperFragment -> {
                tabFragment.pushFragment(pendingFragment)
            }
            is DialogFragment -> {
                if (!pendingFragment.isAdded) {
                    pendingFragment.show(
                        topFragment.childFragmentManager,
                        pendingFragment::class.java.simpleName
                    )
                }
            }
        }
    }

    protected open fun onPushChildFragment(topFragment: Fragment, pendingFragment: Fragment): Boolean {
        return false
    }

    /**
     * Add pending fragment. Make sure to call pushPendingFragments() after this
     */
    fun addPendingFragment(fragment: Fragment): PushFragmentHelper {
        pendingFragments.add(fragment)
        return this
    }

    /**
     * Push all pending fragments
     */
    fun pushPendingFragments() {
        tabFragment.lifecycleScope.launchWhenResumed {
            pendingFragments.forEach { pendingFragment ->
                val fragment = topFragment ?: tabFragment.topFragment
                fragment.lifecycleScope.launchWhenResumed {
                    pushChildFragment(fragment, pendingFragment)
                }
                // Updated at once, not after the inner push, so the next entry is placed on this
                // one.
                topFragment = pendingFragment
            }
            pendingFragments.clear()
        }
    }
}
