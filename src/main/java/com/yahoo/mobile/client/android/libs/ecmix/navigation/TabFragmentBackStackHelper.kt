package com.yahoo.mobile.client.android.libs.ecmix.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperTabFragment

// Helper class for checking back stack status of tab fragment
internal class TabFragmentBackStackHelper(private val fragment: Fragment) {

    /**
     * Tab back stack count captured at registration; isTopFragment is true only while the count
     * still equals it.
     */
    private var backStackEntryCountOnAttach = 0

    /**
     * Returns this fragment if it is the tab fragment, else the nearest ancestor tab fragment, or
     * null if none.
     */
    fun getTabFragmentOrNull(): ECSuperTabFragment? {
        return when(fragment) {
            is ECSuperTabFragment -> fragment
            else -> {
                var parentFragment = fragment.parentFragment
                while(parentFragment != null && parentFragment !is ECSuperTabFragment) {
                    parentFragment = parentFragment.parentFragment
                }

                return parentFragment as? ECSuperTabFragment
            }
        }
    }

    // Only return TRUE for the TOP fragment in tab fragment
    fun isTopFragment(): Boolean {
        // Example: registered at count 2, one more push makes it 3 and this returns false until
        // popped back to 2. Without a tab fragment only isResumed decides.
        return getTabFragmentOrNull()?.let { tabFragment ->
            if (tabFragment.isStateSaved) {
                // processing onSaveInstanceState() so our backstack count may be out-of-date
                // better bet to get false and retry later than a potentially wrong true
                false
            } else {
                // rely on tab fragment back stack to determine whether this fragment has
                // backstack change before getting true back
                fragment.isResumed && tabFragment.childFragmentManager.backStackEntryCount == backStackEntryCountOnAttach
            }
        } ?: fragment.isResumed
    }

    /**
     * Once the tab fragment's state is saved, neither the count nor the listener is set, so the
     * count keeps its earlier value (0 initially).
     */
    fun registerOnTabFragmentBackStackChanged(listener: FragmentManager.OnBackStackChangedListener) {
        getTabFragmentOrNull()?.let { tabFragment ->
            if (!tabFragment.isStateSaved) {
                tabFragment.childFragmentManager.run {
                    backStackEntryCountOnAttach = backStackEntryCount
                    addOnBackStackChangedListener(listener)
                }
            }
        }
    }

    /**
     * Removal also requires the tab fragment to still be added and its state not saved.
     */
    fun unregisterOnTabFragmentBackStackChanged(listener: FragmentManager.OnBackStackChangedListener) {
        getTabFragmentOrNull()?.let { tabFragment ->
            if (!tabFragment.isStateSaved &&
                tabFragment.isAdded
            ) {
                tabFragment.childFragmentManager.run {
                    removeOnBackStackChangedListener(listener)
                }
            }
        }
    }
}
