/*
 * Supplies ViewPager2 with one ChannelFragment per ChannelTab and keeps the tabs itself as a
 * mutable list. Callers can queue a one-shot callback that runs once the fragment at a given
 * position is created, and can look up a live fragment by position.
 */
package com.yahoo.mobile.client.android.tripledots.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.tripledots.fragment.ChannelFragment
import com.yahoo.mobile.client.android.tripledots.fragment.factory.ChannelFragmentFactory
import com.yahoo.mobile.client.android.tripledots.model.ChannelTab

class ChannelPagerAdapter(
        private val fragmentManager: FragmentManager,
        lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle), MutableList<ChannelTab> by DefaultDataSet() {
    /**
     * Holds at most one pending callback per position, and a later registration replaces an
     * earlier one.
     */
    private val pendingConfigsByIndex = mutableMapOf<Int, (ChannelFragment) -> Unit>()

    private val fragmentFactory = ChannelFragmentFactory()

    override fun createFragment(position: Int): Fragment {
        val tab = get(position)
        val channelFragment = fragmentFactory.create(tab)
        channelFragment.lifecycleScope.launchWhenCreated {
            // remove runs the callback once. A callback registered after this page's creation
            // waits for the next createFragment at that position.
            pendingConfigsByIndex.remove(position)?.invoke(channelFragment)
        }
        return channelFragment
    }

    override fun getItemCount(): Int = size

    fun doOnFragmentCreated(position: Int, block: (ChannelFragment) -> Unit) {
        pendingConfigsByIndex[position] = block
    }

    fun getChannelFragmentOrNull(position: Int): ChannelFragment? {
        // FragmentStateAdapter tags each fragment "f" plus its item id, which by default equals
        // the position.
        return fragmentManager.findFragmentByTag("f$position") as? ChannelFragment
    }
}
