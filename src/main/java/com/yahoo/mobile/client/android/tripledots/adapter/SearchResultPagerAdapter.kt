package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.yahoo.mobile.client.android.tripledots.fragment.SearchResultPagerFragment
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchEntry
import com.yahoo.mobile.client.android.tripledots.uimodel.SearchResultTab

/**
 * Supplies a ViewPager2 with one SearchResultPagerFragment page per search result tab. Each page's
 * arguments bundle carries the shared channel ID and entry plus that page's own tab. The fragment
 * manager is kept so a page's live fragment can be looked up again by position.
 */
internal class SearchResultPagerAdapter(
    lifecycle: Lifecycle,
    private val fragmentManager: FragmentManager,
    private val tabs: List<SearchResultTab>,
    private val channelId: String? = null,
    private val entry: SearchEntry?
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int {
        return tabs.size
    }

    override fun createFragment(position: Int): Fragment {
        return SearchResultPagerFragment().also {
            it.arguments = SearchResultPagerFragment.FragmentArgs().apply {
                this.channelId = this@SearchResultPagerAdapter.channelId
                currentTab = tabs[position]
                this.entry = this@SearchResultPagerAdapter.entry
            }.bundle
        }
    }

    // ViewPager2 tags its fragments as "f" + position
    fun getChannelFragmentOrNull(position: Int): SearchResultPagerFragment? {
        // Returns null when no fragment with that tag is attached, for example for a page that has
        // not been created yet.
        return fragmentManager.findFragmentByTag("f$position") as? SearchResultPagerFragment
    }
}
