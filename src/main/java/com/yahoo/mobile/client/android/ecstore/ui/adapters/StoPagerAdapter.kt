package com.yahoo.mobile.client.android.ecstore.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

class StoPagerAdapter(
    private val fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * fragments and tabTitles are parallel lists. Both must change together so that one index
     * refers to one tab.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<CharSequence>()

    fun addTab(fragment: Fragment, title: CharSequence) {
        fragments.add(fragment)
        tabTitles.add(title)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * This relies on FragmentStateAdapter tagging fragments "f" plus the item id, which equals the
     * position while getItemId is not overridden.
     */
    fun findFragment(position: Int): Fragment?
            = fragmentManager.findFragmentByTag("f$position")

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getPageTitle(position: Int): CharSequence {
        val count = tabTitles.size
        // An out-of-range position returns an empty title instead of throwing.
        return if (position < 0 || count <= position) "" else tabTitles[position]
    }

    /**
     * Inserting shifts every later tab up by one in both lists.
     */
    fun insertTab(position: Int, fragment: Fragment, title: CharSequence) {
        fragments.add(position, fragment)
        tabTitles.add(position, title)
    }
}
