/*
 * Shows a store's promotions in a paged list and routes taps on each kind of card to a web page, a
 * promotion or point-activity detail screen, or a coupon link, logging those taps to YI13NTracker
 * and FlurryTracker. Paged items flow from StoBoothPromotionListViewModel into one
 * StoBoothPromotionListAdapter, which the fragment keeps across view re-creation. Tapping a coupon
 * the user has not yet received remembers that coupon. The next onStart refreshes the user's
 * coupons, and the UserCouponManager observer then redraws only that card. When paging reaches the
 * end, the first single-receive coupon not yet received is reported to the parent as a fragment
 * result holding its index.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.yahoo.mobile.client.android.ecstore.controller.findActivityResultController
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoFragmentStorePromotionListBinding
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.Coupons
import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECScreenParams
import com.yahoo.mobile.client.android.ecstore.tracking.ECSellerParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.CouponItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.CrossPromotionMultipleItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.ECPromotionDetailActivity
import com.yahoo.mobile.client.android.ecstore.ui.ProductGridItemDecoration
import com.yahoo.mobile.client.android.ecstore.ui.ScrollToTopRunnable
import com.yahoo.mobile.client.android.ecstore.ui.adapters.StoBoothPromotionListAdapter
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.CrossPromotionSingleViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoPromotionGridViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoreTemplateViewHolder
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.ecstore.util.UriUtils
import com.yahoo.mobile.client.android.ecstore.util.toJson
import com.yahoo.mobile.client.android.ecstore.viewmodel.StoBoothPromotionListViewModel
import com.yahoo.mobile.client.android.libs.ecmix.lifecycle.isValid
import com.yahoo.mobile.client.android.libs.ecmix.navigation.findNavigationController
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

/**
 * Must be built through newInstance, because the view model factory reads its input from
 * requireArguments(), which throws when no arguments were set.
 */
class ECStorePromotionListFragment : StoFragment() {

