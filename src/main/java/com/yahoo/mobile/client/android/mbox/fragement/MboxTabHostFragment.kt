/*
 * Hosts a ViewPager2 of message tabs linked to a TabLayout, with each page served by
 * TabPagerAdapter, and turns local broadcasts into per-tab refreshes and red-dot badges. onCreate
 * reads the config from the arguments, registers the broadcast receiver and logs the first screen
 * view. onViewCreated then builds the adapter and the tab mediator, and gives each tab a custom
 * view whose TabViewHolder is kept in the tab's tag. Page changes clear that tab's red dot and log
 * tracking events, and broadcasts are handled only while the fragment is at least STARTED.
 * setMessageFilter only reaches the adapter if it is called before onViewCreated, while the click
 * listener is forwarded at call time.
 */
package com.yahoo.mobile.client.android.mbox.fragement

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager2.widget.ViewPager2
import androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayout.Tab
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.mbox.adapter.TabPagerAdapter
import com.yahoo.mobile.client.android.mbox.adapter.viewholder.TabViewHolder
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageClickListener
import com.yahoo.mobile.client.android.mbox.listener.MboxMessageFilter
import com.yahoo.mobile.client.android.mbox.model.MboxMessage
import com.yahoo.mobile.client.android.mbox.model.MboxTabConfig
import com.yahoo.mobile.client.android.mbox.model.MboxTabHostConfig
import com.yahoo.mobile.client.android.mbox.tracking.FlurryParams
import com.yahoo.mobile.client.android.mbox.tracking.MboxSpaceType
import com.yahoo.mobile.client.android.mbox.tracking.Tracker
import com.yahoo.mobile.client.android.mbox.util.withMboxStyle
import com.yahoo.platform.mobile.messaging.mbox.R

/**
 * Display multi tabs in one fragment, each tab will show messages with different space.
 * This fragment should nest into other fragments.
 *
 *
 * It supports two types of event:
 * 1. new message received
 * 2. need to show a red dot in a tab
 */
class MboxTabHostFragment : Fragment() {

    /**
     * Set in onCreate from the arguments; every later callback reads it, so none of them may run
     * before onCreate.
     */
    private lateinit var tabHostConfig: MboxTabHostConfig
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    /**
     * Created in onViewCreated; handleNewMessage reads its registered fragments, so a broadcast
     * handled before the view exists would fail.
     */
    private lateinit var adapter: TabPagerAdapter

    private var messageFilter: MboxMessageFilter? = null

    /**
     * The space id for the MessageList type, reused by every tracking call in this fragment.
     */
    private var spaceId: Long = 0L

    /**
     * Time of the last handled new-message broadcast in epoch millis; starting at 0 lets the first
     * broadcast through.
     */
    private var newMessageCheckTime: Long = 0

    private var messageClickListener: MboxMessageClickListener? = null

    /**
     * Stable forwarder given to the adapter, so the outer listener can be replaced later or
     * cleared in onDestroy without touching the adapter.
     */
    private val onMessageClicked = object : MboxMessageClickListener {
        override fun onMessageClicked(message: MboxMessage) {
            messageClickListener?.onMessageClicked(message)
        }
    }

