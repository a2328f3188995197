package com.yahoo.mobile.client.android.monocle.fragment

import android.text.TextUtils
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.QuestionnaireViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SellerBackGlobalViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.view.AttributeDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.KeywordDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter

class MNCSearchFragment : Fragment(),
    IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener,
    MNCMoreButton.OnMoreButtonClickListener {

    /**
     * Must be set before the view is set up. Both setup paths read it.
     */
    internal lateinit var conditionData: MNCSearchConditionData

    lateinit var adapter: ProductListAdapter

    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null

    private var videoPresentManager: VideoPresentManager? = null

    private var searchExtListener: IMNCSearchExtListener? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null

    /**
     * A non-empty map changes what a restored view shows when its own total is zero.
     */
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    lateinit var recyclerView: RecyclerView

    lateinit var dataSource: MNCSrpDataSource

    private lateinit var emptyView: MNCEmptyView

    private lateinit var property: MNCAppProperty

    var tracker: IMNCSrpTracker? = null

    // Used to store the error status code for displaying emptyView
    private var errorStatusCode: Int = 0

    /**
     * Handlers are created once per fragment and hold it, so the same instances are reattached
     * whenever the adapter is rebound.
     */
    private val onItemClicked = ItemClickedListener(this)

    private val onItemLongClicked = ItemLongClickedListener(this)

    private val onCpButtonClicked = CpButtonClickedListener(this)

    private val onCpProductsScrolled = CpProductsScrolledListener(this)

    private val onFeaturedProductsScrolled = FeaturedProductsScrolledListener(this)

    private val onFeaturedProductClicked = FeaturedProductClickedListener(this)

    private val onQuestionnaireClicked = QuestionnaireClickedListener(this)

    private val onEventBannerClicked = EventBannerClickedListener(this)

    private val onBackToGlobalClicked = BackToGlobalClickedListener(this)

    private val onIntentDdClicked = IntentDdClickedListener(this)

    private val onCampaignDdClicked = CampaignDdClickedListener(this)

    private val onPromotionDdClicked = PromotionDdClickedListener(this)

    private val onEventDdClicked = EventDdClickedListener(this)

    private val onCouponDdClicked = CouponDdClickedListener(this)

    private val onMerchantDdClicked = MerchantDdClickedListener(this)

    private val onMerchantDdClickedV2 = MerchantDdClickedV2Listener(this)

    private val onRelatedStoreDdClicked = RelatedStoreDdClickedListener(this)

    private val onVideoDdClicked = VideoDdClickedListener(this)

    private val onSmartCollectionDdClicked = SmartCollectionDdClickedListener(this)

    private val onKeywordDdItemClicked = KeywordDdItemClickedListener(this)

    private val onKeywordDdImageSearchEntranceClicked = KeywordDdImageSearchEntranceClickedListener(this)

    private val onAttributeDdItemClicked = AttributeDdItemClickedListener(this)

    private val onAttributeDdImageSearchEntranceClicked = AttributeDdImageSearchEntranceClickedListener(this)

    private val onProductImageScrolled = ProductImageScrolledListener()

    /**
     * Only reports to the tracker. With no tracker set, the button does nothing.
     */
    private val onEmptyViewReportButtonClicked = View.OnClickListener {
        tracker?.onReportButtonClicked()
    }

    private val onCategoryButtonClicked = CategoryButtonClickedListener(this)

    private fun setupRecyclerViewAndAdapter() {
        // An adapter that survives from an earlier view is reused and its state redisplayed. Only
        // a fresh fragment builds a new adapter and fetches.
        if (this::adapter.isInitialized) {
            // A total of -1 is treated as a failed load. The view is rebuilt from the stored
            // errorStatusCode, since no request is made on this path.
            if (adapter.totalCount == -1) {
                displayEmptyViewForError(errorStatusCode)
            } else if (cpBackfillProductData.isNotEmpty()) {
                handleDataFromBack()
            } else if (adapter.totalCount == 0) {
                displayEmptyViewForNoContent()
            } else {
                handleDataFromBack()
            }
            requireActivity().invalidateOptionsMenu() // This triggers onCreateOptionsMenu()
            updateFilterBar()
            // Re-applies the sticky filter bar from the current UI spec, since a restored view
            // does not keep it.
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
        } else {
            // On the first display the empty view stays hidden until the first load decides what
            // to show.
            emptyView.visibility = View.GONE
            adapter = ProductListAdapter(
                requireThemedContext(),
                property,
                dataSource,
                tracker,
                videoPresentManager
            )
            // The default filter is applied ahead of the reload notice and the first fetch, so
            // both run with it already in place.
            setupDefaultFilter()
            searchExtListener?.onDataReload(conditionData, "first_display")
            handleRefresh(false)
        }
        // Runs on both paths, so a reused adapter is rebound to this fragment's current presenter,
        // extension listener, decorator and click handlers.
        adapter.apply {
            setCustomIntentDdPresenter(customIntentDdPresenter)
            setSearchExtListener(searchExtListener)
            setSearchItemDecorator(searchItemDecorator)
            setOnCategoryButtonClickListener(onCategoryButtonClicked)
            setOnCategoryBarSwipeListener(buildCategoryBarSwipeListener())
            setMoreButtonClickListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            setOnImageScrollListener(onProductImageScrolled)
            setOnEmptyViewReportButtonClickListener(onEmptyViewReportButtonClicked)
            setOnCpProductsScrollListener(onCpProductsScrolled)
            setOnFeaturedProductsScrollListener(onFeaturedProductsScrolled)

            eventHub {
                // Item clicks share one handler across MNCItemViewHolder children, product-image
                // holders and CP product holders. Long clicks are registered only for the first
                // two.
                setOnClickListener(childOf(MNCItemViewHolder::class.java), onItemClicked)
                setOnClickListener<MNCProductImageViewHolder>(onItemClicked)
                setOnClickListener<CpProductViewHolder>(onItemClicked)
                setOnLongClickListener(childOf(MNCItemViewHolder::class.java), onItemLongClicked)
                setOnLongClickListener<MNCProductImageViewHolder>(onItemLongClicked)
                setOnClickListener<EventBannerViewHolder>(onEventBannerClicked)
                setOnClickListener<SellerBackGlobalViewHolder>(onBackToGlobalClicked)
                setOnClickListener(childOf(MNCIntentDdViewHolder::class.java), onIntentDdClicked)
                setOnClickListener<KeywordDdItemViewHolder>(onKeywordDdItemClicked)
                setOnClickListener<AttributeDdItemViewHolder>(onAttributeDdItemClicked)
                setOnClickListener<MerchantDdViewHolder>(onMerchantDdClicked)
                setOnClickListener<MerchantDdViewHolderV2>(onMerchantDdClickedV2)
                setOnClickListener<PromotionDdViewHolder>(onPromotionDdClicked)
                setOnClickListener<CampaignDdViewHolder>(onCampaignDdClicked)
                setOnClickListener<CouponDdViewHolder>(onCouponDdClicked)
                setOnClickListener<EventDdViewHolder>(onEventDdClicked)
                setOnClickListener<RelatedStoreDdViewHolder>(onRelatedStoreDdClicked)
                setOnClickListener<VideoDdViewHolder>(onVideoDdClicked)
                // All four smart collection layouts share one click handler.
                setOnClickListener<SmartCollectionDd1xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd2xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd3xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd4xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<CpProductsByPropertyViewHolder>(onCpButtonClicked)
                setOnClickListener<QuestionnaireViewHolder>(onQuestionnaireClicked)
                // The grid and list variants of each image-search entrance share one handler.
                setOnClickListener<AttributeDdImageSearchEntranceGridViewHolder>(
                    onAttributeDdImageSearchEntranceClicked)
                setOnClickListener<AttributeDdImageSearchEntranceListViewHolder>(
                    onAttributeDdImageSearchEntranceClicked)
                setOnClickListener<KeywordDdImageSearchEntranceGridViewHolder>(
                    onKeywordDdImageSearchEntranceClicked)
                setOnClickListener<KeywordDdImageSearchEntranceListViewHolder>(
                    onKeywordDdImageSearchEntranceClicked)
                setOnClickListener<FeaturedProductViewHolder>(onFeaturedProductClicked)
            }
        }
        // The layout manager is set before the adapter is attached.
        setupLayoutManager()
        recyclerView.adapter = adapter
    }

    private fun setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener {
            // A pull-to-refresh resets the logged query count type to None before reloading. The
            // first display leaves it unchanged.
            setQueryCountTypeForLog(MNCQueryCountType.None)
            searchExtListener?.onDataReload(conditionData, "pull_to_refresh")
            // Passes true here, while the first display passes false for the same reload.
            handleRefresh(true)
        }
        // The refresh spinner takes its color from the theme's ymncLinkActive attribute.
        swipeRefreshLayout.setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive))
    }

    private fun shouldEnableCrossPropertyBackfill(): Boolean {
        // Disable all functions related to property backfill
        if (!MonocleEnvironment.config.isEnableCrossPropertyBackFill) {
            return false
        }

        // Backfill hint 1 always enables it
        if (conditionData.backfill == 1) {
            return true
        }
        // Any hint other than 1 or -1 disables it
        if (conditionData.backfill != -1) {
            return false
        }
        // Is not keyword search
        if (TextUtils.isEmpty(conditionData.keyword)) {
            return false
        }
        // Is search by seller
        if (conditionData.isInStoreOrSeller) {
            return false
        }
        // Is search by campaign
        if (conditionData.campaign != null) {
            return false
        }
        // Is search by filters
        // ( Sort Type is NOT a filter )
        if (conditionData.isFilterChangedExceptSortType) {
            return false
        }
        return true
    }

    private fun shouldEnableMerchantBackfill(): Boolean {
        // Disable all functions related to merchant backfill
        if (!MonocleEnvironment.appProperty.isShowMerchantBackfill) {
            return false
        }
        // Disable if backfill hint is 0
        if (conditionData.backfill == 0) {
            return false
        }
        // Is not keyword search
        if (TextUtils.isEmpty(conditionData.keyword)) {
            return false
        }
        // Is search by seller
        if (conditionData.isInStoreOrSeller) {
            return false
        }
        // Is search by campaign
        if (conditionData.campaign != null) {
            return false
        }
        // Is search by filters
        // ( Sort Type is NOT a filter )
        if (conditionData.isFilterChangedExceptSortType) {
            return false
        }
        return true
    }

}
