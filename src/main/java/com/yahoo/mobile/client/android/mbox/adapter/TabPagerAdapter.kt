/*
 * Creates one TabFragment per tab in the host config, built from that tab's config, the host
 * config and its position. Each new fragment receives the click listener and message filter held
 * at that moment. Created fragments are kept by position in registeredFragments.
 */
package com.yahoo.mobile.client.android.mbox.adapter

import android.os.Bundle
import android.util.SparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.yahoo.mobile.client.android.mbox.fragement.TabFragment
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig

class TabPagerAdapter(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val tabHostConfig: MboxTabHostConfig
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * Read only when a fragment is created, so a later change does not reach fragments that
     * already exist.
     */
    private var onMessageClickListener: MboxMessageClickListener? = null

    private var messageFilter: MboxMessageFilter? = null

    private var tabHostArguments: Bundle? = null

    /**
     * Maps page position to the fragment most recently created for it; a recreated page replaces
     * the earlier entry.
     */
    val registeredFragments = SparseArray<Fragment>()

    override fun createFragment(position: Int): Fragment {
        // The position indexes tabs directly, matching getItemCount, so it stays in range while
        // the tab list is unchanged.
        val tabConfig = tabHostConfig.tabs[position]
        val args = Bundle().apply {
            putAll(tabHostArguments)
        }
        return TabFragment.Builder()
            .setTabConfig(tabConfig)
            .setTabHostConfig(tabHostConfig)
            .setPosition(position)
            .build().also { fragment ->
                registeredFragments.put(position, fragment)
                fragment.setMessageClickListener(onMessageClickListener)
                fragment.setMessageFilter(messageFilter)
            }
    }

    override fun getItemCount(): Int = tabHostConfig.tabs.size

    fun setMessageClickListener(listener: MboxMessageClickListener?) {
        onMessageClickListener = listener
    }

    fun setMessageFilter(filter: MboxMessageFilter?) {
        messageFilter = filter
    }

    fun setTabHostArgs(args: Bundle) {
        tabHostArguments = args
    }
}
