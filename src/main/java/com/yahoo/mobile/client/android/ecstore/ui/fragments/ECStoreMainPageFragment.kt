/*
 * Shows one store's main page: a header with banner and rating figures, a chat button, an options
 * menu with store info and a favorite toggle, and a ViewPager2 holding a promotions tab and a
 * products tab. The view model's booth page LiveData drives the page: each non-null emission runs
 * updateTabs, which rebuilds the tabs list, creates a fresh StoPagerAdapter, attaches the
 * TabLayout and picks the landing tab. The tabs list is the shared map from pager position to tab
 * type, and it is read by click handlers, tracking and search parameters. Favorite state is kept
 * in step from two sources: the toggle helper's callback and a collection listener that is
 * registered only while the fragment is resumed. A child promotion list can send the
 * "foundFirstNotReceivedCoupon" result, which shows a coupon shortcut that scrolls that list.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.viewModels
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.controller.impl.displayActionBarWithoutShadow
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentStoreMainPageBinding
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.Promotions
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPage
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.reminder.getFeatureHintAnchor
import com.yahoo.mobile.client.android.ecstore.reminder.ReminderManager
import com.yahoo.mobile.client.android.ecstore.storage.ECStoreBoothStorage
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECStoreInfoPopUpWindow
import com.yahoo.mobile.client.android.ecstore.ui.ToggleStoreCollectionHelper
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoPagerAdapter
import com.yahoo.mobile.client.android.ecstore.util.BucketUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils
import com.yahoo.mobile.client.android.ecstore.util.chatWith
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothPageViewModel
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.findActionBarController
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.showToast
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.MNCCustomDefaultFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.tripledots.network.TDSCancellableRequest

/**
 * Implements both listener interfaces so the favorite menu item refreshes for toggles made from
 * this menu and for any other change to this store's entry in the store collection.
 */
