/*
 * Shows a channel's pending bubbles in a ViewPager2 whose pages are PendingBubbleListFragment
 * instances, one per entry in tabs, with the tab strip shown only when there is more than one tab.
 * The host must call the four setters before the view is created, because onViewCreated and the
 * adapter read those lateinit fields. Clicks from the list pages come back through
 * onPendingBubbleEvent, keyed by tab index, and lead to the editor, the cancel flow or a
 * new-bubble request. Results flow both ways through FragmentResultManager: the editor's refresh
 * request reloads the scheduled list, and this fragment publishes under TAG when a new bubble is
 * requested.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSToastType
import com.yahoo.mobile.client.android.tripledots.datasource.DraftBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.MessageExtraDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubble
import com.yahoo.mobile.client.android.tripledots.datasource.PendingBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.ScheduledBubbleDataSource
import com.yahoo.mobile.client.android.tripledots.datasource.TDSCampaignDataSource
import com.yahoo.mobile.client.android.tripledots.delegation.channel.TDSChannelDelegate
import com.yahoo.mobile.client.android.tripledots.factory.DialogueFactory
import com.yahoo.mobile.client.android.tripledots.fragment.navigation.findNavController
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultListener
import com.yahoo.mobile.client.android.tripledots.fragment.result.FragmentResultManager
import com.yahoo.mobile.client.android.tripledots.fragment.viewmodel.PendingBubblePagerViewModel
import com.yahoo.mobile.client.android.tripledots.listener.TDSErrorHandlerFactory
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenter
import com.yahoo.mobile.client.android.tripledots.listener.TDSToastPresenterFactory
import com.yahoo.mobile.client.android.tripledots.model.TDSChannelTabUiSpec
import com.yahoo.mobile.client.android.tripledots.theme.withTdsStyle
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble
import com.yahoo.mobile.client.android.tripledots.utils.BundleArgs
import com.yahoo.mobile.client.android.tripledots.utils.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.ViewBinding
import com.yahoo.mobile.client.android.tripledots.utils.ViewBindingHolder
import com.yahoo.mobile.client.android.tripledots.utils.applyDefaultAnimation
import kotlinx.coroutines.flow.collect

/**
 * Fragment to display pending (scheduled & draft) bubbles in tabs.
 */
internal class PendingBubblePagerFragment : Fragment(), ViewBindingHolder<PendingBubblePagerFragment.ViewBindingImpl> by DefaultViewBindingHolder() {
    /**
     * The order of these constants is not the page order; page order comes from the tabs list, and
     * every handler looks a Tab up by its index in that list.
     */
    enum class Tab {
        ScheduledBubbles,
        DraftBubbles;

        /**
         * Builds a fresh data source for each page; only the scheduled source is tied to the
         * channel, and the draft source ignores channelId.
         */
        fun createDataSource(channelId: String): PendingBubbleDataSource {
            return when(this) {
                ScheduledBubbles -> ScheduledBubbleDataSource(channelId)
                DraftBubbles -> DraftBubbleDataSource()
            }
        }

        /**
         * Resolved on each read, so the label follows the current string resources;
         * TabLayoutMediator uses it to label each page.
         */
        val title: String get() = when(this) {
            ScheduledBubbles -> string(R.string.tds_tab_scheduled_bubbles)
            DraftBubbles -> string(R.string.tds_tab_draft_bubbles)
        }
    }

    private val dialogFactory = DialogueFactory()
    /**
     * Drives the page count, page order and tab strip visibility; with this single entry the
     * adapter has one page and the strip is hidden, and events are only acted on for
     * ScheduledBubbles.
     */
    private val tabs: List<Tab> = listOf(Tab.ScheduledBubbles)
    /**
     * Scoped to this fragment; supplies the flow that reports whether a cancel succeeded.
     */
    private val viewModel: PendingBubblePagerViewModel by viewModels()

    /**
     * These four are set in onCreateView and onViewCreated; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: PendingBubblesPagerAdapter
    private lateinit var channelId: String
    private lateinit var spec: TDSChannelTabUiSpec
    private lateinit var toastPresenter: TDSToastPresenter

    /**
     * Shared by every page. tabIndex is the page position the adapter stored in the page
     * arguments, so tabs[tabIndex] recovers the page's Tab. The cast to ScheduledBubble relies on
     * that tab's data source producing ScheduledBubble items.
     */
    private val onPendingBubbleEvent = object : PendingBubbleListFragment.EventListener {
        override fun onBubbleClicked(tabIndex: Int, bubble: PendingBubble) {
            val currentTab = tabs[tabIndex]
            when(currentTab) {
                Tab.ScheduledBubbles -> openScheduledBubbleEditor(bubble as ScheduledBubble)
                else -> { /* no-op */ }
            }
        }

        override fun onDeleteButtonClicked(tabIndex: Int, bubble: PendingBubble) {
            val currentTab = tabs[tabIndex]
            when(currentTab) {
                Tab.ScheduledBubbles -> cancelScheduledBubble(bubble as ScheduledBubble)
                else -> { /* no-op */ }
            }
        }

        override fun onEmptyViewClicked(tabIndex: Int) {
            val currentTab = tabs[tabIndex]
            when(currentTab) {
                Tab.ScheduledBubbles -> openGroupBubbleEditor()
                else -> { /* no-op */ }
            }
        }
    }