    companion object {
        /**
         * Key of the index stored in the fragment result sent under
         * REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON.
         */
        const val ARG_POSITION: String = "postiion"
        private const val CAMPAIGN_WEB_PAGE_URL = "https://www.shop.example/store/%1s/promoCode?id=%2s"

        /**
         * Request key under which checkNotReceivedCoupon publishes its result, so a parent
         * listening on this key receives the coupon's index.
         */
        const val REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON: String = "foundFirstNotReceivedCoupon"
        /**
         * Packs the inputs into the arguments bundle. The model objects are stored as JSON
         * strings, and the URL list is copied into an ArrayList so the bundle can hold it. A null
         * input is stored as a null value under its key rather than being left out.
         */
        @JvmStatic
        fun newInstance(
            storeId: String?,
            storeName: String?,
            pointActivities: ECPointActivities?,
            storeTemplate: StoreTemplate?,
            topProductUrls: List<String>?
        ): ECStorePromotionListFragment {
            val fragment = ECStorePromotionListFragment()
            val args = bundleOf(
                "storeId" to storeId,
                "storeName" to storeName,
                "pointActivities" to pointActivities?.toJson(),
                "storeTemplate" to storeTemplate?.toJson(),
                "topProducts" to topProductUrls?.let { ArrayList<String>(it) }
            )
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView; read it through binding.
     */
    private var _binding: StoFragmentStorePromotionListBinding? = null

    /**
     * Created lazily on first access, so the arguments are read only then; the factory receives
     * the whole arguments bundle.
     */
    internal val viewModel: StoBoothPromotionListViewModel by viewModels {
        StoBoothPromotionListViewModel.Factory(
            requireArguments()
        )
    }

    /**
     * Created once per fragment instance in onViewCreated and reused when the view is recreated,
     * so already loaded pages survive a view rebuild.
     */
    private var promotionAdapter: StoBoothPromotionListAdapter? = null

    /**
     * Set by a tap on an unreceived coupon and consumed by the next onStart, so the refresh runs
     * once after the user returns from the coupon link.
     */
    private var isUserCouponsNeedRefresh = false

    /**
     * The coupon whose card should be redrawn on the next coupon update. It is cleared after one
     * use, so later updates fall back to redrawing all coupon cards.
     */
    private var pendingUpdateCoupon: Coupon? = null

    /**
     * Runs on each user-coupon update. With a pending coupon only that card is notified; otherwise
     * every coupon card is, because any of them may have changed its received state. Nothing
     * happens while the adapter does not exist yet.
     */
    private val onUserCouponChanged = Observer<Coupons?> {
        promotionAdapter?.let { adapter ->
            pendingUpdateCoupon?.let { coupon ->
                adapter.notifyCouponCardChanged(coupon)
                pendingUpdateCoupon = null
            } ?: adapter.notifyAllCouponCardsChanged()
        }
    }

    /**
     * Handles taps on StoPromotionGridViewHolder rows. Only GeneralPromotionHavingProductsItem
     * data is acted on; any other data is ignored without logging.
     */
    private val onPromotionClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val data = event.holder.getConfiguration().data

            if (data is StoBoothPromotionItem.GeneralPromotionHavingProductsItem) {
                // A cross promotion opens a web page inside this navigation stack, while a regular
                // promotion launches the detail activity.
                if (data.promotion.isCrossPromo()) {
                    // The preference chooses between the pre-production and the production page;
                    // both templates take the promotion id first and the store id second.
                    var promotionUrl: String = if (PreferenceUtils.isEnablePreProductionMobileWeb) {
                        "https://preprod.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                    } else {
                        "https://www.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                    }
                    // Fills the template with rootPromotionId rather than promotionId, together
                    // with the store id.
                    promotionUrl = String.format(
                        promotionUrl, data.promotion.rootPromotionId, data.promotion.storeId
                    )

                    promotionUrl = String.format(
                        promotionUrl, data.promotion.rootPromotionId, data.promotion.storeId
                    )

                    val promotionFragment: ECCommonWebPageFragment =
                        ECCommonWebPageFragment.newInstance(promotionUrl)
                    this@ECStorePromotionListFragment.findNavigationController()?.let {
                        it.pushChildFragment(promotionFragment)
                    }
                } else {
                    // Null ids are passed as empty strings, because the request takes non-null
                    // values.
                    activity?.findActivityResultController()?.launchPromotionDetail(
                        ECPromotionDetailActivity.ActivityRequest(
                            data.promotion.promotionId.orEmpty(),
                            data.promotion.storeId.orEmpty()
                        )
                    )
                }

                YI13NTracker.logEvent(
                    "tap",
                    ECEventParams(
                        m_name = "promotions",
                        l_name = "promotion",
                        t_type = "promotion",
                        t_id = "${data.promotion.storeId}/${data.promotion.promotionId}",
                        t_name = data.promotion.title
                    )
                )

                // The Flurry target name uses the same cross-promo test as the navigation above,
                // so the logged target always matches the screen that was opened.
                val targetName = if (data.promotion.isCrossPromo()) {
                    "Crosspromo"
                } else {
                    "store_promotions"
                }
                val flurryParams = ECFlurryParams()
                flurryParams.contentName = viewModel.storeName
                flurryParams.targetId = data.promotion.promotionId
                flurryParams.targetName = targetName
                FlurryTracker.logFlurryEvent(
                    "storepromots_promotion_click",
                    flurryParams
                )
            }
        }
    }

    /**
     * Handles taps on StoCouponViewHolder rows, which show three item types: coupons, campaigns
     * and point activities. onClicked dispatches on the item type.
     */
    private val onCouponClicked: OnViewHolderClickListener = object : OnViewHolderClickListener {
        // Opens the campaign's web page with the store id and campaign id filled into
        // CAMPAIGN_WEB_PAGE_URL, then logs the tap to both trackers.
        private fun onCampaignClicked(data: StoBoothPromotionItem.CampaignItem) {
            val couponUrl = String.format(
                CAMPAIGN_WEB_PAGE_URL,
                data.campaign.storeId, data.campaign.campaignId
            )

            val promotionFragment: ECCommonWebPageFragment =
                ECCommonWebPageFragment.newInstance(couponUrl)
            this@ECStorePromotionListFragment.findNavigationController()?.let {
                it.pushChildFragment(promotionFragment)
            }

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    m_name = "promotions",
                    l_name = "promotion",
                    t_type = "promotion",
                    t_id = "${data.campaign.storeId}/${data.campaign.campaignId}",
                    t_name = data.campaign.title
                )
            )

            val flurryParams = ECFlurryParams()
            flurryParams.contentName = viewModel.storeName
            flurryParams.targetId = data.campaign.campaignId
            flurryParams.targetName = "promotion_code"
            FlurryTracker.logFlurryEvent(
                "storepromots_promotion_click",
                flurryParams
            )
        }

