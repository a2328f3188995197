/*
 * Shows a paged feed of store cards from StoreFeedsViewModel in a RecyclerView and switches the
 * screen between that list, a sign-in prompt and an empty-collection intro, based on the load
 * state the view model reports. Card taps arrive through the adapter's event hub and open booth,
 * coupon, point-event, promotion or web pages; filter and toggle changes feed back into the view
 * model and force a refresh. Opening an unreceived coupon sets two fields that the back-stack
 * listener and the coupon observer later read, so that one card is re-bound after coupons are
 * refreshed. Account, collection and back-stack listeners live from onAttach to onDetach, while
 * LiveData observers follow the view lifecycle.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.annotation.UiThread
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils
import com.yahoo.mobile.client.android.ecstore.collection.StoCollectionManager
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentStoreFeedsBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.exception.StoEmptyStoreCollectionException
import com.yahoo.mobile.client.android.ecstore.exception.StoNotLoginException
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.StoreFeedsItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.adapters.ECStoreFeedsAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCrossPromotionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreFeedTutorialViewHolder
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoreFeedsViewModel
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionItem
import com.yahoo.mobile.client.android.libs.ecmix.collection.CollectionManager
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class ECStoreFeedsFragment : StoFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView; binding throws through !! if read outside
     * that window.
     */
    private var _binding: StoFragmentStoreFeedsBinding? = null

    private val binding: StoFragmentStoreFeedsBinding
        get() = _binding!!

    private val viewModel: StoreFeedsViewModel by viewModels()
    /**
     * Shared collection of saved stores; its changes decide whether the intro's browse button is
     * enabled and whether the feed must be rebuilt.
     */
    private val storeCollection = StoCollectionManager.storeCollection

    /**
     * Kept after onViewCreated so filter, toggle, coupon and scroll-to-top callbacks can reach the
     * adapter; callbacks that find it null do nothing to the list.
     */
    private var storeFeedAdapter: ECStoreFeedsAdapter? = null
    private var storeFeedLayoutManager: LinearLayoutManager? = null
    /**
     * Coupon card whose detail page was opened without the coupon being received; when set, the
     * next coupon update re-binds only this card instead of all coupon cards.
     */
    private var pendingRefreshCouponFeed: DiggerFeed? = null
    /**
     * Raised when an unreceived coupon page is pushed, so that coupons are refreshed once the user
     * returns to this screen.
     */
    private var needRefreshUserCoupons = false

    /**
     * Registered from onAttach to onDetach, which outlives the view, so the work is deferred with
     * launchWhenStarted until the fragment is started and binding is expected to be set.
     */
    private val onStoreCollectionChanged = object : CollectionManager.OnListChangedListener {
        override fun onListChanged(changeType: CollectionManager.ListChangeType, items: List<CollectionItem>) {
            lifecycleScope.launchWhenStarted {
                when {
                    changeType is CollectionManager.ListChangeType.Add -> {
                        // Only while the empty-collection intro is showing, and only once the add
                        // is complete, does the browse button become usable again after
                        // showEmptyViewForEmptyCollection disabled it.
                        if (binding.onboardingStoreIntroLayout.visibility == VISIBLE && changeType.isComplete) {
                            binding.browseStoreFeedsButton.isEnabled = true
                        }
                    }
                    (changeType is CollectionManager.ListChangeType.Remove ||
                        changeType is CollectionManager.ListChangeType.BatchRemove) -> {
                        // Removing the last saved store rebuilds the feed from scratch with
                        // clearFeeds set, so cards from removed stores do not stay on screen.
                        if (items.isEmpty() && changeType.isComplete) {
                            viewModel.refreshStoreFeeds(isForce = true, clearFeeds = true)
                        }
                    }
                }
            }
        }
    }

    private val onForceRefreshing = Observer<Boolean> {
        // A null value is treated as not refreshing so the spinner is hidden.
        binding.storeFeedsRefreshLayout.isRefreshing = it ?: false
    }

    private val onStoreFeedsLoaded = Observer<List<Any>> {
        storeFeedAdapter?.submitList(it)
    }

    /**
     * Chooses which of the three areas is visible: the list for Loading and NotLoading, and one of
     * two empty views for known errors; errors of any other type leave the current views as they
     * are.
     */
    private val onPageStateChanged = Observer<LoadState> {
        when (it) {
            is LoadState.NotLoading,
            LoadState.Loading -> {
                binding.storeFeedsRefreshLayout.visibility = VISIBLE
                binding.emptyView.noResultView.visibility = GONE
                binding.onboardingStoreIntroLayout.visibility = GONE
            }
            is LoadState.Error -> {
                when (it.error) {
                    is StoNotLoginException -> {
                        showEmptyViewForNotLogin()
                    }
                    is StoEmptyStoreCollectionException -> {
                        showEmptyViewForEmptyCollection()
                    }
                }
            }
        }
    }

    /**
     * Pull-to-refresh forces a reload and clears the current feeds.
     */
    private val onPullToRefresh = SwipeRefreshLayout.OnRefreshListener { viewModel.refreshStoreFeeds(true, true) }

    private val onSignIn = object : ECAccountUtils.OnAccountSignInResponse {
        @UiThread
        override fun onSignInFailure(failCode: Int) {
            super.onSignInFailure(failCode)
        }

        // Sign-in and sign-out callbacks can arrive while the fragment is not usable, so isValid
        // gates the forced refresh that replaces the logged-out or logged-in feed.
        override fun onSignInSuccess() {
            if (isValid()) {
                viewModel.refreshStoreFeeds(true, true)
            }
        }
    }
    private val onSignOut = object : ECAccountUtils.OnAccountSignOutResponse {
        override fun onSignOut() {
            if (isValid()) {
                viewModel.refreshStoreFeeds(true, true)
            }
        }
    }
    /**
     * Watches the parent's child back stack; once it is empty after an unreceived coupon page was
     * opened, coupons are refreshed with the force flag and the request is cleared so it runs once
     * per opened coupon page.
     */
    private val onBackStackChanged = FragmentManager.OnBackStackChangedListener {
        parentFragment?.let {
            if (needRefreshUserCoupons && it.activity != null) {
                if (it.childFragmentManager.backStackEntryCount == 0) {
                    UserCouponManager.refreshUserCoupons(true)
                    needRefreshUserCoupons = false
                }
            }
        }
    }
    /**
     * Applies the chosen filter and reloads while keeping the current feeds on screen, showing the
     * spinner by hand; the tracking event is logged even when no adapter exists yet.
     */
    private val onFilterChecked =
        OnFilterCheckedListener { button, _ ->
            if (storeFeedAdapter != null) {
                viewModel.setFilter(button.filter)
                viewModel.refreshStoreFeeds(isForce = true, clearFeeds = false)
                binding.storeFeedsRefreshLayout.isRefreshing = true
            }
            // for flurry tracking
            FlurryTracker.logFlurryEvent(
                "favstoresds_type_click",
                ECFlurryParams().apply {
                    linkName = button.filter.name
                }
            )
        }

    /**
     * Same reload pattern as the filter listener, driven by the shop-activity-only toggle, with no
     * tracking event.
     */
    private val onToggleChanged =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            if (storeFeedAdapter != null) {
                viewModel.setDisplayOnlyShopActivity(isChecked)
                viewModel.refreshStoreFeeds(isForce = true, clearFeeds = false)
                binding.storeFeedsRefreshLayout.isRefreshing = true
            }
        }

    /**
     * If a single coupon card is pending, only its coupon id is re-bound and the pending feed is
     * cleared; otherwise every coupon card is re-bound. With no adapter the update is dropped and
     * the pending feed stays set.
     */
    private val onUserCouponChanged = Observer<Coupons?> {
        storeFeedAdapter?.let { adapter ->
            pendingRefreshCouponFeed?.also {
                adapter.notifyCouponCardChanged(it.couponId)
                pendingRefreshCouponFeed = null
            } ?: run {
                adapter.notifyAllCouponCardsChanged()
            }
        }
    }

    /**
     * Product grid cards: a tap on the store info opens the booth, a tap on the product grid opens
     * the booth with the true flag; data that is not a DiggerFeed is ignored.
     */
    private val onNewProductsFeedClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            if (viewHolder is StoProductGridViewHolder) {
                val feed = viewHolder.getConfiguration().data as? DiggerFeed ?: return
                when {
                    viewHolder.isClickOnStoreInfo(event.view.id) -> {
                        openBoothPage(feed)
                    }
                    viewHolder.isClickOnProductGrid(event.view.id) -> {
                        openBoothPageProducts(feed)
                    }
                }
            }
        }
    }

    /**
     * Promotion grid cards share the store-info branch with product cards, but a tap on the grid
     * opens the promotion detail activity instead.
     */
    private val onPromotionFeedClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            if (viewHolder is StoPromotionGridViewHolder) {
                val feed = viewHolder.getConfiguration().data as? DiggerFeed ?: return
                when {
                    viewHolder.isClickOnStoreInfo(event.view.id) -> {
                        openBoothPage(feed)
                    }
                    viewHolder.isClickOnProductGrid(event.view.id) -> {
                        openPromotionDetail(feed)
                    }
                }
            }
        }
    }

    /**
     * The holder type is not checked here; the feed itself must be a cross promotion, a navigation
     * controller must exist and the promotion must carry a link before a web page is pushed.
     */
    private val onCrossPromotionFeedClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val feed = event.holder.getConfiguration().data as? DiggerFeed ?: return
            if (!feed.isCrossPromotion) {
                return
            }
            val navController = findNavigationController() ?: return
            feed.content?.crossPromotion?.also { crossPromotion ->
                val webUrl = crossPromotion.link ?: return
                navController.pushChildFragment(
                    ECCommonWebPageFragment.newInstance(webUrl),
                    R.anim.sto_enter,
                    R.anim.sto_exit
                )
                // for flurry tracking
                FlurryTracker.logFlurryEvent(
                    "favstoresds_promotion_click",
                    ECFlurryParams().apply {
                        targetId = crossPromotion.promotionId
                        targetName = crossPromotion.title
                        targetType = feed.contentType
                        contentName = "yahoo"
                    }
                )
            }
        }
    }

    /**
     * Coupon cards hold two kinds of feed; coupon feeds and point-event feeds share the same view
     * ids, and the status area routes to openCoupon or openPointEvent depending on the feed kind.
     */
    private val onCouponFeedClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val viewHolder = event.holder
            if (viewHolder is StoCouponViewHolder) {
                val feed = (viewHolder.getConfiguration().data as? DiggerFeed) ?: return
                when {
                    feed.isCouponFeed -> {
                        when {
                            viewHolder.isClickOnStoreInfo(event.view.id) -> {
                                openBoothPage(feed)
                            }
                            viewHolder.isClickOnCouponStatus(event.view.id) -> {
                                openCoupon(feed, viewHolder.store)
                            }
                        }
                    }
                    feed.isPointEventFeed -> {
                        when {
                            viewHolder.isClickOnStoreInfo(event.view.id) -> {
                                openBoothPage(feed)
                            }
                            viewHolder.isClickOnCouponStatus(event.view.id) -> {
                                openPointEvent(feed)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dismissing the tutorial both removes the card from the current list and stores the
     * acknowledgement in preferences.
     */
    private val onTutorialClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            viewModel.removeTutorialCard()
            PreferenceUtils.setReminderAcknowledged(ReminderType.STORE_FEED_TUTORIAL, true)
        }
    }

    /**
     * Starts the feed from the empty-collection intro with a forced, clearing refresh.
     */
    private val onClickStartBrowsing = View.OnClickListener {
        viewModel.refreshStoreFeeds(true, true)
        // for flurry tracking
        FlurryTracker.logFlurryEvent(
            "favstoresds_options_click",
            ECFlurryParams().apply { linkName = string(R.string.sto_start_browse_store_feeds) }
        )
    }

    override fun getToolbarTitle(): String = string(R.string.sto_tab_title_store_feeds)

    /**
     * Open booth page
     */
    private fun openBoothPage(feed: DiggerFeed) {
        // Each open method first drops taps that FastClickUtils reports as too quick, so repeated
        // taps do not push several pages.
        if (FastClickUtils.isFastClick()) return
        findNavigationController()?.also { navigationController ->
            feed.store?.storeId?.also {
                val booth = StoBoothFragment.newInstance(it, false)
                navigationController.pushChildFragment(booth, R.anim.sto_enter, R.anim.sto_exit)
            }
        }
    }

    /**
     * Open booth page products
     */
    private fun openBoothPageProducts(feed: DiggerFeed) {
        // Differs from openBoothPage by passing true to the booth factory and logging a tracking
        // event; nothing happens without a navigation controller or a store id.
        if (FastClickUtils.isFastClick()) return
        findNavigationController()?.also { navigationController ->
            feed.store?.also { store ->
                store.storeId?.also {
                    val booth = StoBoothFragment.newInstance(it, true)
                    navigationController.pushChildFragment(booth, R.anim.sto_enter, R.anim.sto_exit)
                    // for flurry tracking
                    FlurryTracker.logFlurryEvent(
                        "favstoresds_store_click",
                        ECFlurryParams().apply {
                            targetId = it
                            targetName = store.storeName
                        }
                    )
                }
            }
        }
    }

    /**
     * Open coupon page
     */
    private fun openCoupon(feed: DiggerFeed, store: ECStore?) {
        // Needs a navigation controller, the feed's own storeId and coupon content; the tracking
        // event is logged for both received and unreceived coupons.
        if (FastClickUtils.isFastClick()) return
        findNavigationController()?.also { navigationController ->
            feed.storeId?.also { storeId ->
                feed.content?.coupon?.also { coupon ->
                    if (UserCouponManager.isReceived(feed.couponId)) {
                        // received coupon, go to booth page
                        val booth = StoBoothFragment.newInstance(storeId, false)
                        // A coupon the user already holds goes to the booth page, with no
                        // follow-up refresh.
                        navigationController.pushChildFragment(booth, R.anim.sto_enter, R.anim.sto_exit)
                    } else {
                        // not receive coupon, go to coupon details
                        val promotion = ECEcouponPromotionDetailsFragment.newInstance(null, storeId, coupon.link)
                        navigationController.pushChildFragment(promotion, R.anim.sto_enter, R.anim.sto_exit)
                        // Both fields are read later: the back-stack listener refreshes coupons
                        // when the user returns, and the coupon observer then re-binds only this
                        // card.
                        needRefreshUserCoupons = true
                        // remember coupon feed to refresh the coupon status only
                        pendingRefreshCouponFeed = feed
                    }
                    // for flurry tracking
                    FlurryTracker.logFlurryEvent(
                        "favstoresds_promotion_click",
                        ECFlurryParams().apply {
                            targetId = coupon.activityId
                            targetName = coupon.title
                            targetType = "coupon"
                            contentName = store?.storeName ?: "na"
                        }
                    )
                }
            }
        }
    }

    /**
     * Open point event page
     */
    private fun openPointEvent(feed: DiggerFeed) {
        // Point events are opened by URI through the activity rather than the navigation
        // controller, so a missing activity or link ends the tap silently.
        if (FastClickUtils.isFastClick()) return
        val activity = activity ?: return
        feed.content?.pointActivity?.also { pointActivity ->
            pointActivity.link?.also {
                UriUtils.pushFragmentByUri(it, activity, false, null)
                // for flurry tracking
                FlurryTracker.logFlurryEvent(
                    "favstoresds_promotion_click",
                    ECFlurryParams().apply {
                        targetName = pointActivity.title
                        targetType = feed.contentType
                    }
                )
            }
        }
    }

    /**
     * Open promotion detail page
     */
    private fun openPromotionDetail(feed: DiggerFeed) {
        // Requires promotion, promotionId and storeId; requireActivity throws if the fragment is
        // detached, and a missing activity result controller skips the launch while still logging
        // the tracking event.
        if (FastClickUtils.isFastClick()) return
        feed.content?.promotion?.also { promotion ->
            promotion.promotionId?.also { promotionId ->
                promotion.storeId?.also { storeId ->
                    requireActivity().findActivityResultController()?.launchPromotionDetail(
                        ECPromotionDetailActivity.ActivityRequest(promotionId, storeId)
                    )
                    // for flurry tracking
                    FlurryTracker.logFlurryEvent(
                        "favstoresds_promotion_click",
                        ECFlurryParams().apply {
                            targetId = promotionId
                            targetName = promotion.title
                            targetType = "store_promotion"
                            contentName = feed.store?.storeName ?: "na"
                        }
                    )
                }
            }
        }
    }

    /**
     * Hides the list and the login view and shows the intro with its browse button disabled until
     * the collection listener sees a completed add.
     */
    private fun showEmptyViewForEmptyCollection() {
        binding.storeFeedsRefreshLayout.visibility = GONE
        binding.emptyView.noResultView.visibility = GONE

        binding.onboardingStoreIntroLayout.visibility = VISIBLE
        binding.browseStoreFeedsButton.isEnabled = false
    }

    /**
     * Replaces the empty view's text, image and option button; a successful sign-in started here
     * reaches onSignIn, which forces a refresh.
     */
    private fun showEmptyViewForNotLogin() {
        binding.storeFeedsRefreshLayout.visibility = GONE
        binding.onboardingStoreIntroLayout.visibility = GONE

        binding.emptyView.noResultText.text = string(R.string.sto_no_store_feeds_when_logout)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)
        binding.emptyView.optionButton.apply {
            visibility = VISIBLE
            text = string(R.string.sto_option_btn_log_in_first)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    ECAccountUtils.displaySignInActivity(activity)
                    // for flurry tracking
                    FlurryTracker.logFlurryEvent(
                        "favstoresds_options_click",
                        ECFlurryParams().apply { linkName = string(R.string.sto_option_btn_log_in_first) }
                    )
                }
            })
        }
        binding.emptyView.noResultView.visibility = VISIBLE
    }

    /**
     * Account and collection listeners are added here and removed in onDetach; the back-stack
     * listener is added only when the parent fragment exists and has an activity.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        ECAccountUtils.addAccountSignInListener(onSignIn)
        ECAccountUtils.addAccountSignOutListener(onSignOut)
        parentFragment?.also {
            if (it.activity != null) {
                it.childFragmentManager.addOnBackStackChangedListener(onBackStackChanged)
            }
        }
        storeCollection.addOnListChangedListener(onStoreCollectionChanged)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Turns off the search menu before the toolbar is built.
        isEnableSearchMenu = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = StoFragmentStoreFeedsBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Binding is cleared before super so nothing keeps the destroyed view hierarchy alive.
     */
    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    /**
     * Mirrors onAttach; the back-stack listener is removed under the same parent and activity
     * condition it was added with.
     */
    override fun onDetach() {
        parentFragment?.also {
            if (it.activity != null) {
                it.childFragmentManager.removeOnBackStackChangedListener(onBackStackChanged)
            }
        }
        storeCollection.removeOnListChangedListener(onStoreCollectionChanged)
        ECAccountUtils.removeAccountSignInListener(onSignIn)
        ECAccountUtils.removeAccountSignOutListener(onSignOut)
        super.onDetach()
    }

    override fun onLogScreen(triggerFrom: String) {
        FlurryTracker.logFlurryEvent(
            "favstoresds_view_classic",
            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_FAVORITE_STORES_DISCOVER)
        )
        YI13NTracker.logScreen(YI13NTracker.SCREENNAME_FAVORITE_STORES_DISCOVER, ECScreenParams())
    }

    override fun onScrollToTop() {
        binding.storeFeedsList.apply {
            // Asks nested-scroll parents to take the largest upward distance whose negation still
            // fits in an Int, so a collapsing parent is fully expanded before the list itself
            // scrolls.
            ViewCompat.startNestedScroll(this, ViewCompat.SCROLL_AXIS_VERTICAL)
            ViewCompat.dispatchNestedPreScroll(this, 0, Int.MIN_VALUE + 1, null, null)
            ViewCompat.stopNestedScroll(this)
            storeFeedAdapter?.let { adapt ->
                storeFeedLayoutManager?.let { layoutMnger ->
                    if (adapt.itemCount > 0) {
                        val position = layoutMnger.findFirstCompletelyVisibleItemPosition()
                        // Long jumps are shortened: from a first fully visible position of 40, the
                        // list snaps to 10 and then, after 100 ms, smooth-scrolls to 0; from
                        // position 5 it smooth-scrolls to 0 directly.
                        if (position > 10) {
                            scrollToPosition(10)
                            postDelayed({ smoothScrollToPosition(0) }, 100)
                        } else {
                            smoothScrollToPosition(0)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // show Option Button
        binding.emptyView.optionButton.visibility = VISIBLE
        binding.browseStoreFeedsButton.setOnClickListener(onClickStartBrowsing)
        binding.storeFeedsRefreshLayout.setOnRefreshListener(onPullToRefresh)

        // config recycler view
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        storeFeedLayoutManager = layoutManager
        // The adapter gets the view model's filter options for its filter row, and each card type
        // is wired to its own click listener through the event hub.
        val mAdapter = ECStoreFeedsAdapter(viewModel.filterOptions)
        storeFeedAdapter = mAdapter
        mAdapter.apply {
            setOnFilterCheckedListener(onFilterChecked)
            setOnTagToggleChangeListener(onToggleChanged)
            eventHub {
                setOnClickListener(StoProductGridViewHolder::class.java, onNewProductsFeedClicked)
                setOnClickListener(StoPromotionGridViewHolder::class.java, onPromotionFeedClicked)
                setOnClickListener(StoCrossPromotionViewHolder::class.java, onCrossPromotionFeedClicked)
                setOnClickListener(StoCouponViewHolder::class.java, onCouponFeedClicked)
                setOnClickListener(StoreFeedTutorialViewHolder::class.java, onTutorialClicked)
            }
        }

        binding.storeFeedsList.apply {
            adapter = mAdapter
            this.layoutManager = layoutManager
            addItemDecoration(StoreFeedsItemDecoration())
            // PreloadTrigger watches scrolling with the same layout manager and adapter and asks
            // the view model for the next page.
            addOnScrollListener(PreloadTrigger(layoutManager, mAdapter) { viewModel.loadMoreFeeds() })
        }

        // load coupons
        UserCouponManager.observeUserCoupons(viewLifecycleOwner, onUserCouponChanged)
        UserCouponManager.refreshUserCoupons(false)

        // load store feed
        viewModel.displayStoreFeeds.observe(viewLifecycleOwner, onStoreFeedsLoaded)
        viewModel.loadState.observe(viewLifecycleOwner, onPageStateChanged)
        viewModel.isForceRefreshing.observe(viewLifecycleOwner, onForceRefreshing)
    }
}