    /**
     * Keeps each TabViewHolder's selected look in step with TabLayout selection; reselecting a tab
     * changes nothing.
     */
    private val onTabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: Tab) {
            viewHolder(tab).setSelected(true)
        }

        override fun onTabUnselected(tab: Tab) {
            viewHolder(tab).setSelected(false)
        }

        override fun onTabReselected(tab: Tab) {
        }
    }

    private val onPageChanged = object : OnPageChangeCallback() {
        // Fires when the user switches pages; it hides the new tab's badge and logs the tab click
        // with the position as link position.
        override fun onPageSelected(position: Int) {

            // need to reset red dot when switch tab
            handleShowingRedDot(position, false)
            Tracker.trackMessageList(tabHostConfig, position)
            val config = tabHostConfig.tabs[position]
            val params = FlurryParams()
                .screenName(config.i13nParamOfScreenName)
                .spaceId(spaceId.toString())
                .linkPosition(position.toString())
                .tabName(config.title)
            Tracker.logEvent("mboxsdk_tab_click", spaceId, params)
        }
    }

    /**
     * The tag is set in onViewCreated; a tab without a holder would make this cast throw.
     */
    private fun viewHolder(tab: Tab): TabViewHolder {
        return tab.tag as TabViewHolder
    }

    private val messageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // we just handle the message in active state
            if (!lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                return
            }

            when (intent.action) {
                "mbox_event_new_message" -> handleNewMessage()
                "mbox_event_show_reddot" -> {
                    // 9999 is used when the extra is missing; getTabAt then returns null, so no
                    // badge is shown.
                    val position = intent.getIntExtra("position", 9999)
                    handleShowingRedDot(position, true)
                }
            }
        }
    }

    /**
     * handle new message, we will inform all fragments who are registered in adapter
     * there is a total refresh data time gap for 30 secs
     */
    fun handleNewMessage() {

        // ignore new message events arriving within the check duration
        if (System.currentTimeMillis() - newMessageCheckTime < NEW_MESSAGE_CHECK_DURATION) {
            return
        }

        // tell fragment to refresh message task queue
        val registeredFragments = adapter.registeredFragments
        // Each index is treated as a page position; for example, with three fragments and page 1
        // current, they receive false, true, false.
        val size = registeredFragments.size()
        for (idx in 0 until size) {
            val fragment = registeredFragments[idx] as TabFragment
            if (viewPager.currentItem == idx) {
                fragment.handleNewMessageEvent(true)
            } else {
                fragment.handleNewMessageEvent(false)
            }
        }
        // Stamped after dispatch, so with broadcasts at 0s, 10s and 31s, only the first and third
        // are handled.
        newMessageCheckTime = System.currentTimeMillis()
    }

    /**
     * handle red dot
     *
     * @param enable, it will show red dot if the tab is not the current one, or hide the red dot when false
     */
    fun handleShowingRedDot(position: Int, enable: Boolean) {
        // TabLayout returns null for a position out of range, which makes both branches do
        // nothing.
        val tab = tabLayout.getTabAt(position)
        if (tab != null) {
            if (enable) {
                // The tab on screen is never badged, because the user is already looking at it.
                if (viewPager.currentItem != position) {
                    viewHolder(tab).setRedDotVisible(true)
                }
            } else {
                viewHolder(tab).setRedDotVisible(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws unless the fragment was built with arguments holding the config, as newInstance
        // does.
        val args = arguments ?: throw IllegalStateException("args is null")
        val config = args.getParcelable<MboxTabHostConfig>("tabHostConfig")
            ?: throw IllegalStateException("tabHostConfig is null")
        tabHostConfig = config
        spaceId = config.spaceIdConfig.getSpaceId(MboxSpaceType.MessageList)

        // register receiver for new message and show red dot event
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        val filter = IntentFilter("mbox_event_new_message")
        // One receiver handles both actions, so the single unregister call in onDestroy removes
        // both registrations.
        broadcastManager.registerReceiver(messageReceiver, filter)

        val filter2 = IntentFilter("mbox_event_show_reddot")
        broadcastManager.registerReceiver(messageReceiver, filter2)

        // track enter MessageList Tab
        val fisrtTab = tabHostConfig.tabs[0]
        val params = FlurryParams()
            .screenName(fisrtTab.i13nParamOfScreenName)
            .tabName(fisrtTab.title)
            .spaceId(spaceId.toString())

        Tracker.logScreenView(fisrtTab.i13nScreenName, fisrtTab.i13nEventName, spaceId, params)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.mbox_fragment_tab_host, container, false)
    }

    override fun onDestroy() {
        // Pairs with the registration in onCreate, keeping both in the same lifecycle scope.
        val broadcastManager = LocalBroadcastManager.getInstance(requireContext())
        broadcastManager.unregisterReceiver(messageReceiver)
        messageClickListener = null
        messageFilter = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        // These callbacks are tied to the view, so they are removed with it to avoid holding a
        // destroyed view.
        viewPager.unregisterOnPageChangeCallback(onPageChanged)
        tabLayout.removeOnTabSelectedListener(onTabSelectedListener)
        super.onDestroyView()
    }

    /**
     * Clones the inflater into an mbox-styled context, so layouts inflated by this fragment use
     * the configured theme; it needs tabHostConfig from onCreate.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val li = super.onGetLayoutInflater(savedInstanceState)
        return li.cloneInContext(
            requireContext().withMboxStyle(
                tabHostConfig.uiSpec.forceThemeId
            )
        )
    }

    @SuppressLint("InflateParams")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        viewPager = view.findViewById(R.id.viewpager)
        tabLayout = view.findViewById(R.id.sliding_tabs)

        adapter = TabPagerAdapter(childFragmentManager, lifecycle, tabHostConfig).apply {
            // The adapter receives the same argument bundle this fragment was created with.
            setTabHostArgs(arguments ?: throw IllegalArgumentException("Required value was null."))
            setMessageClickListener(onMessageClicked)
            setMessageFilter(messageFilter)
        }

        viewPager.adapter = adapter
        // Setting the limit to the tab count keeps every page's fragment created instead of only
        // the visible one.
        viewPager.offscreenPageLimit = tabHostConfig.tabs.size

        viewPager.registerOnPageChangeCallback(onPageChanged)
        // attach() creates one tab per adapter page and titles it from the config at the same
        // index.
        TabLayoutMediator(
            tabLayout, viewPager
        ) { tab: Tab, position: Int ->
            tab.text = tabHostConfig.tabs[position].title
        }.attach()
        // Added after the initial tab is selected, so the loop below must mark that first
        // selection itself.
        tabLayout.addOnTabSelectedListener(onTabSelectedListener)

        val tabCount = tabLayout.tabCount
        (0 until tabCount).forEach { idx ->
            val tab = tabLayout.getTabAt(idx)
            if (tab != null) {
                // Inflates with the themed layoutInflater and no parent; the tab's custom view
                // takes the resulting layout.
                val itemView = layoutInflater.inflate(R.layout.mbox_item_tab, null)
                val holder = TabViewHolder(itemView).also {
                    it.bindTo(tabHostConfig.tabs[idx])
                }
                // Only the initially selected tab gets the selected state here; later changes come
                // through onTabSelectedListener.
                if (idx == tabLayout.selectedTabPosition) {
                    holder.setSelected(true)
                }
                tab.customView = itemView
                tab.tag = holder
            }
        }

        // Hiding the bar leaves the pager working, so pages can still be swiped.
        if (!tabHostConfig.uiSpec.showTabBar) {
            tabLayout.visibility = View.GONE
        }
    }

    /**
     * The adapter receives this value only in onViewCreated, so calls made later do not reach it.
     */
    fun setMessageFilter(filter: MboxMessageFilter) {
        messageFilter = filter
    }

    fun setOnMessageClickListener(listener: MboxMessageClickListener) {
        messageClickListener = listener
    }

    companion object {

        /**
         * 30,000 ms; new-message broadcasts closer together than this are ignored.
         */
        private const val NEW_MESSAGE_CHECK_DURATION = 30 * 1000

        /**
         * Stores the config under the key that onCreate reads, so it survives fragment recreation.
         */
        fun newInstance(tabHostConfig: MboxTabHostConfig): MboxTabHostFragment {
            val args = Bundle().apply {
                putParcelable("tabHostConfig", tabHostConfig)
            }
            return MboxTabHostFragment().apply {
                arguments = args
            }
        }
    }
}