        // Follows the coupon's own link through UriUtils, then logs the tap as an event and as a
        // promotions web screen view.
        private fun onCouponClicked(data: StoBoothPromotionItem.CouponPromotionItem) {
            val coupon = data.coupon
            UriUtils.pushFragmentByUri(coupon.link, requireActivity(), false, null)

            // Checked before the user acts on the link, so a coupon that was already received
            // never triggers a refresh or a single-card redraw.
            if (!UserCouponManager.isReceived(coupon.activityId)) {
                isUserCouponsNeedRefresh = true
                pendingUpdateCoupon = coupon
            }

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    m_name = "promotions",
                    l_name = "promotion",
                    t_type = "promotion",
                    t_id = "${coupon.storeId}/${coupon.activityId}",
                    t_name = coupon.title
                )
            )

            val flurryParams = ECFlurryParams()
            flurryParams.contentName = viewModel.storeName
            flurryParams.targetId = coupon.activityId
            flurryParams.targetName = "ecoupon"
            FlurryTracker.logFlurryEvent(
                "storepromots_promotion_click",
                flurryParams
            )

            // Logs a screen view for the coupon web page, because the link opens outside this
            // fragment's own screen logging.
            YI13NTracker.logScreen(
                YI13NTracker.SCREENNAME_PROMOTIONS_WEB,
                ECScreenParams(null, null, null),
                ECSellerParams().apply {
                    pageType = "seller"
                    pageSubType = "prom"
                    apt = "seller"
                    seller = coupon.storeId
                    promoType = "ecoupon"
                    promoId = coupon.activityId
                    promoName = coupon.title
                }
            )
        }

        // Pushes the point activity's detail fragment, built from its activity id and store id,
        // and logs the tap to both trackers.
        private fun onPointEventClicked(data: StoBoothPromotionItem.PointActivityPromotionItem) {
            val pointActivity = data.pointActivity
            val fragment = ECPointActivityDetailFragment.newInstance(
                pointActivity.activityId, pointActivity.storeId
            )
            this@ECStorePromotionListFragment.findNavigationController()?.let {
                it.pushChildFragment(fragment)
            }

            YI13NTracker.logEvent(
                "tap",
                ECEventParams(
                    m_name = "promotions",
                    l_name = "promotion",
                    t_type = "promotion",
                    t_id = "${pointActivity.storeId}/${pointActivity.activityId}",
                    t_name = pointActivity.title
                )
            )

            val flurryParams = ECFlurryParams()
            flurryParams.contentName = viewModel.storeName
            flurryParams.targetId = pointActivity.activityId
            flurryParams.targetName = "points"
            FlurryTracker.logFlurryEvent(
                "storepromots_promotion_click",
                flurryParams
            )
        }

        // Item types other than these three are ignored.
        override fun onClicked(event: ViewHolderEvent) {
            val data = event.holder.getConfiguration().data
            if (data is StoBoothPromotionItem.CouponPromotionItem) {
                onCouponClicked(data)
            } else if (data is StoBoothPromotionItem.CampaignItem) {
                onCampaignClicked(data)
            } else if (data is StoBoothPromotionItem.PointActivityPromotionItem) {
                onPointEventClicked(data)
            }
        }
    }

    /**
     * Handles taps on CrossPromotionSingleViewHolder rows. The row data may be a whole
     * CrossPromotionItem, of which only the first promotion is used, or a single PromotionDetail.
     */
    private val onCrossPromotionClicked: OnViewHolderClickListener =
        object : OnViewHolderClickListener {
            override fun onClicked(event: ViewHolderEvent) {
                val data = event.holder.getConfiguration().data
                var promotion: PromotionDetail? = null

                // Null data, a missing promotions object, a null list or an empty list all end the
                // tap silently, before any page opens or any event is logged.
                if (data != null) {
                    if (data is StoBoothPromotionItem.CrossPromotionItem) {
                        val promotions = data.promotions ?: return
                        val promotionList = promotions.promotion ?: return
                        promotion = promotionList.firstOrNull()
                    } else if (data is PromotionDetail) {
                        promotion = data
                    }

                    if (promotion == null) return
                    var promotionUrl: String = if (PreferenceUtils.isEnablePreProductionMobileWeb) {
                        "https://preprod.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                    } else {
                        "https://www.shop.example/alliance/pricePromo?promotion_id=%1\$s&stids=%2\$s"
                    }
                    promotionUrl = String.format(
                        promotionUrl, promotion.rootPromotionId, promotion.storeId
                    )

                    promotionUrl = String.format(
                        promotionUrl, promotion.rootPromotionId, promotion.storeId
                    )

                    val promotionFragment: ECCommonWebPageFragment =
                        ECCommonWebPageFragment.newInstance(promotionUrl)
                    this@ECStorePromotionListFragment.findNavigationController()?.let {
                        it.pushChildFragment(promotionFragment)
                    }

                    // Logged only after the page has been pushed, with no parameters attached.
                    FlurryTracker.logFlurryEvent(
                        "storepromots_banner_click"
                    )
                }
            }
        }

    /**
     * Registered for StoreTemplateViewHolder rows in onViewCreated; it is given this fragment.
     */
    private val onStoreTemplateClicked = StoreTemplateClickListener(this)

    /**
     * LoadState.NotLoading compares by value, so this matches only when appending has stopped
     * because the end of pagination was reached. The coupon check then sees the complete list.
     */
    private val onLoadStateChanged: (CombinedLoadStates) -> Unit = { loadStateListener ->
        if (loadStateListener.append == LoadState.NotLoading(true)) {
            checkNotReceivedCoupon()
        }
    }

    /**
     * Throws if used before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    override fun getSearchTrackingParams(): MNCTrackingParams =
        MNCTrackingParams.buildTrackingParams(SearchTrackingParamsBuilder())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned view itself.
        _binding = StoFragmentStorePromotionListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches the load-state listener and the adapter before the binding is dropped. The
        // adapter outlives the view, and leaving them attached would keep the old RecyclerView
        // reachable and add a second listener on the next onViewCreated.
        promotionAdapter?.removeLoadStateListener(onLoadStateChanged)
        binding.storePromotionList.adapter = null
        _binding = null
        super.onDestroyView()
    }

    /**
     * Logs the list screen to both trackers with the store id, then reuses the same screen name
     * for the search tracking parameters.
     */
    override fun onLogScreen(triggerFrom: String) {
        val screenName = YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST
        YI13NTracker.logScreen(
            screenName,
            ECScreenParams(null, null, null),
            ECSellerParams().apply {
                pageType = "seller"
                pageSubType = "prom_list"
                apt = "seller"
                seller = viewModel.storeId
            }
        )

        val flurryParams = ECFlurryParams()
        flurryParams.setScreenName(screenName)
        flurryParams.contentId = viewModel.storeId
        FlurryTracker.logFlurryEvent("storepromots_view_classic", flurryParams)

        setSearchTrackingParams(screenName)
    }

    /**
     * Asks enclosing nested-scroll parents to expand by pre-scrolling upward, then scrolls the
     * list itself. Nothing happens when there is no adapter yet or the layout manager is not a
     * LinearLayoutManager.
     */
    override fun onScrollToTop() {
        promotionAdapter?.let { adapter ->
            val output = binding.storePromotionList
            val layoutManager = output.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return
            ViewCompat.startNestedScroll(output, ViewCompat.SCROLL_AXIS_VERTICAL)
            ViewCompat.dispatchNestedPreScroll(
                output,
                0,
                Int.MIN_VALUE or 0x00000001,
                null,
                null
            )
            ViewCompat.stopNestedScroll(output)
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                val firstItem = layoutManager.findFirstCompletelyVisibleItemPosition()
                // For long distances it first smooth-scrolls to ten rows above the first visible
                // one and then posts ScrollToTopRunnable after 500 ms. For example, with row 25
                // first visible it scrolls to row 15 first. At row 10 or less it smooth-scrolls
                // straight to row 0.
                if (firstItem > 10) {
                    output.smoothScrollToPosition(firstItem - 10)
                    handler.postDelayed(ScrollToTopRunnable(this, output), 500)
                } else {
                    output.smoothScrollToPosition(0)
                }
            }
        }
    }

    /**
     * Refreshes with true after a coupon tap. onUserCouponChanged then redraws the remembered card
     * once the update arrives.
     */
    override fun onStart() {
        super.onStart()

        if (isUserCouponsNeedRefresh) {
            UserCouponManager.refreshUserCoupons(true)
            isUserCouponsNeedRefresh = false
        }
    }

    /**
     * Builds the list, wires the click handlers by view holder class, starts coupon observation,
     * and feeds paging data into the adapter. The load-state listener is added last and removed
     * again in onDestroyView.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.storePromotionList.addItemDecoration(StoPromotionListItemDecoration())

        binding.storePromotionList.layoutManager = LinearLayoutManager(activity)

        // The local name shadows the field on purpose, so the rest of the method works with a
        // non-null adapter; the field is set only when a new adapter is created.
        @Suppress("NAME_SHADOWING") val promotionAdapter = promotionAdapter
            ?: StoBoothPromotionListAdapter().also {
                this.promotionAdapter = it
            }

        // Each view holder class gets its own handler, so one data type is routed by the class of
        // the holder that shows it.
        promotionAdapter.eventHub {
            setOnClickListener(StoPromotionGridViewHolder::class.java, onPromotionClicked)
            setOnClickListener(StoCouponViewHolder::class.java, onCouponClicked)
            setOnClickListener(
                CrossPromotionSingleViewHolder::class.java,
                onCrossPromotionClicked
            )
            setOnClickListener(
                StoreTemplateViewHolder::class.java,
                onStoreTemplateClicked
            )
        }

        // The item decorations are added after the adapter; their offsets add up in the order they
        // were added.
        binding.storePromotionList.run {
            adapter = promotionAdapter
            addItemDecoration(ProductGridItemDecoration())
            addItemDecoration(CouponItemDecoration())
            addItemDecoration(CrossPromotionMultipleItemDecoration())
        }

        // Observes with the view's lifecycle, so updates stop when the view is destroyed. The
        // refresh that follows loads the current received state for the coupon cards.
        UserCouponManager.observeUserCoupons(getViewLifecycleOwner(), onUserCouponChanged)
        UserCouponManager.refreshUserCoupons(false)

        // Submitting with the view lifecycle ties each PagingData collection to this view; a newer
        // emission replaces the one collected before.
        viewModel.pagingData.observe(viewLifecycleOwner) { data ->
            promotionAdapter.submitData(viewLifecycleOwner.lifecycle, data)
        }

        promotionAdapter.addLoadStateListener(onLoadStateChanged)
    }

    /**
     * Takes a snapshot of the loaded items and finds the first coupon that is single-receive and
     * not yet received. For example, with items promotion, received coupon, unreceived coupon, the
     * result is index 2. No result is sent when no item matches or when the adapter is null.
     */
    private fun checkNotReceivedCoupon() {
        val list = promotionAdapter?.snapshot()
        if (list != null) {
            // The index is into snapshot().items; indexOfFirst gives -1 when nothing matches, and
            // that is turned into null.
            val results: Int? =
                list.items.indexOfFirst { (it is StoBoothPromotionItem.CouponPromotionItem) && it.coupon.isSingleReceive() && !UserCouponManager.isReceived(
                    it.coupon.activityId
                ) }
                    .let { position -> if (position != -1) position else null }

            if (results != null) {
                setFragmentResult(
                    REQUEST_CODE_FOUND_FIRST_NOT_RECEIVED_COUPON,
                    bundleOf(
                        ARG_POSITION to results
                    )
                )
            }
        }
    }

    /**
     * Lets the parent scroll to a position, for example the index from the fragment result. It
     * does nothing when isValid(this) is false, which keeps binding from being read without a
     * view.
     */
    fun smoothScrollToPosition(position: Int) {
        if (isValid(this)) {
            binding.storePromotionList.smoothScrollToPosition(position)
        }
    }
}

/**
 * The store promotion list's search tracking: its screen's name and space id.
 */
private class SearchTrackingParamsBuilder : (MNCTrackingParams.Builder) -> Unit {
    /**
     * Called through MNCTrackingParams.buildTrackingParams in getSearchTrackingParams, with the
     * screen name and space id of SCREENNAME_STORE_PROMOTIONS_LIST.
     */
    override fun invoke(builder: MNCTrackingParams.Builder) {
        builder.setSpaceId(
            YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.name,
            YI13NTracker.SCREENNAME_STORE_PROMOTIONS_LIST.spaceId
        )
    }
}