    /**
     * Waits until the lifecycle is at least STARTED and pauses while it drops below, so the dialog
     * is not shown on a stopped fragment; declining the dialog ends the flow with no request.
     */
    private fun cancelScheduledBubble(bubble: ScheduledBubble) {
        lifecycleScope.launchWhenStarted {
            val isConfirmed = dialogFactory.confirmCancelScheduledBubble(requireThemedContext(), childFragmentManager)
            if (!isConfirmed) {
                return@launchWhenStarted
            }

            // Each emitted result shows a toast; on success the bubble is also removed from the
            // scheduled page in place rather than reloading it, and if that page is not found the
            // list is left unchanged.
            viewModel.cancelScheduledBubble(bubble).collect { isSuccess ->
                if (isSuccess) {
                    toastPresenter.showToast(TDSToastType.SUCCESS, string(R.string.tds_pending_bubble_delete_success))
                    adapter.getChannelFragmentOrNull(tabs.indexOf(Tab.ScheduledBubbles))?.removeBubble(bubble)
                } else {
                    toastPresenter.showToast(TDSToastType.ERROR, string(R.string.tds_pending_bubble_delete_failure))
                }
            }
        }
    }


    /**
     * Closes this screen first, then sends ResultArgs with requestNewBubble set to true under TAG,
     * so whoever listens on TAG can react to the request.
     */
    private fun openGroupBubbleEditor() {
        findNavController().popBackStack()
        FragmentResultManager.setFragmentResult(TAG, ResultArgs().apply {
            requestNewBubble = true
        }.bundle)
    }

    /**
     * The editor receives channelId and spec through its arguments bundle, but the bubble, the
     * callback and the dependencies are plain properties set only on this instance. Saving a draft
     * asks this pager to switch to the draft tab.
     */
    private fun openScheduledBubbleEditor(bubble: ScheduledBubble) {
        val fragment = ScheduledBubbleEditorFragment()
        fragment.arguments = ScheduledBubbleEditorFragment.FragmentArgs().also {
            it.channelId = channelId
            it.spec = spec
        }.bundle
        fragment.scheduledBubble = bubble
        fragment.onDraftSaved = {
            scrollToTab(Tab.DraftBubbles)
        }

        fragment.channelDelegate = channelDelegate
        fragment.toastPresenterFactory = toastPresenterFactory
        fragment.messageExtraDataSource = messageExtraDataSource

        // Added to the back stack so that pressing back returns to this pager.
        findNavController().push(fragment) {
            addToBackStack(null)
            applyDefaultAnimation()
        }
    }

