/*
 * Shows a store's promotions as a paged, filterable list and turns taps on its cards into
 * navigation and tracking events. In onViewCreated the view model's paging data is observed and
 * submitted to a StoPromotionDiggerAdapter. The adapter's event hub sends each click to a listener
 * chosen by view holder class, and each listener opens a booth, coupon, point, promotion or web
 * page and logs analytics. The filter and tag-toggle listeners first change view model state and
 * then refresh the adapter. The adapter field lives as long as the fragment, while the binding and
 * the load-state listener live only between onCreateView and onDestroyView, so anything that reads
 * binding must run in that window.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentBoothPromotionListBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeed
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ScrollToTopRunnable
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoPromotionDiggerAdapter
import com.yahoo.mobile.client.android.ecstore.ui.coupon.StoUpdatePromotionDiggerCouponStateHelper
import com.yahoo.mobile.client.android.ecstore.ui.itemdecoration.StoPromotionDiggerItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterToggleButtonViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCrossPromotionViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothPromotionListViewModelV2
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothViewModel
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.configuration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal class StoBoothPromotionListFragment : StoFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The binding getter below throws a
     * NullPointerException if it is read outside that window.
     */
    private var _binding: StoFragmentBoothPromotionListBinding? = null
    private val binding: StoFragmentBoothPromotionListBinding
        get() = _binding!!

    /**
     * Null until the first onViewCreated, then kept when the view is destroyed and reused when it
     * is recreated. Several handlers below treat null as "no list yet" and do nothing.
     */
    private var diggerAdapter: StoPromotionDiggerAdapter? = null

    /**
     * Holds the exact lambda registered in onViewCreated so that onDestroyView can remove it. The
     * adapter outlives the view, so a lambda left registered would later read a cleared binding
     * and throw.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    /**
     * Handles taps on product cards. A tap on the store info opens the booth on its default
     * landing, and a tap on the product grid opens the booth on its products. Taps on other views,
     * or on a holder whose data is not a NewProductCard, do nothing.
     */
    private val onNewProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder as? StoProductGridViewHolder)?.let { productGridViewHolder ->
                (productGridViewHolder.configuration.data as? StoPromotionDiggerItem.NewProductCard)?.let { newProductCard ->
                    val clickedViews = event.view
                    val feed = newProductCard.feed
                    if (productGridViewHolder.isClickOnStoreInfo(clickedViews.id)) {
                        openBoothPage(feed)
                    } else if (productGridViewHolder.isClickOnProductGrid(clickedViews.id)) {
                        openBoothPageProducts(feed)
                    }
                }
            }
        }
    }

    /**
     * Handles taps on promotion cards. A tap on the store info opens the booth, and a tap on the
     * grid opens the promotion detail through the activity result controller. The tracking below
     * runs whichever view was tapped.
     */
    private val onPromotionClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            (event.holder as? StoPromotionGridViewHolder)?.let { promotionGridViewHolder ->
                (promotionGridViewHolder.configuration.data as? StoPromotionDiggerItem.NewPromotionCard)?.let { newPromotionCard ->
                    val clickedViews = event.view
                    val feed = newPromotionCard.feed
                    if (promotionGridViewHolder.isClickOnStoreInfo(clickedViews.id)) {
                        openBoothPage(feed)
                    } else if (promotionGridViewHolder.isClickOnProductGrid(clickedViews.id)) {
                        openPromotion(feed)
                    }

                    val sellerId = newPromotionCard.feed.storeId
                    val promotionId = newPromotionCard.feed.content?.promotion?.promotionId
                    // The promoType label only feeds the Flurry target name. For example, a cross
                    // promotion gives "Crosspromo" and anything else, including a missing
                    // promotion, gives "store_promotions".
                    val promoType = if (newPromotionCard.feed.content?.promotion?.isCrossPromo == true) "Crosspromo" else "store_promotions"
                    // Logged for every tap on the card, including taps on neither the store info
                    // nor the grid. A missing id is rendered as the text "null" in t_id,
                    // e.g. "123/null".
                    YI13NTracker.logEvent(
                        "tap",
                        ECEventParams(
                            m_name = "promotions",
                            l_name = "promotion",
                            t_type = "promotion",
                            t_id = "$sellerId/$promotionId",
                            t_name = newPromotionCard.feed.content?.promotion?.title
                        )
                    )
                    // The content fields describe the booth this list belongs to, taken from the
                    // view model, while the target fields describe the tapped promotion.
                    FlurryTracker.logFlurryEvent(
                        "boothlisting_promotion_click", ECFlurryParams().apply {
                            setContentId(viewModel.storeId)
                            setContentName(viewModel.storeName)
                            setTargetId(promotionId)
                            setTargetName(promoType)
                        }
                    )
                }
            }
        }
    }

    /**
     * A single listener serves both coupon cards and point cards, because both are rendered by
     * StoCouponViewHolder and are told apart here only by the type of the bound data. The lazy
     * delegate builds the object on its first access in onViewCreated.
     */
    private val onCouponClicked by lazy {
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                // The when has no else branch, so any other data type bound to a coupon holder is
                // ignored.
                when (val data = event.holder.configuration.data) {
                    is StoPromotionDiggerItem.CouponCard -> onCouponClicked(event, data)
                    is StoPromotionDiggerItem.PointCard -> onPointCardClicked(event, data)
                }
            }

            /**
             * A tap on the store info opens the booth, and a tap on the coupon status opens the
             * coupon through openCoupon. Whichever view was tapped, this also logs a tap, a Flurry
             * click and a promotions web screen view carrying the coupon's ids.
             */
            private fun onCouponClicked(
                event: ViewHolderEvent,
                data: StoPromotionDiggerItem.CouponCard
            ) {
                (event.holder as? StoCouponViewHolder)?.let { couponGridViewHolder ->
                    val clickedViews = event.view
                    val feed = data.feed
                    if (couponGridViewHolder.isClickOnStoreInfo(clickedViews.id)) {
                        openBoothPage(feed)
                    } else if (couponGridViewHolder.isClickOnCouponStatus(clickedViews.id)) {
                        openCoupon(feed)
                    }
                    // A missing storeId or activityId is written into t_id as the text "null".
                    val sellerId = feed.storeId
                    val activityId = feed.content?.coupon?.activityId
                    YI13NTracker.logEvent(
                        "tap",
                        ECEventParams(
                            m_name = "promotions",
                            l_name = "promotion",
                            t_type = "promotion",
                            t_id = "$sellerId/$activityId",
                            t_name = feed.content?.coupon?.title
                        )
                    )
                    FlurryTracker.logFlurryEvent(
                        "storepromots_promotion_click", ECFlurryParams().apply {
                            setContentName(viewModel.storeName)
                            setTargetId(activityId)
                            setTargetName("ecoupon")
                        }
                    )
                    // Screen parameters are left empty, and the promotion details are carried in
                    // the seller parameters instead.
                    YI13NTracker.logScreen(
                        YI13NTracker.SCREENNAME_PROMOTIONS_WEB, ECScreenParams(null, null, null),
                        ECSellerParams().apply {
                            setPageType("seller")
                            setPageSubType("prom")
                            setAPT("seller")
                            setSeller(sellerId)
                            setPromoType("ecoupon")
                            setPromoId(activityId)
                            setPromoName(feed.content?.coupon?.title)
                        }
                    )
                }
            }

            /**
             * Handles point cards in the same way as coupons, except that a tap on the status
             * opens the point activity detail. It logs a tap and a Flurry click but no screen
             * view.
             */
            private fun onPointCardClicked(
                event: ViewHolderEvent,
                data: StoPromotionDiggerItem.PointCard
            ) {
                (event.holder as? StoCouponViewHolder)?.let { couponGridViewHolder ->
                    val clickedViews = event.view
                    val feed = data.feed
                    if (couponGridViewHolder.isClickOnStoreInfo(clickedViews.id)) {
                        openBoothPage(feed)
                    } else if (couponGridViewHolder.isClickOnCouponStatus(clickedViews.id)) {
                        openPointEvent(feed)
                    }
                    val sellerId = data.feed.storeId
                    val activityId = data.feed.content?.pointActivity?.activityId

                    YI13NTracker.logEvent(
                        "tap",
                        ECEventParams(
                            m_name = "promotions",
                            l_name = "promotion",
                            t_type = "promotion",
                            t_id = "$sellerId/$activityId",
                            t_name = data.feed.content?.pointActivity?.title
                        )
                    )
                    FlurryTracker.logFlurryEvent(
                        "storepromots_promotion_click", ECFlurryParams().apply {
                            setContentName(viewModel.storeName)
                            setTargetId(activityId)
                            setTargetName("points")
                        }
                    )

                }
            }
        }
    }

    /**
     * Pushes a web page for the cross promotion's link. The Flurry event is logged only when a
     * navigation controller is found and the card really carries cross promotion content.
     */
    private val onCrossPromotionClicked = object : OnViewHolderClickListener {

        override fun onClicked(event: ViewHolderEvent) {
            findNavigationController()?.let { navigationController ->
                (event.holder.configuration.data as? StoPromotionDiggerItem.CrossPromotionCard)?.feed?.content?.crossPromotion?.let { crossPromotion ->
                    navigationController.pushChildFragment(
                        ECCommonWebPageFragment.newInstance(
                            crossPromotion.link
                        )
                    )
                    FlurryTracker.logFlurryEvent("storepromots_banner_click")
                }
            }
        }
    }

    /**
     * Ignores taps that arrive before the adapter exists or whose data is not an IFilter.
     * Otherwise it stores the selected filter, restarts paging, and turns the spinner on at once
     * instead of waiting for the load-state listener.
     */
    private val onFilterClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            diggerAdapter?.let { diggerAdapter ->
                val data = (event.holder.configuration.data as? IFilter) ?: return
                // The view model is updated before refresh so that the reload refresh starts is
                // requested only after the new selection is stored.
                viewModel.updateSelectedFilter(data)
                diggerAdapter.refresh()
                binding.promotionSwipeRefreshLayout.isRefreshing = true
            }
        }
    }

    /**
     * Follows the same sequence as the filter listener: store the checked state, refresh, then
     * show the spinner. Changes made before the adapter exists are dropped.
     */
    private val onTagToggleClicked = object : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            val diggerAdapter = diggerAdapter ?: return
            viewModel.updateShowOnlyShopActivities(isChecked)
            diggerAdapter.refresh()
            binding.promotionSwipeRefreshLayout.isRefreshing = true
        }
    }

    /**
     * Scoped to the parent fragment, so this list shares the instance its hosting fragment uses.
     * requireParentFragment throws if the fragment has no parent.
     */
    private val parentViewModel: StoBoothViewModel by viewModels(
        ownerProducer = {
            requireParentFragment()
        }
    )

    /**
     * Built by a factory from the parent view model, so the first read of viewModel also creates
     * or fetches parentViewModel.
     */
    internal val viewModel: StoBoothPromotionListViewModelV2 by viewModels(
        factoryProducer = { StoBoothPromotionListViewModelV2.Factory(parentViewModel) }
    )
    /**
     * Created along with the fragment but given its adapter only in onViewCreated. openCoupon
     * notifies it when a coupon detail page is opened.
     */
    private val updateCouponStateHelper = StoUpdatePromotionDiggerCouponStateHelper(this)

    /**
     * Evaluates to null and does nothing when the feed has no store or no navigation controller is
     * found. Otherwise it pushes the booth with the sto enter and exit animations, not landing on
     * products.
     */
    internal fun openBoothPage(feed: DiggerFeed?) = feed?.store?.let { store ->
        findNavigationController()?.let { navigationController ->
            navigationController.pushChildFragment(
                childFragment = StoBoothFragment.newInstance(
                    storeId = store.storeId,
                    isLandingProduct = false
                ),
                enterAnimId = R.anim.sto_enter,
                exitAnimId = R.anim.sto_exit
            )
        }
    }

    /**
     * Same as openBoothPage, except that the booth opens on its products (isLandingProduct =
     * true).
     */
    private fun openBoothPageProducts(feed: DiggerFeed?) = feed?.store?.let { store ->
        findNavigationController()?.let { navigationController ->
            navigationController.pushChildFragment(
                childFragment = StoBoothFragment.newInstance(
                    storeId = store.storeId,
                    isLandingProduct = true
                ),
                enterAnimId = R.anim.sto_enter,
                exitAnimId = R.anim.sto_exit
            )
        }
    }

    /**
     * Needs coupon content and a storeId. If the adapter exists and UserCouponManager reports the
     * feed's couponId as received, the booth opens instead of the coupon page. For example, a
     * received one-time coupon leads to the booth with no helper notification, while an unreceived
     * one leads to the e-coupon details for the coupon's link.
     */
    internal fun openCoupon(feed: DiggerFeed?) = feed?.content?.coupon?.let { coupon ->
        val storeId = feed.storeId ?: return@let
        findNavigationController()?.let { navigationController ->
            val isOneTimeCouponReceived =
                diggerAdapter != null && UserCouponManager.isReceived(feed.couponId)
            val fragment = if (isOneTimeCouponReceived) {
                StoBoothFragment.newInstance(
                    storeId = storeId,
                    isLandingProduct = false
                )
            } else {
                ECEcouponPromotionDetailsFragment.newInstance(
                    promotionTypeValueStr = null,
                    sellerId = storeId,
                    link = coupon.link
                )
            }

            navigationController.pushChildFragment(
                childFragment = fragment,
                enterAnimId = R.anim.sto_enter,
                exitAnimId = R.anim.sto_exit
            )
            // The state helper is told about the click only when the coupon details page was
            // opened.
            if (!isOneTimeCouponReceived) {
                updateCouponStateHelper.notifyCouponClicked(coupon)
            }
        }
    }

    /**
     * Needs point activity content and a storeId, then pushes the detail page with default
     * animations, since no animation ids are passed.
     */
    internal fun openPointEvent(feed: DiggerFeed?) = feed?.content?.pointActivity?.let { point ->
        val storeId = feed.storeId ?: return@let
        findNavigationController()?.let { navigationController ->
            navigationController.pushChildFragment(
                childFragment = ECPointActivityDetailFragment.newInstance(point.activityId, storeId)
            )
        }
    }

    /**
     * requireActivity throws if the fragment is detached. Nothing happens when the activity has no
     * result controller. A missing promotion or store id is passed as an empty string rather than
     * stopping the launch.
     */
    private fun openPromotion(feed: DiggerFeed?) = feed?.content?.promotion?.let { promotion ->
        val activity = requireActivity()
        val activityResultController = activity.findActivityResultController() ?: return@let
        val promotionId = promotion.promotionId ?: ""
        val storeId = feed.storeId ?: ""

        activityResultController
            .launchPromotionDetail(ECPromotionDetailActivity.ActivityRequest(promotionId, storeId))
    }

    /**
     * Search tracking reports the store promotions list screen's name and space id.
     */
    override fun getSearchTrackingParams(): MNCTrackingParams {
        return MNCTrackingParams.buildTrackingParams {
            setSpaceId(
                YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.name,
                YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.spaceId
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing attachToParent as false leaves adding the root to the container to the fragment
        // machinery.
        _binding = StoFragmentBoothPromotionListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * The adapter survives the view, so its view-bound listeners are detached here. It is also
     * removed from the RecyclerView before the binding is cleared, because clearing the binding
     * first would make the binding getter throw.
     */
    override fun onDestroyView() {
        diggerAdapter?.let { diggerAdapter ->
            diggerAdapter.setOnSubCategoriesClickListener(null)
            diggerAdapter.setOnTagToggleChangeListener(null)
            loadStateListener?.let { diggerAdapter.removeLoadStateListener(it) }
        }
        loadStateListener = null
        binding.promotionList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Logs the promotions list screen with the booth's seller id, sends the matching Flurry view,
     * and records the same screen for search tracking.
     */
    override fun onLogScreen(triggerFrom: String) {
        YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.let {
            YI13NTracker.logScreen(
                it, ECScreenParams(null, null, null),
                ECSellerParams().apply {
                    setPageType("seller")
                    setPageSubType("prom_list")
                    setAPT("seller")
                    setSeller(viewModel.storeId)
                }
            )
            FlurryTracker.logFlurryEvent(
                "storepromots_view_classic", ECFlurryParams().apply {
                    setScreenName(it)
                    setContentId(viewModel.storeId)
                }
            )
            setSearchTrackingParams(it)
        }
    }

    /**
     * Does nothing before the adapter exists or when the layout manager is not a
     * LinearLayoutManager.
     */
    override fun onScrollToTop() {
        if (diggerAdapter == null) return

        binding.promotionList.let { recyclerView ->
            val layoutManager = recyclerView.layoutManager
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return

            // Offers a large upward pre-scroll to any nested scrolling parent so it can consume as
            // much upward scroll as it allows before the list itself scrolls.
            ViewCompat.startNestedScroll(recyclerView, ViewCompat.SCROLL_AXIS_VERTICAL)
            ViewCompat.dispatchNestedPreScroll(recyclerView, 0, -Integer.MAX_VALUE, null, null)
            ViewCompat.stopNestedScroll(recyclerView)

            // An empty list skips scrolling. findFirstCompletelyVisibleItemPosition returns -1
            // when no item is fully visible, which takes the else branch.
            if (diggerAdapter?.itemCount ?: 0 > 0) {
                val firstVisibleItemPosition =
                    linearLayoutManager.findFirstCompletelyVisibleItemPosition()
                // Far down the list, it first smooth-scrolls only to ten items above the current
                // one and schedules ScrollToTopRunnable after 500 ms. For example, a first visible
                // position of 42 scrolls to 32 first.
                if (firstVisibleItemPosition > 10) {
                    recyclerView.smoothScrollToPosition(firstVisibleItemPosition - 10)
                    handler.postDelayed(ScrollToTopRunnable(this, recyclerView), 500)
                } else {
                    recyclerView.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Sets up the error view, pull-to-refresh, the list, the adapter's listeners and the paging
     * observation. This runs again each time the view is recreated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The empty view is only made visible when the refresh load fails, so it always shows the
        // server-fault message.
        binding.emptyView.noResultText.setText(R.string.sto_msg_server_fault)
        binding.emptyView.noResultImg.setImageResource(R.drawable.sto_icon_error)

        binding.promotionSwipeRefreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Pull-to-refresh does nothing before the adapter exists. The spinner is turned
                // off again by the load-state listener.
                diggerAdapter?.refresh()
            }
        })

        binding.promotionList.let { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(
                recyclerView.context,
                RecyclerView.VERTICAL,
                false
            )
            recyclerView.addItemDecoration(StoPromotionDiggerItemDecoration())
        }

        binding.promotionList.layoutManager = LinearLayoutManager(activity)

        // Reuses the adapter kept from an earlier view if there is one. The view model's filters,
        // checked filter and toggle state are therefore read only when the adapter is first built.
        val promotionDiggerAdapter = diggerAdapter ?: StoPromotionDiggerAdapter(
            filters = viewModel.filters,
            checkedFilter = viewModel.checkedFilter,
            showOnlyShopActivities = viewModel.showOnlyShopActivities
        ).also {
            diggerAdapter = it
        }
        // Only the refresh load state is mapped. An error stops the spinner and shows the error
        // view, loading shows the spinner and hides that view, and a finished load hides both.
        // Append and prepend states do not affect this UI.
        val onLoadStateChanged: (CombinedLoadStates) -> Unit = {
            when (val refresh = it.refresh) {
                is LoadState.Error -> {
                    binding.promotionSwipeRefreshLayout.isRefreshing = false
                    binding.emptyView.root.visibility = View.VISIBLE
                }

                is LoadState.Loading -> {
                    binding.promotionSwipeRefreshLayout.isRefreshing = true
                    binding.emptyView.root.visibility = View.GONE
                }

                is LoadState.NotLoading -> {
                    binding.promotionSwipeRefreshLayout.isRefreshing = false
                    binding.emptyView.root.visibility = View.GONE
                }
            }
        }
        // Registered on every view creation and removed in onDestroyView, so at most one of these
        // lambdas is attached at a time.
        promotionDiggerAdapter.addLoadStateListener(onLoadStateChanged)
        loadStateListener = onLoadStateChanged
        promotionDiggerAdapter.setOnTagToggleChangeListener(onTagToggleClicked)
        // Routes clicks by view holder class. StoCouponViewHolder clicks reach the combined coupon
        // and point listener.
        promotionDiggerAdapter.eventHub {
            setOnClickListener(
                StoProductGridViewHolder::class.java,
                onNewProductClicked
            )
            setOnClickListener(
                StoPromotionGridViewHolder::class.java,
                onPromotionClicked
            )
            setOnClickListener(
                StoCrossPromotionViewHolder::class.java,
                onCrossPromotionClicked
            )
            setOnClickListener(
                StoCouponViewHolder::class.java,
                onCouponClicked
            )
            setOnClickListener(
                FilterToggleButtonViewHolder::class.java,
                onFilterClicked
            )
        }
        // Gives the coupon state helper the adapter it updates after coupon clicks.
        updateCouponStateHelper.setAdapter(promotionDiggerAdapter)
        binding.promotionList.adapter = promotionDiggerAdapter
        // Observation is tied to the view lifecycle, and submitData also takes that lifecycle, so
        // both stop when the view is destroyed.
        viewModel.pagingData.observe(viewLifecycleOwner) {
            promotionDiggerAdapter.submitData(
                lifecycle = viewLifecycleOwner.lifecycle,
                pagingData = it
            )
        }
    }

    /**
     * Scrolls the list only while isValid holds. Otherwise the call does nothing and the binding
     * is not read.
     */
    fun smoothScrollToPosition(position: Int) {
        if (isValid) {
            binding.promotionList.smoothScrollToPosition(position)
        }
    }
}
