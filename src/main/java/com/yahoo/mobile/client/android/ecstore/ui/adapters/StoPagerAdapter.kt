/*
 * Backs a ViewPager2 with tabs kept in three parallel lists: fragment, title and stable id. Ids
 * come from a counter that only grows, so a tab inserted mid-list still gets an id no other tab
 * has used. containsItem and findFragment look fragments up by that id.
 */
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
     * fragments, tabTitles and itemIds are parallel lists. All must change together so that one
     * index refers to one tab.
     */
    private val fragments = mutableListOf<Fragment>()
    private val tabTitles = mutableListOf<CharSequence>()
    private val itemIds = mutableListOf<Long>()
    private var nextItemId = 0L

    fun addTab(fragment: Fragment, title: CharSequence) {
        fragments.add(fragment)
        tabTitles.add(title)
        // For example, after two addTab calls the ids are 0 and 1, and insertTab(0, ...) then
        // yields ids [2, 0, 1].
        itemIds.add(nextItemId++)
    }

    override fun getItemId(position: Int): Long {
        return itemIds[position]
    }

    override fun containsItem(itemId: Long): Boolean {
        return itemIds.contains(itemId)
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * This relies on FragmentStateAdapter tagging fragments "f" plus the item id of the position.
     */
    fun findFragment(position: Int): Fragment?
            = itemIds.getOrNull(position)?.let { fragmentManager.findFragmentByTag("f$it") }

    override fun getItemCount(): Int {
        return fragments.size
    }

    fun getPageTitle(position: Int): CharSequence {
        val count = tabTitles.size
        // Out-of-range positions give an empty title instead of throwing.
        return if (position < 0 || count <= position) "" else tabTitles[position]
    }

    fun insertTab(position: Int, fragment: Fragment, title: CharSequence) {
        fragments.add(position, fragment)
        tabTitles.add(position, title)
        // Later tabs shift one index along with their fragments and titles, which keeps the three
        // lists aligned.
        itemIds.add(position, nextItemId++)
    }
}
