package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.ecstore.ui.fragments.StoFragment

/**
 * The adapter class used by tab pager view
 */
class TabFragmentStateAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * createFragment hands back these stored instances rather than creating new ones.
     */
    private val fragments = ArrayList<StoFragment>()

    /**
     * Add the tab fragment to the tab pager view
     * @param fragment fragment which is added to tab
     */
    fun addTab(fragment: StoFragment) {
        // Nothing here notifies the pager, so a tab added after attaching is not shown until the
        // adapter is notified.
        fragments.add(fragment)
    }

    /**
     * Get fragment by the item position
     */
    fun getItem(position: Int): Fragment? {
        // Returns null when out of range, whereas createFragment throws for the same index.
        return fragments.getOrNull(position)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }
}