class ECStoreMainPageFragment :
    StoFragment(),
    ToggleStoreCollectionHelper.OnToggleStoreCollectionListener,
    CollectionManager.OnItemChangedListener {

    /**
     * The order of entries in tabs gives pager positions; Promotion, when present, is always added
     * before Product, so it sits at index 0.
     */
    enum class TabType {
        Promotion,
        Product
    }

    /**
     * The factory is built from the fragment arguments that newInstance fills; requireArguments
     * throws if the fragment was created without arguments.
     */
    private val viewModel: StoBoothPageViewModel by viewModels {
        StoBoothPageViewModel.Factory(requireArguments())
    }

    val storeId: String get() = viewModel.storeId

    /**
     * Non-null only between onCreateView and onDestroyView; binding throws outside that window, so
     * listeners that touch views must run while the view exists.
     */
    private var _binding: StoFragmentStoreMainPageBinding? = null
    internal val binding get() = _binding!!

    private val toggleStoreCollectionHelper = ToggleStoreCollectionHelper()
    /**
     * Index i holds the tab type at pager position i; cleared and refilled on every updateTabs
     * call, so it is empty until the first booth page arrives.
     */
    private val tabs = ArrayList<TabType>()
    private val storeCollection = StoCollectionManager.getStoreCollection()
    var promotionListFragment: ECStorePromotionListFragment? = null
        private set
    private var productListFragment: ECSearchSdkStoreProductListFragment? = null
    private var storeInfoPopWindow: ECStoreInfoPopUpWindow? = null
    private var pagerAdapter: StoPagerAdapter? = null
    /**
     * Position of the tab that was selected before the current change; logFlurryEventOnTabChanged
     * reads it for the event prefix before onTabSelected overwrites it.
     */
    private var prevTabPosition = 0
    private var progressView: View? = null

    private var favoriteMenuItem: MenuItem? = null

    private var createChannelRequest: TDSCancellableRequest? = null

    /**
     * Runs when a child fragment sets the coupon result; it acts only when the pager is on
     * position 0, shows the shortcut, and logs a display event at once and a click event on each
     * tap.
     */
    private val onFoundFirstNotReceivedCoupon = FragmentResultListener { _: String, bundle: Bundle ->
        val position = bundle.getInt("postiion")
        if (binding.viewPager.currentItem != 0) return@FragmentResultListener // Basically it is in Promotion page, but make sure anyway

        val couponShortcut = binding.couponShortcut
        couponShortcut.startEnterAnimation()
        couponShortcut.setOnClickListener {
            couponShortcut.startExitAnimation()
            // The app bar is collapsed with animation before scrolling so the target row is not
            // hidden under the expanded header.
            binding.appbarLayout.setExpanded(false, true)
            promotionListFragment?.smoothScrollToPosition(position)

            ECFlurryParams().apply {
                setLinkName(getString(R.string.sto_found_coupon))
                FlurryTracker.logFlurryEvent("storepromots_notice_click", this)
            }
        }

        ECFlurryParams().apply {
            setLinkName(getString(R.string.sto_found_coupon))
            FlurryTracker.logFlurryEvent("storepromots_notice_display", this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true)

        // Removes this store from the stored set of stores with new promotions and adds it to the
        // excluded set held by ViewUtils.
        PreferenceUtils.removeStoreWithNewPromotions(viewModel.storeId)
        ViewUtils.addExcludedNewPromotionStoreId(viewModel.storeId)

        toggleStoreCollectionHelper.setOnToggleStoreCollectionListener(this)

        // Registered on the child manager with this fragment as lifecycle owner, so results from
        // child fragments are delivered only while this fragment is at least started.
        childFragmentManager.setFragmentResultListener(
            "foundFirstNotReceivedCoupon",
            this,
            onFoundFirstNotReceivedCoupon
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentStoreMainPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.sto_menu_fragment_storeinfo, menu)
        // Kept so setMenuVisibility can hide the store info item directly.
        storeInfoMenuItem = menu.findItem(R.id.menu_storeinfo)
        favoriteMenuItem = menu.findItem(R.id.menu_favorite_store)
    }

    /**
     * Synchronizes the favorite menu state before the menu is shown.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        updateMenuItemFavoriteState()
    }

    override fun setMenuVisibility(visible: Boolean) {
        // Hides the store info item along with the fragment's own menu visibility; it does nothing
        // before the menu is created.
        storeInfoMenuItem?.setVisible(visible)
        super.setMenuVisibility(visible)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_storeinfo -> {
                onStoreInfoClicked()
                return true
            }
            R.id.menu_favorite_store -> {
                // The helper works on the store assigned in updateTabs and reports back through
                // onToggleStoreCollection.
                toggleStoreCollectionHelper.toggleStoreCollection()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Registered per store id only while resumed; changes made while paused are picked up
        // again by onPrepareOptionsMenu when the menu is next shown.
        storeCollection.addOnItemChangedListener(viewModel.storeId, this)
    }

    override fun onPause() {
        storeCollection.removeOnItemChangedListener(viewModel.storeId, this)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val fabChat = binding.fabChat
        // This visibility is read later in updateTabs to hide the product list's back-to-top
        // button, so it must be set before the booth page observer fires.
        fabChat.isVisible = BucketUtils.isEnableChat()
        fabChat.setOnClickListener(onChatFabClicked)

        // The stub may yield no view; progressView is kept only when it does, and updateTabs hides
        // it once data arrives.
        val loadingView = ViewUtils.inflateLoadingView(binding.loadingViewstub)
        if (loadingView != null) {
            progressView = loadingView
        }

        // Throttled so rapid taps do not push the evaluation page more than once.
        binding.storeEvaluationContainer.getThrottle().setOnClickListener {
            findNavigationController(this)?.pushChildFragment(
                ECStoreEvaluationFragment.newInstance(viewModel.storeId)
            )
            FlurryTracker.logFlurryEvent(
                "storelisting_options_click",
                ECFlurryParams().apply { setLinkName(getString(R.string.sto_menu_store_info)) }
            )
        }
        ReminderManager.displayAtChatFab(this, fabChat)

        // A null page shows the loading view and makes the app bar invisible, which keeps its
        // layout space; a loaded page fills the header and rebuilds every tab.
        viewModel.boothPage.observe(viewLifecycleOwner) { boothPage ->
            if (boothPage == null) {
                loadingView?.isVisible = true
                binding.appbarLayout.isInvisible = true
                return@observe
            }
            updateStoreInformation()
            updateTabs(boothPage)
        }
    }

    override fun onStart() {
        super.onStart()
        // When the page is visible, only the child fragment at the current pager position shows
        // its options menu; the others are hidden.
        if (userVisibleHint) {
            for (index in 0 until (pagerAdapter?.itemCount ?: 0)) {
                pagerAdapter?.findFragment(index)
                    ?.setMenuVisibility(index == binding.viewPager.currentItem)
            }
        }
    }

    override fun onDestroyView() {
        createChannelRequest?.cancel()
        // Drops view references so the destroyed view hierarchy is not retained; binding throws
        // after this line.
        progressView = null
        _binding = null
        super.onDestroyView()
    }

    override fun onBackPressed(): Boolean {
        // A showing store info popup takes the back press first and consumes it.
        storeInfoPopWindow?.let { window ->
            if (window.isShowing) {
                window.dismiss()
                return true
            }
        }
        return super.onBackPressed()
    }

    /**
     * Called by the toggle helper after a toggle; addOrRemove true is logged as "add" and false as
     * "remove".
     */
    override fun onToggleStoreCollection(store: ECStore, addOrRemove: Boolean) {
        updateMenuItemFavoriteState()

        ECFlurryParams().apply {
            setTargetId(store.storeId)
            setTargetName(store.storeName)
            setTargetType(if (addOrRemove) "add" else "remove")
            FlurryTracker.logFlurryEvent("storelisting_favstore_click", this)
        }
    }

    /**
     * Shows a toast when the store has not loaded and returns without output when there is no
     * navigation controller.
     */
    private fun onStoreInfoClicked() {
        val store = viewModel.store
        if (store == null) {
            showToast(R.string.sto_error_unable_to_show_info)
            return
        }

        val navigationController = findNavigationController(this) ?: return
        // The popup is created once with the store known at that moment and reused on later
        // clicks.
        val window = storeInfoPopWindow ?: ECStoreInfoPopUpWindow(
            requireContext(),
            store,
            onStoreInfoPopupEvent,
            navigationController
        ).also { storeInfoPopWindow = it }

        val anchor = requireActivity().findViewById<View>(R.id.menu_storeinfo)
        val padding = pixelOffset(R.dimen.sto_filter_padding_anchor)
        // The anchor is the menu item's view looked up in the activity; the negative y offset
        // pulls the popup up by the padding dimension.
        window.showAsDropDown(anchor, 0, -padding)

        val eventParams = ECEventParams(
            m_name = "header",
            l_name = "more",
            t_type = "open"
        )
        YI13NTracker.logEvent("tap", eventParams)

        FlurryTracker.logFlurryEvent(
            "storelisting_more_click",
            ECFlurryParams()
        )
    }

    /**
     * Forwards chat requests from the store info popup to the shared chatWith helper using the uid
     * it supplies.
     */
    private val onStoreInfoPopupEvent = object : ECStoreInfoPopUpWindow.EventListener {
        override fun onChatWithStore(storeUid: String) {
            chatWith(this@ECStoreMainPageFragment, storeUid)
        }
    }

    /**
     * Does nothing when the store or its chat uuid is missing; after opening chat it notifies the
     * hint anchor and logs an event named by the current tab.
     */
    private val onChatFabClicked = object : View.OnClickListener {
        override fun onClick(view: View) {
            val uuid = viewModel.store?.imUUID ?: return
            chatWith(this@ECStoreMainPageFragment, uuid)

            val fab = view.getFeatureHintAnchor()
            fab.notifyOnClick()

            // getOrNull returns null when tabs is empty or the position is out of range, and no
            // event is logged in that case.
            val flurryLinkName = tabs.getOrNull(binding.viewPager.currentItem)?.let { tabType ->
                when (tabType) {
                    TabType.Promotion -> "storepromots_imfab_click"
                    TabType.Product -> "storelisting_imfab_click"
                }
            }
            if (flurryLinkName != null) {
                ECFlurryParams().apply {
                    setTargetType("chat")
                    FlurryTracker.logFlurryEvent(flurryLinkName, this)
                }
            }
        }
    }

    /**
     * Logging runs before prevTabPosition is updated so the event prefix names the tab being left.
     */
    private val onTabSelected = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab) {
            binding.viewPager.currentItem = tab.position
            logFlurryEventOnTabChanged(tab.position)
            prevTabPosition = tab.position

            // Leaving position 0, the promotions page, hides a visible coupon shortcut because it
            // only scrolls the promotion list.
            if (tab.position != 0 && binding.couponShortcut.isVisible) {
                binding.couponShortcut.startExitAnimation()
            }
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {
        }

        override fun onTabReselected(tab: TabLayout.Tab) {
        }
    }

    /**
     * Builds the link name from the previous tab's prefix and the new tab's title; for example,
     * moving from Promotion at 0 to Product at 1 gives "storepromots_" plus the product tab title.
     */
    private fun logFlurryEventOnTabChanged(position: Int) {
        // No event is logged before an adapter exists.
        val adapter = this.pagerAdapter ?: return

        // No need to log the "common_segment_click"
        // if there is only one tab.
        if (tabs.size == 1) return

        val linkNameBuilder = StringBuilder().apply {
            // Append base prefix
            val prefix = when (tabs[prevTabPosition]) {
                TabType.Product -> "storelisting"
                TabType.Promotion -> "storepromots"
            }
            append(prefix)

            // Append tab name
            append("_")
            append(adapter.getPageTitle(position))
        }

        FlurryTracker.logFlurryEvent(
            "common_segment_click",
            ECFlurryParams().apply {
                setLinkName(linkNameBuilder.toString())
            }
        )
    }

    /**
     * Shows the add-favorite dialog at most once per store: an already reminded store returns
     * early, otherwise the browse is recorded and the storage decides whether to remind.
     */
    private fun showReminderDialogIfNeed(store: ECStore) {
        val boothStorage = ECStoreBoothStorage.getInstance()
        if (boothStorage.isReminded(store.storeId)) return
        boothStorage.recordBrowseStore(store.storeId)
        if (boothStorage.isNeedRemind(store.storeId) &&
            activity != null
        ) {
            // For store id "abc" the source is "abc,addfav=1,addshortcut=1".
            val source = String.format(
                "%1\$s,%2\$s,%3\$s",
                store.storeId,
                "addfav=1",
                "addshortcut=1"
            )
            ECAddFavoriteStoreDialogFragment.newInstance(store.toJson(), source, "from_view_store_items")
                .show(childFragmentManager, "ECAddFavoriteStoreDialogFragment")
            // Marked as reminded only when the dialog is actually shown.
            boothStorage.setReminded(store.storeId)
        }
    }

    override fun onStoreFavoriteChanged(store: ECStore, isFavorite: Boolean) {
        // The menu item's state is synchronized by CollectionManager.
        // Do not handle the state here.
    }

    /**
     * Only Add and Remove change the favorite icon; every other change type is ignored.
     */
    override fun onItemChanged(changeType: CollectionManager.ItemChangeType, item: CollectionItem) {
        when (changeType) {
            CollectionManager.ItemChangeType.Add,
            CollectionManager.ItemChangeType.Remove -> {
                updateMenuItemFavoriteState()
            }
            else -> {
            }
        }
    }

    /**
     * No-op until the menu is created; favorite stores get heart icon 1 and the cancel title, the
     * others heart icon 2 and the add title.
     */
    private fun updateMenuItemFavoriteState() {
        val favoriteMenuItem = favoriteMenuItem ?: return
        val isFavoriteStore = storeCollection.contains(viewModel.storeId)

        val iconResId =
            if (isFavoriteStore) R.drawable.sto_icon_heart_1
            else R.drawable.sto_icon_heart_2

        val titleResId =
            if (isFavoriteStore) R.string.sto_menu_favorite_store_cancel
            else R.string.sto_menu_favorite_store

        favoriteMenuItem.setIcon(iconResId)
        favoriteMenuItem.setTitle(titleResId)
    }

    /**
     * Records the store as recently browsed and loads the banner only when the large image URL is
     * non-null, leaving the banner untouched otherwise.
     */
    private fun updateStoreInformation() {
        viewModel.store?.let {
            ECStoreClient.addRecentBrowsedStore(it)

            // banner
            if (it.largeImageUrl != null) {
                binding.imgStoreBanner.load(it.largeImageUrl)
            }
        }
    }

    private fun updateTabs(boothPage: StoBoothPage?) {
        if (boothPage == null) return

        val storeId = viewModel.storeId

        // The helper gets the page's store even when it is null, so a later toggle uses the latest
        // loaded store.
        toggleStoreCollectionHelper.store = boothPage.store
        val store = boothPage.store
        if (store != null) {
            updateMenuItemFavoriteState()
            displayStoreEvaluation()
            updateStoreInformation()

            // The reminder dialog is considered only when the user has not acknowledged the
            // never-remind option; the default is not acknowledged.
            if (!PreferenceUtils.getReminderAcknowledged(ReminderType.NEVER_REMIND_ADD_TO_FAVORITE_STORE_AND_SHORTCUT, false)) {
                showReminderDialogIfNeed(store)
            }
        }
        tabs.clear()

        // 是否有優惠任 && 優惠 tab
        val promotionCount = calculatePromotionCount(boothPage.storeCoupons, boothPage.promotions, boothPage.pointActivities)
        val templateExist = boothPage.storeTemplate?.modules?.module?.isNotEmpty() == true
        if (promotionCount != 0 || templateExist) {
            tabs.add(TabType.Promotion)
        }

        // Product is always added, so tabs holds one or two entries.
        tabs.add(TabType.Product)

        // setup tab view pager
        val adapter = StoPagerAdapter(childFragmentManager, viewLifecycleOwner.lifecycle)
        pagerAdapter = adapter

        // set adapter to view pager
        tabs.forEach { tabType: TabType ->
            when (tabType) {
                TabType.Promotion -> {
                    promotionListFragment = ECStorePromotionListFragment.newInstance(
                        storeId,
                        boothPage.store?.storeName,
                        boothPage.pointActivities,
                        boothPage.storeTemplate,
                        boothPage.store?.topProductUrls
                    ).also {
                        adapter.addTab(it, getString(R.string.sto_tab_title_store_promotion))
                    }
                }

                TabType.Product -> {
                    val searchData = MNCSearchConditionData().apply {
                        seller =
                            MNCSeller.Builder()
                                .setId(storeId ?: "")
                                .setName(boothPage.store?.storeName ?: "")
                                .build()
                        // 如果有聊聊的話, 就 disable back to top button
                        if (binding.fabChat.isVisible) {
                            uiSpec.showBackToTopButton = false // hide up-arrow view to avoid region conflict with FAB chat
                        }

                        boothPage.store?.storeDisplayInfo?.let { displayInfo ->
                            val sortValue = getSortValue(displayInfo.homeBrowseSortBy, displayInfo.homeBrowseSortOrder)
                            if (sortValue > 0) {
                                customDefaultFilterSet =
                                    MNCCustomDefaultFilterSet.Builder()
                                        .setSort(sortValue)
                                        .build()
                            }
                        }
                    }
                    productListFragment = ECSearchSdkStoreProductListFragment.newInstance(
                        searchData
                    ).also {
                        adapter.addTab(it, getString(R.string.sto_sub_category_tab_product))
                    }
                }
            }
        }

        // attach the peger to viewPager
        binding.viewPager.adapter = adapter
        // ViewPager2 rejects a limit below 1
        binding.viewPager.offscreenPageLimit = maxOf(tabs.size - 1, 1)

        // attach adapter to tab layout
        setupTabsWithViewPager()

        // Selection changes after the mediator is attached go through onTabSelected for paging,
        // logging and hiding the shortcut.
        binding.tabs.addOnTabSelectedListener(onTabSelected)

        // hide the loading view and show the header
        progressView?.isVisible = false
        binding.appbarLayout.isVisible = true

        boothPage.store?.let {
            // getToolbarTitle also shows the action bar without its shadow.
            activity?.title = getToolbarTitle()
        }

        // Set landing tab
        if (viewModel.isLandingOnProductTab || (promotionCount == 0 && !templateExist)) {
            getTabIndex(TabType.Product)?.let { index ->
                binding.viewPager.currentItem = index
                prevTabPosition = index
            }
        }

        // update search data
        val searchData = MNCSearchConditionData().apply {
            seller =
                MNCSeller.Builder()
                    .setId(storeId)
                    .setName(boothPage.store?.storeName ?: "")
                    .build()
        }
        setSearchConditionData(searchData)
    }

    /**
     * The rating falls back to "0.0"; when evaluation data is missing the shipping, reply and
     * out-of-stock texts keep their previous values.
     */
    private fun displayStoreEvaluation() {
        val store = viewModel.store ?: return

        binding.storeEvaluation.storeRating.text = store.ratingScore?.ratingAverage ?: "0.0"

        store.storeEvaluation?.let { evaluation ->
            binding.storeEvaluation.storeShippingTime.text = evaluation.shippingVelocity
            binding.storeEvaluation.storeReplyTime.text = evaluation.replyVelocity
            binding.storeEvaluation.storeOutOfStockRate.text = evaluation.shortRate
        }
    }

    /**
     * Sums available coupons, promotion total and point activities, treating each null as 0; for
     * example 3 coupons, 2 promotions and 1 activity give 6.
     */
    private fun calculatePromotionCount(
        storeCoupons: StoreCoupons?,
        promotions: Promotions?,
        pointActivities: ECPointActivities?
    ): Int {
        var count = storeCoupons?.availableCount ?: 0
        count += promotions?.total ?: 0
        pointActivities?.pointActivity?.apply {
            count += size
        }
        return count
    }

    /**
     * Tab titles come from the adapter's page titles; nothing is attached without an adapter.
     */
    private fun setupTabsWithViewPager() {
        val adapter = pagerAdapter ?: return

        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = adapter.getPageTitle(position)
        }.attach()
    }

    /**
     * Set in onCreateOptionsMenu and used by setMenuVisibility; null until the menu is created.
     */
    private var storeInfoMenuItem: MenuItem? = null

    companion object {

        /**
         * The "storeId" and "landingOnProductTab" keys are the arguments that the view model
         * factory receives through requireArguments; landing on products defaults to false.
         */
        @JvmStatic
        fun newInstance(storeId: String, isLandingProduct: Boolean = false): ECStoreMainPageFragment {
            return ECStoreMainPageFragment().apply {
                arguments = bundleOf(
                    "storeId" to storeId,
                    "landingOnProductTab" to isLandingProduct
                )
            }
        }
    }

    /**
     * An empty tabs list or an out-of-range position yields params with an empty space id and 0; a
     * missing child fragment falls back to the same params.
     */
    override fun getSearchTrackingParams(): MNCTrackingParams {
        val position = binding.viewPager.currentItem
        if (position < 0 || position >= tabs.size) return MNCTrackingParams.Builder().setSpaceId("", 0L).build()

        // We don't need to query the tracking params by fragment of pages.
        // We query directly by the type of tabs.
        return when (tabs[position]) {
            TabType.Promotion -> {
                promotionListFragment?.getSearchTrackingParams()
            }

            TabType.Product -> {
                productListFragment?.getSearchTrackingParams()
            }
        } ?: MNCTrackingParams.buildTrackingParams { setSpaceId("", 0L) }
    }

    /**
     * Besides returning the store name, or an empty string before the store loads, it switches the
     * action bar to its no-shadow display.
     */
    override fun getToolbarTitle(): String {
        activity?.findActionBarController()?.let {
            it.displayActionBarWithoutShadow()
        }

        return viewModel.store?.storeName ?: ""
    }

    /**
     * Returns the first pager position holding the given type, or null when that type has no tab.
     */
    private fun getTabIndex(tabType: TabType): Int? {
        tabs.forEachIndexed { index, type ->
            if (type == tabType) {
                return index
            }
        }
        return null
    }

    /**
     * Maps the store's browse sort settings to a filter sort id; price needs both "price" and an
     * order of "asc" or "desc", so "price" with a null order gives -1.
     */
    private fun getSortValue(sortBy: String?, sortOrder: String?): Int {
        return when {
            "sc_salerank" == sortBy -> R.id.ymnc_filter_sort_popularity_sc
            "createtime" == sortBy -> R.id.ymnc_filter_sort_publish_desc
            "price" == sortBy && "asc" == sortOrder -> R.id.ymnc_filter_sort_price_asc
            "price" == sortBy && "desc" == sortOrder -> R.id.ymnc_filter_sort_price_desc
            "rank" == sortBy -> R.id.ymnc_filter_sort_product_rating
            else -> -1
        }
    }
}