    /**
     * Selects the page by the tab's position in tabs.
     */
    private fun scrollToTab(tab: Tab) {
        binding.viewPager.currentItem = tabs.indexOf(tab)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registered in onCreate so it is in place before the editor can return a result.
        // need_refresh reads as false when absent, and a page that is not found is skipped.
        FragmentResultManager.setFragmentResultListener("ScheduledBubbleEditorFragment", this, object : FragmentResultListener {
            override fun onFragmentResult(requestKey: String, result: Bundle) {
                if (result.getBoolean("need_refresh")) {
                    // refresh scheduled bubble list data
                    val index = tabs.indexOf(Tab.ScheduledBubbles)
                    if (index != -1) {
                        val fragment = adapter.getChannelFragmentOrNull(index)
                        fragment?.refreshData()
                    }
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both arguments are required; missing either throws IllegalStateException before any view
        // is inflated.
        channelId = FragmentArgs(requireArguments()).channelId ?: error("channelId is missing")
        spec = FragmentArgs(requireArguments()).spec ?: error("spec is missing")
        return inflater.inflate(R.layout.tds_fragment_pending_bubble_pager, container, false)
    }

    /**
     * The binding is released before super so nothing keeps a reference to the destroyed view
     * hierarchy.
     */
    override fun onDestroyView() {
        detachViewBinding()
        super.onDestroyView()
    }

    /**
     * Every view this fragment inflates, including the layout in onCreateView, is styled by the
     * TDS theme wrapped around the context.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(requireContext().withTdsStyle())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        attachViewBinding(ViewBindingImpl(view))
        // Toasts are anchored to the fragment's root view, which must be a ViewGroup for this cast
        // to succeed.
        toastPresenter = toastPresenterFactory.create(view as ViewGroup)

        val toolbar = view.findViewById<Toolbar>(R.id.tds_toolbar)
        toolbar.setNavigationOnClickListener { findNavController().popBackStack() }

        val tabLayout = view.findViewById<TabLayout>(R.id.tds_pending_bubbles_tab_layout)
        val viewPager = binding.viewPager

        // Pages are children of this fragment through childFragmentManager and its lifecycle, so
        // they are saved and destroyed with it.
        adapter = PendingBubblesPagerAdapter(
            lifecycle = lifecycle,
            fragmentManager = childFragmentManager,
            channelId = channelId,
            tabs = tabs,
            onPendingBubbleEvent = onPendingBubbleEvent,
            campaignDataSource = messageExtraDataSource?.campaignDataSource,
            channelDelegate = channelDelegate,
            toastPresenterFactory = toastPresenterFactory,
            errorHandlerFactory = errorHandlerFactory
        )

        viewPager.adapter = adapter
        // Labels each tab from tabs by the same position the adapter uses for pages, keeping
        // titles and pages aligned.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabs[position].title
        }.attach()

        // With only one tab the strip would add nothing, so it is hidden unless tabs has more than
        // one entry.
        tabLayout.isVisible = tabs.size > 1
    }

    /**
     * Gives each page its own data source and the shared dependencies; all pages share one event
     * listener.
     */
    class PendingBubblesPagerAdapter(
        lifecycle: Lifecycle,
        private val fragmentManager: FragmentManager,
        private val channelId: String,
        private val tabs: List<Tab>,
        private val onPendingBubbleEvent: PendingBubbleListFragment.EventListener,
        private val campaignDataSource: TDSCampaignDataSource?,
        private val channelDelegate: TDSChannelDelegate,
        private var toastPresenterFactory: TDSToastPresenterFactory,
        private var errorHandlerFactory: TDSErrorHandlerFactory
    ): FragmentStateAdapter(fragmentManager, lifecycle) {
        override fun getItemCount(): Int = tabs.size

        /**
         * The position goes into the page arguments as tabIndex, which is how event callbacks map
         * back into tabs. The data source, listener and factories are set as properties, not
         * arguments.
         */
        override fun createFragment(position: Int): Fragment {
            val dataSource = tabs[position].createDataSource(channelId)
            val fragment = PendingBubbleListFragment()
            fragment.arguments = PendingBubbleListFragment.FragmentArg().also {
                it.tabIndex = position
                it.channelId = channelId
            }.bundle
            fragment.dataSource = dataSource
            fragment.eventListener = onPendingBubbleEvent
            fragment.campaignDataSource = campaignDataSource
            fragment.channelDelegate = channelDelegate
            fragment.toastPresenterFactory = toastPresenterFactory
            fragment.errorHandlerFactory = errorHandlerFactory
            return fragment
        }

        /**
         * FragmentStateAdapter tags its fragments with "f" plus the item id, and the default item
         * id equals the position, so position 0 finds "f0". Returns null if that page has not been
         * created yet or has another type.
         */
        fun getChannelFragmentOrNull(position: Int): PendingBubbleListFragment? {
            return fragmentManager.findFragmentByTag("f${position}") as? PendingBubbleListFragment
        }
    }

    /**
     * Arguments callers must set before this fragment is shown; onCreateView requires both.
     */
    class FragmentArgs(bundle: Bundle = Bundle()): BundleArgs(bundle) {
        var channelId: String? by StringArg()
        var spec: TDSChannelTabUiSpec? by ParcelableArg()
    }


    /**
     * Result payload that openGroupBubbleEditor publishes under TAG.
     */
    class ResultArgs(bundle: Bundle = Bundle()): BundleArgs(bundle) {
        var requestNewBubble by BooleanArg()
    }

    /**
     * Injected by the host through the setters below. Only messageExtraDataSource may stay null;
     * then pages get no campaign data source and the editor receives null.
     */
    private var messageExtraDataSource: MessageExtraDataSource? = null
    private lateinit var errorHandlerFactory: TDSErrorHandlerFactory
    private lateinit var channelDelegate: TDSChannelDelegate
    private lateinit var toastPresenterFactory: TDSToastPresenterFactory

    fun setChannelDelegate(delegate: TDSChannelDelegate) { channelDelegate = delegate }
    fun setErrorHandlerFactory(factory: TDSErrorHandlerFactory) { errorHandlerFactory = factory }
    fun setMessageExtraDataSource(source: MessageExtraDataSource?) { messageExtraDataSource = source }
    fun setToastPresenterFactory(toastPresenterFactory: TDSToastPresenterFactory) { this.toastPresenterFactory = toastPresenterFactory }

    /**
     * Looks up the pager once for each attached view; released in onDestroyView.
     */
    class ViewBindingImpl(view: View): ViewBinding(view) {
        val viewPager: ViewPager2 = get(R.id.tds_pending_bubbles_viewpager)
    }

    companion object {
        /**
         * Also the request key under which ResultArgs is published.
         */
        const val TAG = "PendingBubblePagerFragment"
    }
}
