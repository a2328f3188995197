/*
 * Shows bid listings in three pager tabs (bid, won, lost) linked to a TabLayout, and keeps badges
 * on the first two tabs in step with stored notification counts and red-dot flags. onViewCreated
 * builds the adapter and attaches the mediator, which sets tab titles and starting badge numbers.
 * It then applies red-dot visibility, subscribes to notifications and selects the starting tab.
 * onNotify raises badges as matching notifications arrive, while selecting or reselecting a tab
 * clears its badge, flag and stored new marks. onDestroyView unsubscribes and drops the binding,
 * after which any badge access fails in checkNotNull.
 */
package com.yahoo.mobile.client.android.ecauction.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.ExperimentalPagingApi

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecauction.ECConstants
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucFragmentBiddedListingMainBinding
import com.yahoo.mobile.client.android.ecauction.database.ECNotificationStorage
import com.yahoo.mobile.client.android.ecauction.notification.ECNotificationManager
import com.yahoo.mobile.client.android.ecauction.notification.NotificationType
import com.yahoo.mobile.client.android.ecauction.notification.models.NotificationModel
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.libs.ecmix.ui.viewpager.ECSuperFragmentStateAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECBiddedListingMainFragment :
    AucFragment(),
    TabLayout.OnTabSelectedListener,
    ECNotificationManager.NotificationSubscriber {

    companion object {
        fun newInstance() = ECBiddedListingMainFragment()

        /**
         * Sets only the instance field, which onViewCreated reads to pick the first page shown.
         */
        fun newInstance(type: ECConstants.BidListingType) =
            ECBiddedListingMainFragment().apply {
                this.initBidListingType = type
            }
    }

    private var _binding: AucFragmentBiddedListingMainBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, because
     * _binding is null then.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Set in onViewCreated and nulled in onDestroyView; onTabReselected uses it to find the page
     * fragment to refresh.
     */
    private var fragmentStateAdapter: ECSuperFragmentStateAdapter? = null

    /**
     * Defaults to BID, so the no-argument newInstance opens on the first tab.
     */
    private var initBidListingType: ECConstants.BidListingType = ECConstants.BidListingType.BID

    @ExperimentalPagingApi
    private fun addBidListingListFragment(
        adapter: ECSuperFragmentStateAdapter,
        bidListingType: ECConstants.BidListingType
    ) {
        // The factory defers creating the page fragment until the adapter asks for it, and each
        // created fragment gets this fragment as its parent.
        adapter.addTab(
            string(bidListingType.descResId),
            object : ECSuperFragmentStateAdapter.FragmentFactory {
                override fun create(): ECSuperFragment =
                    BidListingListFragment.newInstance(
                        bidListingType
                    ).apply {
                        setParentFragment(this@ECBiddedListingMainFragment)
                    }
            }
        )
    }

    /**
     * Reads the stored count of new notifications for the type; both the initial badges and
     * onNotify use it as the badge number.
     */
    private fun getNewBidNotificationNumber(bidListingType: ECConstants.BidListingType) =
        ECNotificationStorage.getInstance()
            .getNewBiddedListingsNotificationNum(bidListingType, 100)

    /**
     * orCreateBadge adds a badge when the tab has none, so this is null only when no tab exists at
     * that index.
     */
    private fun getTabBadge(index: Int) = binding.tabLayout.getTabAt(index)?.orCreateBadge

    /**
     * Tab 0 pairs with flag 64 and tab 1 with flag 128, matching updateNotificationStatus; LOST
     * has no badge, so it falls to the empty branch.
     */
    private fun removeRedDot(type: ECConstants.BidListingType) {
        when (type) {
            ECConstants.BidListingType.BID -> {
                getTabBadge(0)?.let {
                    // Work is done only while the badge shows, so selecting an already cleared tab
                    // does not remove the flag or touch storage again.
                    if (it.isVisible) {
                        ECNotificationManager.getInstance()
                            .removeRedDotFlag(64)

                        unmarkTypedNotifications(ECConstants.BidListingType.BID)
                        it.isVisible = false
                    }
                }
            }
            ECConstants.BidListingType.WON -> {
                getTabBadge(1)?.let {
                    if (it.isVisible) {
                        ECNotificationManager.getInstance()
                            .removeRedDotFlag(128)

                        unmarkTypedNotifications(ECConstants.BidListingType.WON)
                        it.isVisible = false
                    }
                }
            }
            else -> {}
        }
    }

    private fun unmarkTypedNotifications(type: ECConstants.BidListingType) {
        ECNotificationStorage.getInstance().unmarkAllNewBiddedListingsNotifications(type)
    }

    /**
     * With maxCharacterCount 2 a count such as 12 shows as "9+", and a count of 0 hides the badge.
     */
    private fun updateBadge(tab: TabLayout.Tab, number: Int) {
        tab.orCreateBadge.run {
            maxCharacterCount = 2
            setNumber(number)
            isVisible = number > 0
        }
    }

    /**
     * Lists the four bidding notification types this subscriber declares interest in.
     */
    override fun getNotificationTypeFilter(): List<NotificationType> =
        listOf(
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED,
            NotificationType.BIDDING_BUYER_WON
        )

    override fun getToolbarTitle(): String =
        string(com.yahoo.mobile.client.android.ecauction.core.R.string.auc_myauction_management_bidded_listing)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnableSearchMenu(false)
        setIsActionBarElevationVisible(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AucFragmentBiddedListingMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Unsubscribing comes first so onNotify cannot reach the binding after it is nulled below.
        ECNotificationManager.getInstance().unSubscribe(this)
        binding.tabLayout.removeOnTabSelectedListener(this)
        // Detaching the adapter releases the pager's hold on it before the binding and adapter
        // references are dropped.
        binding.viewPager.adapter = null
        fragmentStateAdapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onLogScreen(triggerFrom: String) {
        // Maps the current page to its screen name; any other position logs nothing.
        when (binding.viewPager.currentItem) {
            0 -> FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_BIDDING_BID)
            1 -> FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_BIDDING_WIN)
            2 -> FlurryTracker.logScreen(FlurryTracker.SCREEN_NAME_BIDDING_LOST)
        }
    }

    override fun onNotify(
        type: NotificationType,
        model: NotificationModel
    ): Boolean {
        // Outbid, cancel and ending-soon notifications update tab 0, won updates tab 1, and any
        // other type also updates tab 0.
        when (type) {
            NotificationType.BIDDING_BUYER_RECEIVE_CANCEL,
            NotificationType.BIDDING_BUYER_OUT_BID,
            NotificationType.BIDDING_BUYER_UPCOMING_ENDED -> {
                getTabBadge(0)?.let {
                    it.setNumber(getNewBidNotificationNumber(ECConstants.BidListingType.BID))
                    // The badge is made visible even when the stored count is 0, unlike
                    // updateBadge, which hides it at 0.
                    it.isVisible = true
                }
            }

            NotificationType.BIDDING_BUYER_WON -> {
                getTabBadge(1)?.let {
                    it.setNumber(getNewBidNotificationNumber(ECConstants.BidListingType.WON))
                    it.isVisible = true
                }
            }

            else -> {
                getTabBadge(0)?.let {
                    it.setNumber(getNewBidNotificationNumber(ECConstants.BidListingType.BID))
                    it.isVisible = true
                }
            }
        }
        // Always returns false.
        return false
    }

    @ExperimentalPagingApi
    override fun onTabReselected(tab: TabLayout.Tab) {
        // Reselecting clears the tab's dot, recomputes both badges from the flags, then refreshes
        // the page if it is a BidListingListFragment.
        when (tab.position) {
            0 -> removeRedDot(ECConstants.BidListingType.BID)
            1 -> removeRedDot(ECConstants.BidListingType.WON)
        }
        updateNotificationStatus()
        (fragmentStateAdapter?.findFragment(tab.position) as? BidListingListFragment)?.onRefresh()
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
        // Also runs when the pager changes page through the mediator, so the badge of the tab
        // opened by setCurrentItem in onViewCreated is cleared.
        performLogScreen("onTabSelected")
        when (tab.position) {
            0 -> removeRedDot(ECConstants.BidListingType.BID)
            1 -> removeRedDot(ECConstants.BidListingType.WON)
        }
    }

    @ExperimentalPagingApi
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = fragmentStateAdapter
            ?: ECSuperFragmentStateAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply {
                addBidListingListFragment(this, ECConstants.BidListingType.BID)
                addBidListingListFragment(this, ECConstants.BidListingType.WON)
                addBidListingListFragment(this, ECConstants.BidListingType.LOST)
            }
        fragmentStateAdapter = adapter

        binding.viewPager.apply {
            // A limit of 2 keeps all three pages alive whichever page is current.
            offscreenPageLimit = 2
            this.adapter = adapter
        }

        // The listener is registered before attach and the setCurrentItem calls, so tab selections
        // made during setup reach onTabSelected.
        binding.tabLayout.addOnTabSelectedListener(this)
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager,
            object : TabLayoutMediator.TabConfigurationStrategy {
                // Only positions 0 and 1 get a badge; the LOST tab has a title only.
                override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
                    tab.text = adapter.getPageTitle(position)
                    if (position == 0) {
                        updateBadge(
                            tab,
                            getNewBidNotificationNumber(ECConstants.BidListingType.BID)
                        )
                    }
                    if (position == 1) {
                        updateBadge(
                            tab,
                            getNewBidNotificationNumber(ECConstants.BidListingType.WON)
                        )
                    }
                }
            }
        ).attach()
        // Runs after attach so the tabs exist; it then overrides the count-based visibility set in
        // updateBadge with the red-dot flags.
        updateNotificationStatus()
        ECNotificationManager.getInstance().subscribe(this)

        // Page selection comes after the mediator is attached so the tab strip follows the page;
        // any other type leaves the pager at its first page.
        when (initBidListingType) {
            ECConstants.BidListingType.BID -> {
                binding.viewPager.setCurrentItem(0)
            }

            ECConstants.BidListingType.WON -> {
                binding.viewPager.setCurrentItem(1)
            }

            ECConstants.BidListingType.LOST -> {
                binding.viewPager.setCurrentItem(2)
            }

            else -> {}
        }
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    /**
     * Visibility alone comes from the flags, while the badge numbers set earlier are kept.
     */
    override fun updateNotificationStatus() {
        getTabBadge(0)?.isVisible = ECNotificationManager.getInstance()
            .isNeedToShowRedDot(64)
        getTabBadge(1)?.isVisible = ECNotificationManager.getInstance()
            .isNeedToShowRedDot(128)
    }
}
