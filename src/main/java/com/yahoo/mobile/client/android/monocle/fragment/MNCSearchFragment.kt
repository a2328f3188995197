/*
 * Shows a product search results page for one set of search conditions, with a filter bar, an
 * empty or error view, loading indicators, a back-to-top button and a paged product list, and
 * sends item clicks to the host through IMNCSearchPerformListener. onCreate reads the conditions
 * from the arguments and picks the data source, trackers and video support. onViewCreated then
 * either builds the adapter and starts the first load through handleRefresh, or, when an adapter
 * already exists from an earlier view, redraws the previous outcome. The first-page callback fills
 * the list, falls back to backfill requests, or shows the empty view. conditionData is shared
 * mutable state: some handlers change it in place and notify the host, others clone it first;
 * setters meant to affect setup must run before onCreate or onViewCreated.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCEmptyViewPresenter
import com.yahoo.mobile.client.android.monocle.view.presenter.IMNCIntentDdPresenter
import java.util.UUID
import android.content.Intent
import android.net.Uri
import android.os.Parcelable
import com.yahoo.mobile.client.android.libs.planeswalker.busyresource.BusyResourceConfig
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.OnViewHolderLongClickListener
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ViewHolderEvent
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.CpProductAdapter
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageAdapter
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductsByPropertyViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventBannerViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MerchantDdViewHolderV2
import com.yahoo.mobile.client.android.monocle.adapter.holder.VideoDdViewHolder
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.manager.MNCSearchHistorySuggestionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCOtherPageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSeller
import com.yahoo.mobile.client.android.monocle.model.createPageData
import com.yahoo.mobile.client.android.monocle.model.MNCSuggestionType
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackEventUtils
import com.yahoo.mobile.client.android.monocle.tracking.SrpCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.addCustomFiltersForFilterDialog
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.isValid
import com.yahoo.mobile.client.android.monocle.util.MNCDeepLinkUtils
import com.yahoo.mobile.client.android.monocle.util.PreferenceUtils
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.MNCTrackButton
import com.yahoo.mobile.client.android.monocle.viewmodel.SearchViewModel
import java.lang.ref.WeakReference
import androidx.core.view.isVisible
import com.yahoo.mobile.client.android.libs.planeswalker.listing.PreloadTrigger
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.view.listener.OnCategorySelectorSwipeListener
import com.yahoo.mobile.client.android.monocle.view.presenter.MNCEmptyViewPresenters
import android.text.TextUtils
import android.view.Gravity
import android.view.ViewGroup
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getDpInt
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.network.listener.WeakResponseListener
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.view.utils.MNCSrpEmptyViewHelper
import android.annotation.SuppressLint
import android.util.TypedValue
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.model.MNCBackfillStatus
import com.yahoo.mobile.client.android.monocle.network.listener.WeakSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.util.ViewUtils
import java.util.HashMap
import android.view.ViewStub
import com.yahoo.mobile.client.android.monocle.model.getSpanCount
import com.yahoo.mobile.client.android.libs.planeswalker.listing.childOf
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.adapter.MNCProductImageViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.AttributeDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.CpProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.FeaturedProductViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceGridViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.KeywordDdImageSearchEntranceListViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCIntentDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.QuestionnaireViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SellerBackGlobalViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd1xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd2xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd3xViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.SmartCollectionDd4xViewHolder
import com.yahoo.mobile.client.android.monocle.uimodel.isFilterChangedExceptSortType
import com.yahoo.mobile.client.android.monocle.view.AttributeDdItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.KeywordDdItemViewHolder
import android.content.Context
import android.content.IntentFilter
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.network.DefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderSrpDataSource
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import android.animation.Animator
import android.view.LayoutInflater
import android.view.animation.Animation
import androidx.lifecycle.lifecycleScope
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment.MNCCustomBehaviorHandler
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import kotlinx.coroutines.delay
import androidx.lifecycle.ViewModelProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

/**
 * Acts as the confirm listener for filters chosen in the filter bar and adapter, as the click
 * listener for filter bar buttons (display mode, price compare, plain filters), and as the
 * listener for product "more" buttons.
 */
class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener, FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    /**
     * Set in onCreate from MonocleEnvironment.appProperty; it drives the data source, the merchant
     * backfill decoration, the report-form empty view and the default promo delegate.
     */
    private lateinit var property: MNCAppProperty
    /**
     * Only its viewModelScope is used, as the coroutine scope handed to DefaultSrpDataSource when
     * no data source was injected.
     */
    private val viewModel: SearchViewModel by viewModels()

    /**
     * The live search conditions, assigned from the arguments in onCreate. Refresh, empty-view
     * actions, backfill and seller handling change it in place, while navigation handlers clone it
     * before editing so the current page is unaffected.
     */
    lateinit var conditionData: MNCSearchConditionData
    /**
     * Clone of conditionData taken on each successful first-page load, before handlers change the
     * live copy; the adapter gets both, and handleSellerName also updates the seller on this
     * snapshot.
     */
    private var originalConditionData: MNCSearchConditionData? = null
    /**
     * Secondary filters from the last result, stored only when the result has some and the UI spec
     * enables extra filters; a later result without any leaves the previous list in place.
     */
    private var extraFilters: List<MNCSndFilter>? = null

    lateinit var overlayLoadingView: MNCLoadingView
    /**
     * Registered in onAttach as a local broadcast receiver for "action_request_scroll_to_top" and
     * unregistered in onDetach; the back-to-top button also calls it. It holds the fragment only
     * weakly.
     */
    private val scrollToTopBehavior = SrpScrollToTopBehavior(WeakReference(this))
    /**
     * Set up with the filter bar and empty view each time updateFilterBar runs, and fed the
     * fragment's enter and exit animation callbacks.
     */
    private val featureCueBehavior = SrpFeatureCueBehavior(WeakReference(this))

    /**
     * Recreated by setupLayoutManager whenever the display mode changes, because the span count
     * comes from the mode.
     */
    lateinit var layoutManager: SrpGridLayoutManager

    /**
     * Created once per fragment instance and kept after the view is destroyed, so
     * setupRecyclerViewAndAdapter can tell a first display (not initialized) from a return from
     * the back stack. Its totalCount of -1 marks an error and 0 marks no results.
     */
    lateinit var adapter: ProductListAdapter
    lateinit var filterBar: FilterBar
    private lateinit var backToTopButton: FloatingActionButton
    private var backToTopButtonOnClickListener: View.OnClickListener? = null
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var emptyView: MNCEmptyView
    private lateinit var loadingView: View
    private lateinit var floatPaginationView: MNCFloatingPagination

    /**
     * Cross-property backfill results keyed by the backfill response key; when not empty the page
     * shows backfill instead of products. Cleared before every backfill fetch and in onDestroy.
     */
    internal val cpBackfillProductData = mutableMapOf<String, MNCSearchResult>()
    /**
     * Merchant backfill result, taken from the "merchant_backfill" key of the backfill response.
     */
    internal var merchantBackfillData: MNCSearchResult? = null
    /**
     * Request ids returned by the last getAdvancedBackfill call, each cancelled through
     * MonocleApiClient.cancelRequest.
     */
    private var backFillTaskIdList: List<UUID>? = null

    /**
     * Supplies the span size lookup and the item decoration for a given span count.
     */
    private val itemLayoutConfig = SrpItemLayoutConfig()

    /**
     * True from the start of a refresh or load-more until the matching callback; in functional
     * tests the init block registers it as a busy resource that waits while it is true.
     */
    internal val isLoading = MutableLiveData<Boolean>(false)

    /**
     * Host navigation callback. Every use is null-safe, so with no listener navigation is skipped
     * while tracking calls still run; cleared in onDestroy.
     */
    private var searchPerformListener: IMNCSearchPerformListener? = null

    /**
     * First-page request from handleRefresh; cancelAllTask cancels it and sets it to null.
     */
    internal var currentSearchProductRequest: MNCCancellableRequest? = null
    /**
     * Either injected with setDataSource before onCreate or created in onCreate; injecting one
     * turns off i13n logging, telemetry and backfill.
     */
    internal lateinit var dataSource: MNCSrpDataSource
    /**
     * Last first-page result, null after a null result; passed to the filter bar.
     */
    private var searchResult: MNCSearchResult? = null
    private var customIntentDdPresenter: IMNCIntentDdPresenter? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null
    /**
     * Last similar-products dialog shown; onDestroyView dismisses it if visible and onResume
     * checks its visibility before logging a screen view.
     */
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    /**
     * Popup text box shown below the filter bar for some empty results; recreated in each
     * onViewCreated.
     */
    private lateinit var dialogBox: DialogBox

    private var searchItemDecorator: IMNCSearchItemDecorator? = null
    /**
     * Kept so setupLayoutManager can remove the previous decoration before adding a new one;
     * without that, each display-mode switch would stack another decoration.
     */
    private var currentItemDecoration: RecyclerView.ItemDecoration? = null
    private var searchExtListener: IMNCSearchExtListener? = null
    private var videoPresentListener: IMNCVideoPresentListener? = null
    private var customEmptyViewPresenter: IMNCEmptyViewPresenter? = null

    /**
     * Store-to-global count request from displayGlobalSearchButton, cancelled with the other
     * requests.
     */
    private var currentGlobalButtonRequest: MNCCancellableRequest? = null

    /**
     * Saved from the failure callback so that a return from the back stack, where
     * adapter.totalCount is -1, can redraw the error view with the same code.
     */
    private var errorStatusCode = 0
    private var errorMsg: String? = null

    /**
     * 0 while a refresh is in flight and PAGE_LIMIT after the first page arrives; compared with
     * the total to decide whether all results fit on the first page.
     */
    internal var offset: Int = 0
    internal var relatedKeywords: List<String>? = null
    /**
     * Reset to false in onCreate and set to true in onStop; onResume and setupFloatingPagination
     * use it to detect a return to this page.
     */
    private var fromBackStack = false

    private var customCategoryDialogBehavior: MNCCategoryDialogFragment.MNCCustomBehaviorHandler? = null
    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null

    internal lateinit var recyclerView: RecyclerView

    /**
     * Built in onCreate from the conditions; its spaceId is copied into every outgoing search
     * request.
     */
    internal lateinit var trackingParams: MNCTrackingParams
    /**
     * Starts as a composite tracker that onCreate extends with MNCSrpDefaultTracker; if setTracker
     * replaces it with another type, onCreate turns off i13n logging and telemetry and addTracker
     * does nothing.
     */
    internal var tracker: IMNCSrpTracker = SrpCompositeTracker()
    /**
     * Gates the "search_page_first_load" duration events; onCreate forces it to false when a data
     * source was injected or the tracker is not composite.
     */
    internal var enableTelemetry: Boolean = false
    /**
     * Query count type for logging: None on refresh and filter change, NoResult when an empty or
     * backfill view is shown, Error on failure, or the tracking params' value set in onCreate.
     */
    internal var queryCountTypeForLog: MNCQueryCountType = MNCQueryCountType.None
    /**
     * Guard for logScreenView so each load logs one screen view; handleRefresh and onStop reset
     * it.
     */
    private var screenViewLogged = false

    /**
     * Created in onCreate only when both a video config and a video present listener exist; every
     * use is null-safe, so video handling is skipped otherwise.
     */
    private var videoTracker: VideoTracker? = null
    private var videoPresentManager: VideoPresentManager? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the conditions and onCreate and
         * searchCondition read them back.
         */
        private val ARG_SEARCH_CONDITIONS = "arg_search_conditions"
        private val TAG = "MNCSearchFragment"
        private val SHOW_BACK_TO_TOP_POSITION = 12

        /**
         * Threshold given to PreloadTrigger together with onLoadMoreTriggered.
         */
        const val PRELOAD_ENGAGEMENT_THRESHOLD = 10

        /**
         * Back-to-top is shown once the last visible item position reaches 12, e.g. position 11
         * hides it and position 12 shows it.
         */
        const val BACK_TO_TOP_VISIBLE_POSITION_THRESHOLD = 12
        /**
         * Page size of the first request; onFirstPageLoaded also sets offset to this value.
         */
        private const val PAGE_LIMIT = 20

        @JvmStatic
        fun newInstance(conditionData: MNCSearchConditionData): MNCSearchFragment {
            val args = Bundle().apply {
                putParcelable(ARG_SEARCH_CONDITIONS, conditionData)
            }
            return MNCSearchFragment().apply {
                arguments = args
                setHasOptionsMenu(true)
            }
        }
    }

    init {
        // Functional tests wait while the list is loading
        if (MNCConfigManager.isFunctionalTest) {
            BusyResourceConfig.configBusyResource("MNCSearchFragment") {
                register("isLoading").busyOn(isLoading, true)
            }
        }
    }

    private val backToTopScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                val lastItemPosition = layoutManager.findLastVisibleItemPosition()
                if (lastItemPosition >= SHOW_BACK_TO_TOP_POSITION && lastItemPosition != adapter.itemCount) {
                    backToTopButton.show()
                } else {
                    backToTopButton.hide()
                }
            }
        }
    }

    /**
     * First-page callback, passed wrapped by WeakSrpDataLoadedListener.from in handleRefresh. On
     * success it ends in one of three states: products shown, backfill requested (zero results and
     * backfill allowed), or the empty view; on failure it shows the error view.
     */
    private val onFirstPageLoaded = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            // Returns before touching any view when isValid() reports false.
            if (!this@MNCSearchFragment.isValid()) return

            if (enableTelemetry) {
                TelemetryTracker.stopDurationEvent("search_page_first_load")
            }

            searchResult = result
            swipeRefreshLayout.isRefreshing = false
            isLoading.value = false

            // A null result only logs the query count; loading ends but neither list nor empty
            // view changes.
            result ?: run {
                tracker.logQueryCount(conditionData, null)
                return
            }

            // If age verification is shown, stop handling the search result so that neither
            // the list nor the empty view is shown.
            if (showAgeVerificationIfNeeded(result)) {
                tracker.logQueryCount(conditionData, result)
                return
            }

            // The clone is taken before handleSellerName, handleBackfill and
            // addCustomFiltersForFilterDialog change conditionData, so the adapter receives both
            // the conditions the result was loaded with and the adjusted live ones.
            val currentConditionData = conditionData.clone()
            originalConditionData = currentConditionData

            adapter.totalCount = result.total
            // After the first page the offset is 20; with total 7, 7 is in 1..20, so all results
            // are already shown and the global search button and bottom space are added below.
            offset = PAGE_LIMIT
            adapter.clearData()

            // Keeps the previous extra filters when this result has none or the UI spec hides
            // them.
            if (!result.sndFilters.isNullOrEmpty() && conditionData.uiSpec.isShowExtraFilters) {
                extraFilters = result.sndFilters
            }

            // These three may change conditionData and notify the host, so they run before
            // updateFilterBar reads it.
            handleSellerName(result)
            handleCategoryInfoIfCategoryNoTitle(result)
            handleBackfill(result)

            updateFilterBar()

            if (result.total > 0) {
                // Uses the UI spec's mode, else the user's saved mode; fromUser is false so it
                // does not mark the mode as chosen by the user.
                setDisplayMode(conditionData.uiSpec.displayMode ?: PreferenceUtils.userDisplayMode, false)
                conditionData.addCustomFiltersForFilterDialog(result)
                adapter.setSearchResultData(result, currentConditionData, conditionData, trackingParams)
            }

            // Zero results go to backfill only when either backfill check passes; otherwise the
            // empty view is shown directly.
            if (result.total > 0) {
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
                loadingView.visibility = View.GONE
                emptyView.visibility = View.GONE
                floatPaginationView.setTotalCount(result.total)

                dialogBox.dismiss()

                relatedKeywords = result.relatedKeywords

                setMenuVisibility(true)

                // 1..offset excludes 0 and -1, so this runs only when there are results and the
                // total does not exceed the first page.
                if (adapter.totalCount in 1..offset) {
                    displayGlobalSearchButton()
                    adapter.showBottomSpace()
                }

                // Logged once per load because of the screenViewLogged guard.
                logScreenView(result)

                tracker.logQueryCount(conditionData, result)

            } else if (shouldEnableCrossPropertyBackfill() || shouldEnableMerchantBackfill()) {

                // Loading stays on while backfill is fetched; the backfill callback clears it and
                // logs the query count.
                isLoading.value = true
                fetchAdvancedBackfill()

            } else {
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
                loadingView.visibility = View.GONE
                displayEmptyViewForNoContent()
                tracker.logQueryCount(conditionData, result)
            }
        }

        override fun onFailure(statusCode: Int, message: String?) {
            if (!this@MNCSearchFragment.isValid()) return
            // Status code -11 returns before any state change, so the loading flag and spinners
            // stay as they are.
            if (statusCode == -11) return

            errorStatusCode = statusCode
            errorMsg = message

            // The -1 total is the marker setupRecyclerViewAndAdapter uses to redraw the error view
            // after a return from the back stack.
            adapter.totalCount = -1
            isLoading.value = false
            swipeRefreshLayout.isRefreshing = false
            loadingView.visibility = View.GONE
            displayEmptyViewForError(statusCode)
            setMenuVisibility(false)
            updateFilterBar()
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
            // Passing null fills an empty category title with the error placeholder.
            handleCategoryInfoIfCategoryNoTitle(null)

            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Passed to PreloadTrigger; it only raises isLoading, and onLoadMoreFinished lowers it again.
     */
    private val onLoadMoreTriggered: () -> Unit = {
        isLoading.value = true
    }

    /**
     * Lowers isLoading after a load-more, whether it succeeded or failed.
     */
    internal val onLoadMoreFinished = object : IMNCSrpDataLoadedListener {
        override fun onSuccess(result: MNCSearchResult?) {
            if (!this@MNCSearchFragment.isValid()) return
            isLoading.value = false
        }

        override fun onFailure(statusCode: Int, message: String?) {
            if (!this@MNCSearchFragment.isValid()) return
            isLoading.value = false
        }
    }

    /**
     * Handles the combined backfill response: the "merchant_backfill" key holding a search result
     * becomes merchantBackfillData, every other key holding a search result goes into
     * cpBackfillProductData, and values of other types are skipped. For keys "a" and
     * "merchant_backfill" with results, the map gets one entry "a".
     */
    private val onAdvancedBackfillLoaded = object : ResponseListener<Map<String, Any>> {
        override fun onSuccess(result: Map<String, Any>) {
            if (!this@MNCSearchFragment.isValid()) return

            loadingView.visibility = View.GONE
            isLoading.value = false

            // An empty response falls through to the no-content empty view instead of the backfill
            // list.
            if (result.isNotEmpty()) {

                cpBackfillProductData.clear()
                result.keys.forEach { key ->
                    val value = result[key]
                    if ("merchant_backfill" == key && value is MNCSearchResult) {
                        merchantBackfillData = value
                    } else if (value is MNCSearchResult) {
                        cpBackfillProductData[key] = value
                    }
                }

                // The filter bar is hidden while backfill is shown, and NoResult is recorded
                // because the search itself found nothing.
                enableStickyFilterBar(false)
                adapter.setBackfillData(merchantBackfillData, cpBackfillProductData, conditionData, trackingParams)
                tracker.logEmptyView(conditionData)
                queryCountTypeForLog = MNCQueryCountType.NoResult

            } else {
                displayEmptyViewForNoContent()
                enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)

            }

            // The query count is logged with a null result in both branches because the search
            // found nothing.
            tracker.logQueryCount(conditionData, null)
        }

        override fun onFailure(statusCode: Int, msg: String?) {
            if (!this@MNCSearchFragment.isValid()) return

            loadingView.visibility = View.GONE
            isLoading.value = false
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
            displayEmptyViewForNoContent()
            tracker.logQueryCount(conditionData, null)
        }
    }

    /**
     * Reacts to the empty view's action button using the statusCode set when the view was shown:
     * -8 and -5 (filters applied) clear all filters, -10 and -7 (inside a category) clear the
     * category, -6 (inside a store) clears the seller. Any other code, including error codes,
     * changes no condition; every case then reloads the first page.
     */
    private val onEmptyViewActionClicked = View.OnClickListener {
        tracker.logEmptyViewAction(conditionData, emptyView.statusCode)
        when (emptyView.statusCode) {
            -8 -> {
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -5 -> {
                conditionData.filterSet.clearAll()
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -10, -7 -> {
                conditionData.category = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            -6 -> {
                conditionData.seller = null
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
            else -> {
                // DO NOTHING
            }
        }
        // The host is told the reload reason before the new request starts.
        searchExtListener?.onDataReload(conditionData, emptyView.reloadReason)
        handleRefresh(false)
    }

    /**
     * Registered for children of MNCItemViewHolder and for MNCProductImageViewHolder and
     * CpProductViewHolder clicks.
     */
    private val onItemClicked = object : OnViewHolderClickListener {

        // Needs a product with a property and an app property, otherwise nothing happens. If the
        // host intercepts, only the link type is computed for tracking; otherwise the item deep
        // link is opened and its returned type is logged.
        private fun handleClickOnCpProduct(event: ViewHolderEvent) {
            val product = event.holder.getConfiguration().data as? MNCProduct ?: return
            val productProperty = product.property ?: return
            val appProperty = productProperty.appProperty ?: return

            val shouldFilterEventWithCustomLogic = searchPerformListener?.onInterceptCrossPropertyItemClicked(product) ?: false
            val deepLinkType = if (shouldFilterEventWithCustomLogic) {
                MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue

            } else {
                MNCDeepLinkUtils.visitItemDeepLink(requireActivity(), appProperty, product)
            }

            tracker.logCrossPropertyItemClicked(conditionData, appProperty, product, deepLinkType)
        }

        override fun onClicked(event: ViewHolderEvent) {
            // A product nested in a cross-property row is handled as a backfill product rather
            // than a search result.
            if (event.containerHolders.lastOrNull() is CpProductsByPropertyViewHolder) {
                handleClickOnCpProduct(event)
                return
            }

            // Handle click events for Monocle products list
            val holder = event.containerHolders.firstOrNull { it is MNCItemViewHolder } ?: event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val view = event.view
            // The like button only logs its new state, the similar button opens the dialog
            // expanded, and any other view opens the item page.
            when (view.id) {
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logProductLiked(conditionData, product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    openSimilarProductListDialog(product, true)
                    tracker.logSimilarButtonClicked(conditionData, product, adapter.getProductPosition(holder.adapterPosition))
                }
                else -> {
                    openItemPage(product, holder.adapterPosition, view)
                }
            }
        }
    }

    /**
     * Consumes the long click only when the row's similar button is visible and the product is not
     * adult; it then opens the similar-products dialog expanded and returns true.
     */
    private val onItemLongClicked = object : OnViewHolderLongClickListener {
        override fun onLongClicked(event: ViewHolderEvent): Boolean {
            // Unlike onItemClicked, this looks at the last container, and cross-property rows are
            // left unhandled.
            val holder = event.containerHolders.lastOrNull() ?: event.holder
            if (holder is CpProductsByPropertyViewHolder) return false

            if (holder !is MNCItemViewHolder) return false
            val similarButton = holder.similarButton ?: return false
            if (similarButton.visibility == View.VISIBLE) {
                val product = (holder.getConfiguration().data as? MNCProduct) ?: return false

                if (product.isAdultProduct) return false

                openSimilarProductListDialog(product, true)
                tracker.logItemLongClicked(conditionData, product, adapter.getProductPosition(holder.adapterPosition))
                return true
            }
            return false
        }
    }

    /**
     * Only the "see all" view of a cross-property row acts. If the host does not intercept, the
     * property's search page deep link opens with the keyword, or an empty string when there is
     * none.
     */
    private val onCpButtonClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.ymnc_srp_cpb_seeall) {
                val product = event.holder.getConfiguration().data as? MNCProduct ?: return
                val productProperty = product.property ?: return
                val appProperty = productProperty.appProperty ?: return

                var deepLinkType: String
                val shouldFilterEventWithCustomLogic = searchPerformListener?.onInterceptCrossPropertyMoreClicked(conditionData, appProperty) ?: false
                deepLinkType = if (shouldFilterEventWithCustomLogic) {
                    MNCTrackEventUtils.getI13nLinkType(appProperty).i13nValue
                } else {
                    MNCDeepLinkUtils.visitSRPDeepLink(requireActivity(), appProperty, conditionData.keyword ?: "").orEmpty()
                }
                tracker.logCrossPropertyMoreClicked(conditionData, appProperty, deepLinkType)
            }
        }
    }

    /**
     * Logs a cross-property swipe when a nested list starts settling after a fling and its adapter
     * is a CpProductAdapter with an app property.
     */
    private val onCpProductsScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                recyclerView.adapter.let { adapter ->
                    if(adapter is CpProductAdapter) {
                        val appProperty = adapter.productProperty?.appProperty ?: return
                        tracker.logCrossPropertyBackfillSwiped(conditionData, appProperty)
                    }
                }
            }
        }
    }

    private val onFeaturedProductsScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if(newState == RecyclerView.SCROLL_STATE_SETTLING) {
                tracker.logFeaturedProductsSwiped(conditionData)
            }
        }
    }

    /**
     * Opens the product page through the host and logs the position of the clicked featured
     * product.
     */
    private val onFeaturedProductClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return

            searchPerformListener?.showProductItemPage(product)
            tracker.logFeaturedProductClicked(conditionData, holder.adapterPosition)
        }
    }

    /**
     * The close button removes the questionnaire row and records it as displayed; any other view
     * opens the configured questionnaire URL. A failure to start the activity is printed and
     * swallowed, and the click is still logged.
     */
    private val onQuestionnaireClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (event.view.id == R.id.ymnc_questionnaire_close) {
                // Remove from product list
                var questionnairePosition = -1
                var index = 0
                // Linear search for the product whose id is "questionnaire"; the position stays -1
                // when none is found and nothing is removed.
                for (i in adapter) {
                    if (i is MNCProduct && i.id == "questionnaire") {
                        questionnairePosition = index
                        break
                    }
                    index++
                }
                if (questionnairePosition >= 0) {
                    adapter.remove(questionnairePosition)
                    adapter.notifyItemRemoved(questionnairePosition)
                }

                val config = MNCConfigManager.questionnaireConfig
                config?.let {
                    PreferenceUtils.setIsQuestionnaireDisplayed(it, true)
                    tracker.logSurveyDdClosed(conditionData, it, 0)
                }
            } else {
                MNCConfigManager.questionnaireConfig?.let { entity ->
                    try {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(entity.url)))
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                    tracker.logSurveyDdClicked(conditionData, entity, 0)
                }
            }
        }
    }

    /**
     * Toggles the custom filter option whose value matches the banner event's filter value and
     * reloads through onFiltersConfirmed; when no option matches, nothing happens and nothing is
     * logged.
     */
    private val onEventBannerClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? EventBannerViewHolder ?: return
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val event = product.events.firstOrNull() ?: return
            val checked = !product.isSelected
            conditionData.uiSpec.customFilterOptions
                    .firstOrNull { filter -> filter.value == event.filterValue }
                    ?.let { filter ->
                        val filterSet = conditionData.filterSet
                        filterSet.updateFilter(filter, checked)

                        onFiltersConfirmed(MNCFilterType.Event, filterSet)

                        TrackEventPattern.EventClicked.createEvent(trackingParams, conditionData)
                                .withScreenName()
                                .withContentName(holder.i13nFilterText)
                                .withContentType(if (product.isSelected) "check" else "uncheck")
                                .send()
                    }
        }
    }

    /**
     * Changes the live conditions, removing the category when inside one and otherwise the seller,
     * then asks the host to show a search page with them.
     */
    private val onBackToGlobalClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            if (conditionData.isInCategoryOrCluster()) {
                conditionData.category = null
            } else {
                conditionData.seller = null
            }
            searchPerformListener?.showSearchPage(conditionData)
            tracker.logBackGlobalClicked(conditionData)
        }
    }

    /**
     * Without a host listener it returns before logging; otherwise the intent ad data is sent as
     * an IntentDd page and the host's return value sets the logged target type.
     */
    private val onIntentDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val intentNativeAds = product.intentNativeAds ?: return

            searchPerformListener ?: return
            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.IntentDd.ordinal)
            bundle.putParcelable("other_page_data", intentNativeAds)
            val targetType = searchPerformListener?.showOtherPage(bundle)
            tracker.logIntentDdClicked(conditionData, intentNativeAds, adapter.getProductPosition(holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
        }
    }

    /**
     * Builds campaign page conditions from a clone: with a keyword, category, cluster and category
     * extra are dropped and default filters applied. The page data is a nested bundle keyed by
     * class simple names, holding the new conditions and the current result's campaign list.
     */
    private val onCampaignDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val campaign = product.campaigns.first()
            val newConditionData = conditionData.clone()
            newConditionData.campaign = campaign
            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.CampaignDd.ordinal)
            val fragBundle = Bundle()
            fragBundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            fragBundle.putParcelableArrayList(campaign.javaClass.simpleName, adapter.searchResult?.campaigns as ArrayList<out Parcelable>)
            bundle.putParcelable("other_page_data", fragBundle)
            searchPerformListener?.showOtherPage(bundle)
            tracker.logCampaignDdClicked(newConditionData, campaign, adapter.getProductPosition(holder.adapterPosition))
        }
    }

    /**
     * Same pattern as the campaign handler for the first promotion; no promotion means no action.
     */
    private val onPromotionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val promotion = product.promotions.firstOrNull() ?: return
            val newConditionData = conditionData.clone()

            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            bundle.putParcelable(promotion.javaClass.simpleName, promotion)
            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.PromotionDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)
            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logPromotionClicked(newConditionData, promotion, pos, MNCTrackEventUtils.getI13nTargetType())
        }
    }

    /**
     * Same pattern for the first event; a product without events does nothing.
     */
    private val onEventDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val eventBanner = product.events.firstOrNull() ?: return

            // Create a new search condition to prevent side-effect on current search
            val newConditionData = conditionData.clone()
            if (!newConditionData.keyword.isNullOrEmpty()) {
                newConditionData.category = null
                newConditionData.cluster = null
                newConditionData.categoryExtra = null
            }
            newConditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(newConditionData.javaClass.simpleName, newConditionData)
            bundle.putParcelable(eventBanner.javaClass.simpleName, eventBanner)
            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.EventDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)
            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logEventDdClicked(newConditionData, eventBanner, pos)
        }
    }

    /**
     * The local conditionData shadows the field, so everything below, including the logged
     * conditions, uses the clone.
     */
    private val onCouponDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val product = (holder.getConfiguration().data as? MNCProduct) ?: return
            val coupon = product.events.firstOrNull() ?: return
            val conditionData = conditionData.clone()

            if (!conditionData.keyword.isNullOrEmpty()) {
                conditionData.category = null
                conditionData.cluster = null
                conditionData.categoryExtra = null
            }
            conditionData.applyDefaultFilterSet()

            val bundle = Bundle()
            bundle.putParcelable(conditionData.javaClass.simpleName, conditionData)
            bundle.putParcelable(coupon.javaClass.simpleName, coupon)

            val targetType = Bundle()
            targetType.putInt("other_page_type", MNCOtherPageType.CouponDd.ordinal)
            targetType.putParcelable("other_page_data", bundle)

            searchPerformListener?.showOtherPage(targetType)

            val pos = adapter.getProductPosition(holder.adapterPosition)
            tracker.logCouponDdClicked(conditionData, coupon, pos)
        }
    }

    /**
     * Registered only for MerchantDdViewHolder, which the cast relies on. The like button logs the
     * view's selected state, the more button opens a see-more page with cloned conditions, and any
     * other view opens the merchant page, adds the store to search history and logs the host's
     * target type.
     */
    private val onMerchantDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as MerchantDdViewHolder
            val merchant = holder.merchant ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> {
                    tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                }
                R.id.ymnc_merchant_dd_more_button -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    bundle.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(bundle)
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    bundle.putParcelable("other_page_data", merchant)
                    val targetType = searchPerformListener?.showOtherPage(bundle)
                    MNCSearchHistorySuggestionDataManager.addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    searchExtListener?.onItemClicked(view, merchant, holder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition(holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
                }
            }
        }
    }

    /**
     * Same handling for MerchantDdViewHolderV2.
     */
    private val onMerchantDdClickedV2 = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent){
            val holder = event.holder as MerchantDdViewHolderV2
            val merchant = holder.merchant ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_merchant_dd_like_button -> {
                    tracker.logMerchantDdLiked(conditionData, merchant, view.isSelected)
                }
                R.id.ymnc_merchant_dd_more_button -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDdSeeMore.ordinal)
                    bundle.putParcelable("other_page_data", conditionData.clone())
                    searchPerformListener?.showOtherPage(bundle)
                    tracker.logMerchantDdMoreClicked(conditionData, merchant)
                }
                else -> {
                    val bundle = Bundle()
                    bundle.putInt("other_page_type", MNCOtherPageType.MerchantDd.ordinal)
                    bundle.putParcelable("other_page_data", merchant)
                    val targetType = searchPerformListener?.showOtherPage(bundle)
                    MNCSearchHistorySuggestionDataManager.addSearchHistory(merchant.storeName, MNCSuggestionType.Merchant, MNCSeller::class.java, merchant)
                    searchExtListener?.onItemClicked(view, merchant,  holder.adapterPosition)
                    tracker.logMerchantDdClicked(conditionData, merchant, adapter.getProductPosition( holder.adapterPosition), MNCTrackEventUtils.getI13nTargetType(targetType))
                }
            }
        }
    }

    /**
     * The like button logs its state; any other view opens the related store page with the live
     * conditions and the store, notifies the host extension listener and logs the position.
     */
    private val onRelatedStoreDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val extra = (holder.getConfiguration().data as? MNCProduct)?.extra ?: return
            val store = extra.seller ?: return
            val view = event.view

            if (view.id == R.id.ymnc_frp_item_like) {
                tracker.logRelatedStoreDdLiked(conditionData, store, (view as MNCTrackButton).isLiked)
            } else {
                val bundle = Bundle()
                bundle.putParcelable(conditionData.javaClass.simpleName, conditionData)
                bundle.putParcelable(store.javaClass.simpleName, store)
                val data = Bundle()
                data.putInt("other_page_type", MNCOtherPageType.RelatedStoreDd.ordinal)
                data.putParcelable("other_page_data", bundle)
                searchPerformListener?.showOtherPage(data)
                searchExtListener?.onItemClicked(holder.itemView, store, holder.adapterPosition)
                val pos = adapter.getProductPosition(holder.adapterPosition)
                tracker.logRelatedStoreDdClicked(conditionData, store, pos)
            }
        }
    }

    /**
     * The play indicator starts playback, the player area pauses it and opens the item page, like
     * and similar buttons act as on normal products, and any other area opens the item page; video
     * tracking runs only when a video tracker exists.
     */
    private val onVideoDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder as? VideoDdViewHolder ?: return
            val videoDd = (holder.getConfiguration().data as? VideoDd) ?: return
            val view = event.view
            when (view.id) {
                R.id.ymnc_video_play_indicator -> {
                    // User click play button to start playing video
                    videoPresentManager?.playVideoByHolder(holder)
                    videoTracker?.onClickVideo(holder)
                }
                R.id.ymnc_player_view_container -> {
                    // User click player view. Pause the video and open item page
                    videoPresentManager?.pauseVideoByHolder(holder)
                    videoTracker?.onClickVideo(holder)
                    openItemPage(videoDd.product, holder.adapterPosition, view)
                }
                R.id.ymnc_srp_item_like_button -> {
                    tracker.logProductLiked(conditionData, videoDd.product, (view as MNCLikeButton).isLiked)
                }
                R.id.ymnc_srp_item_similar_button -> {
                    openSimilarProductListDialog(videoDd.product, true)
                    tracker.logSimilarButtonClicked(conditionData, videoDd.product, adapter.getProductPosition(holder.adapterPosition))
                }
                else -> {
                    // User click other area
                    openItemPage(videoDd.product, holder.adapterPosition, view)
                    videoTracker?.onClickItem(holder)
                }
            }
        }
    }

    /**
     * Shared by the four smart collection holder sizes; createPageData builds the page data from
     * the collection, the clicked view id and the conditions.
     */
    private val onSmartCollectionDdClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val collection = (holder.getConfiguration().data as? MNCProduct)?.smartCollection ?: return
            val genericInfo = createPageData(collection, event.view.id, conditionData)
            val bundle = Bundle()
            bundle.putInt("other_page_type", MNCOtherPageType.SmartCollectionDd.ordinal)
            bundle.putParcelable("other_page_data", genericInfo)
            searchPerformListener?.showOtherPage(bundle)
            tracker.logSmartCollectionDdClicked(conditionData, collection, adapter.getProductPosition(holder.adapterPosition))
        }
    }

    /**
     * Searches the clicked keyword with a clone of the conditions; the first container is cast to
     * KeywordDdViewHolder for the keyword count in the log.
     */
    private val onKeywordDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val keyword = (holder.getConfiguration().data as? String) ?: return
            val conditionData = conditionData.clone()
            conditionData.keyword = keyword
            searchPerformListener?.showSearchPage(conditionData)
            val containerViewHolder = event.containerHolders.first() as KeywordDdViewHolder
            tracker.logKeywordDdClicked(conditionData, keyword, holder.adapterPosition, containerViewHolder.keywordCount)
        }
    }

    private val onKeywordDdImageSearchEntranceClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.showImageSearchPage(conditionData)
            val containerViewHolder = event.containerHolders.first() as KeywordDdViewHolder
            tracker.logKeywordDdImageSearchEntranceClicked(conditionData, event.holder.adapterPosition, containerViewHolder.keywordCount)
        }
    }

    /**
     * Adds the clicked attribute filter to a clone and opens a search with it, so the current page
     * keeps its filters.
     */
    private val onAttributeDdItemClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            val holder = event.holder
            val filter = (holder.getConfiguration().data as? MNCUiFilter) ?: return
            val newSearchCondition = conditionData.clone()
            val filterSet = newSearchCondition.filterSet
            filterSet.updateFilter(filter, true)
            searchPerformListener?.showSearchPage(newSearchCondition)
            val containerViewHolder = event.containerHolders.first() as AttributeDdViewHolder
            tracker.logAttributeDdClicked(newSearchCondition, filter, holder.adapterPosition, containerViewHolder.getAttributeCount())
        }
    }

    private val onAttributeDdImageSearchEntranceClicked = object : OnViewHolderClickListener {
        override fun onClicked(event: ViewHolderEvent) {
            searchPerformListener?.showImageSearchPage(conditionData)
            val containerViewHolder = event.containerHolders.first() as AttributeDdViewHolder
            tracker.logAttributeDdImageSearchEntranceClicked(conditionData, event.holder.adapterPosition, containerViewHolder.getAttributeCount())
        }
    }

    /**
     * Logs an image swipe when a product image pager comes to rest, only for
     * MNCProductImageAdapter with a product.
     */
    private val onProductImageScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            val adapter = recyclerView.adapter as? MNCProductImageAdapter ?: return
            adapter.product?.let { product ->
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    tracker.logProductImageSwipeIdle(conditionData, product)
                }
            }
        }
    }

    /**
     * Does nothing when no report form URL is configured; a failure to start the activity is
     * printed and swallowed.
     */
    private val onEmptyViewReportButtonClicked = View.OnClickListener {
        val reportFormUrl = property.emptyViewReportFormUrl
        if (reportFormUrl.isNullOrEmpty()) return@OnClickListener

        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(reportFormUrl)))
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }


    /**
     * A null category opens the category dialog; a category narrows the search to it. Both are
     * logged.
     */
    private val onCategoryButtonClicked = object : CategorySelectBar.OnCategoryButtonClickListener {
        override fun onCategoryButtonClicked(category: MNCCategory?) {
            if (category != null) {
                updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDown)
            } else {
                showCategoryDialog()
            }
            tracker.logCategoryClicked(conditionData, category)
        }
    }

    /**
     * Image search forwards this fragment's conditions, not the similar-products conditions it
     * receives.
     */
    private val onSimilarProductsEvent = object : MNCSimilarProductsFragment.IMNCSearchPerformListener {
        override fun showImageSearchPage(conditionData: MNCSimilarProductsConditionData) {
            searchPerformListener?.showImageSearchPage(this@MNCSearchFragment.conditionData)
        }

        override fun showProductItemPage(product: MNCProduct) {
            searchPerformListener?.showProductItemPage(product)
        }
    }

    private val onCategoryConfirmed = object : MNCCategoryDialogFragment.OnCategoryConfirmListener {
        override fun onCategoryConfirmed(category: MNCCategory?) {
            updateCategoryAndShowSRP(category, MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog)
        }
    }
    /**
     * Checks only when scrolling stops: the button shows once the last visible position is at
     * least 12 and not equal to the item count, and hides otherwise, e.g. 5 hides and 15 shows.
     */
    private fun buildBackToTopScrollListener(): RecyclerView.OnScrollListener {

        return object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

                    if ((lastVisibleItemPosition >= BACK_TO_TOP_VISIBLE_POSITION_THRESHOLD) &&
                        (lastVisibleItemPosition != adapter.itemCount)) {
                        backToTopButton.show()
                    } else {
                        backToTopButton.hide()
                    }
                }
            }
        }
    }

    private fun buildCategoryBarSwipeListener(): OnCategorySelectorSwipeListener {

        return object : OnCategorySelectorSwipeListener {

            override fun onCategorySelectorSwiped(view: View) {
                tracker.logCategorySelectorSwiped(conditionData)
            }
        }
    }

    /**
     * Created anew on each setupLayoutManager call because it captures the current layout manager.
     */
    private fun buildPreloadScrollListener(): RecyclerView.OnScrollListener {
        return PreloadTrigger(
            layoutManager,
            adapter,
            PRELOAD_ENGAGEMENT_THRESHOLD,
            onLoadMoreTriggered
        )
    }

    /**
     * Cancels the first-page request, backfill requests and the global count request; runs before
     * every refresh, every backfill fetch and in onDestroyView.
     */
    private fun cancelAllTask() {
        currentSearchProductRequest?.let { currentRequest ->
            currentRequest.cancel()
            currentSearchProductRequest = null
        }
        cancelBackFillTasks()
        currentGlobalButtonRequest?.let { currentRequest ->
            currentRequest.cancel()
            currentGlobalButtonRequest = null
        }
    }

    private fun cancelBackFillTasks() {
        backFillTaskIdList?.forEach {
            MonocleApiClient.cancelRequest(it)
        }
    }


    /**
     * Chooses tracking params by scope and keyword: store or seller scope versus general, then
     * empty keyword for category listing, a "#" prefix for hashtag listing, loaded backfill for
     * search plus no-result, else search. For example "#sale" inside a store gives
     * BoothHashtagListingParams. The backfill check reads the backfill maps, which are empty until
     * a backfill response arrives.
     */
    private fun createTrackingParams(conditionData: MNCSearchConditionData): MNCTrackingParams {

        val keyword = conditionData.keyword

        return if (conditionData.isInStoreOrSeller()) {

            if (keyword.isNullOrEmpty()) {
                MNCTrackingParams.buildTrackingParams(BoothCategoryListingParams)
            } else if (keyword.startsWith("#")) {
                MNCTrackingParams.buildTrackingParams(BoothHashtagListingParams)
            } else if (isAdvancedBackfill()) {
                // the no-result prefix over the listing's space id and query count type
                MNCTrackingParams.buildTrackingParams { BoothSearchListingParams(this); SearchNoResultParams(this) }
            } else {
                MNCTrackingParams.buildTrackingParams(BoothSearchListingParams)
            }

        } else {

            if (keyword.isNullOrEmpty()) {
                MNCTrackingParams.buildTrackingParams(CategoryListingParams)
            } else if (keyword.startsWith("#")) {
                MNCTrackingParams.buildTrackingParams(HashtagListingParams)
            } else if (isAdvancedBackfill()) {
                MNCTrackingParams.buildTrackingParams { SearchListingParams(this); SearchNoResultFallbackParams(this) }
            } else {
                MNCTrackingParams.buildTrackingParams(SearchListingParams)
            }
        }
    }

    /**
     * Stores the code on the empty view so its refresh action goes through
     * onEmptyViewActionClicked, then shows the no-network message and records Error.
     */
    private fun displayEmptyViewForError(
        statusCode: Int
    ) {

        emptyView.let {

            it.statusCode = statusCode
            it.setPresenter(MNCEmptyViewPresenters.WithAction(
                string(R.string.ymnc_search_no_network),
                string(R.string.ymnc_search_refresh),
                onEmptyViewActionClicked
            ))
            it.isVisible = true

            tracker.logErrorView(conditionData)
            queryCountTypeForLog = MNCQueryCountType.Error
        }
    }

    /**
     * Show empty view for no content (not network error etc)
     */
    private fun displayEmptyViewForNoContent() {

        // The helper classifies the conditions; the cases below are checked in order and the first
        // true one picks the message and statusCode.
        val helper = MNCSrpEmptyViewHelper(conditionData)

        // build up empty view:
        when {
            // Inside a store search, applied filters take priority over a store category, which
            // takes priority over the store-wide case.
            helper.searchInBooth -> {
                when {
                    helper.withFilters -> {
                        // in-booth with filters -> view selected filters:
                        emptyView.statusCode = -8
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth_with_filters),
                                string(R.string.ymnc_store_empty_action_with_filters),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                    helper.searchInBoothCategory -> {
                        // in-booth category -> view search in booth:
                        emptyView.statusCode = -7
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth_category, conditionData.categoryOrClusterName.orEmpty()),
                                string(R.string.ymnc_search_global_all_in_store),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                    else -> {
                        // not in-booth category -> view global search:
                        emptyView.statusCode = -6
                        emptyView.setPresenter(
                            MNCEmptyViewPresenters.WithAction(
                                string(R.string.ymnc_search_no_content_in_booth),
                                string(R.string.ymnc_search_global_all),
                                onEmptyViewActionClicked
                            )
                        )
                    }
                }
            }
            helper.inBoothHomePage -> {
                // in-booth, we have not applied any filters yet:
                emptyView.statusCode = -4
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content_in_booth_no_product)
                    )
                )
            }
            helper.inCategory -> {
                // in-category -> view global search:
                emptyView.statusCode = -10
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithAction(
                        string(R.string.ymnc_search_no_content_in_category),
                        string(R.string.ymnc_search_global_all),
                        onEmptyViewActionClicked
                    )
                )
            }
            helper.withFilters -> {
                // have filter(s) applied -> view selected filters:
                emptyView.statusCode = -5
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithAction(
                        string(R.string.ymnc_search_no_content_filters),
                        string(R.string.ymnc_store_empty_action_with_filters),
                        onEmptyViewActionClicked
                    )
                )
            }
            helper.isEmptyQuery -> {
                // empty query -> show no result:
                emptyView.statusCode = -4
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content_filters)
                    )
                )
            }
            property.isEnableEmptyViewReportForm -> {
                // use new empty view to show customer service report form:
                emptyView.statusCode = -4
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.WithReportForm(
                        onEmptyViewReportButtonClicked
                    )
                )
            }
            else -> {
                // other: default don't know reason @_@"
                emptyView.setPresenter(
                    MNCEmptyViewPresenters.Default(
                        string(R.string.ymnc_search_no_content)
                    )
                )
            }
        }

        // already has API customized message?
        val uiSpec = conditionData.uiSpec
        // A message from the UI spec replaces the text the chosen presenter set.
        val emptyViewMessage = uiSpec.emptyViewMessage ?: ""
        if (emptyViewMessage.isNotEmpty()) {
            emptyView.setText(emptyViewMessage)
        }

        // setup empty view ui spec:
        emptyView.setUiSpec(uiSpec)

        // finally display empty page:
        emptyView.visibility = View.VISIBLE
        // The custom presenter runs after the default setup, so it can override it.
        customEmptyViewPresenter?.showEmptyView(emptyView)

        // comes with msg box?
        if (helper.shouldDisplayEmptyMsgBox) {
            displayEmptyViewMsgBox()
        }

        // hide the options menu:
        setMenuVisibility(false)
        tracker.logEmptyView(conditionData)
        // The options menu is hidden above and NoResult is recorded for query count logging.
        queryCountTypeForLog = MNCQueryCountType.NoResult
    }

    /**
     * Waits for the empty view's next layout because the box width and the filter bar position are
     * only known then; the listener removes itself so it runs once.
     */
    private fun displayEmptyViewMsgBox() {
        emptyView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int, top: Int, right: Int, bottom: Int,
                oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
            ) {
                v.removeOnLayoutChangeListener(this)
                val keyword = conditionData.keyword
                // Message priority: barcode search, then keyword search, then plain listing.
                if (!TextUtils.isEmpty(conditionData.barCode)) {
                    dialogBox.setContentText(string(R.string.ymnc_search_barcode_no_content_msg))
                } else if (!TextUtils.isEmpty(keyword)) {
                    dialogBox.setContentText(string(R.string.ymnc_search_no_content_msg, keyword.orEmpty()))
                } else {
                    dialogBox.setContentText(string(R.string.ymnc_listing_no_content_msg))
                }
                // Width leaves 20dp on each side; at 3 px per dp and a 1080 px empty view, 1080 -
                // 60 * 2 = 960 px.
                dialogBox.setWidth(emptyView.measuredWidth - getDpInt(20) * 2)
                dialogBox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                val fl = IntArray(2)
                filterBar.getLocationInWindow(fl)
                // Anchored under the filter bar: its top in the window plus its height when
                // visible, or its top alone when hidden.
                dialogBox.showAtLocation(
                    view,
                    Gravity.TOP or Gravity.CENTER_HORIZONTAL,
                    0,
                    fl[1] + if (filterBar.visibility == View.VISIBLE) filterBar.measuredHeight else 0
                )
            }
        })
    }

    /**
     * Only for a keyword search inside a store or seller outside a duplicate group; it asks
     * whether the keyword has results outside the current scope so the adapter can offer a global
     * search.
     */
    internal fun displayGlobalSearchButton() {
        val needDisplayStoreGlobalButton = (!TextUtils.isEmpty(conditionData.keyword))
                && conditionData.isInStoreOrSeller()
                && TextUtils.isEmpty(conditionData.nddGroupId)
        if (!needDisplayStoreGlobalButton) return

        // have added global search button?
        if (adapter.getItemViewType(adapter.itemCount - 1) == 8) {
            return
        }

        // build up global search request:
        // clone and reset query params:
        val conditionForGlobalSearch = conditionData.clone()
        // Inside a category only the category, extra and cluster are dropped; otherwise the seller
        // is dropped.
        if (conditionData.isInCategoryOrCluster()) {
            conditionForGlobalSearch.category = null
            conditionForGlobalSearch.categoryExtra = null
            conditionForGlobalSearch.cluster = null
        } else {
            conditionForGlobalSearch.seller = null
        }
        // One item from offset 0 is requested; success with a null result or total 0 adds nothing,
        // and failures are ignored.
        conditionForGlobalSearch.setLimit(1)
        conditionForGlobalSearch.setOffset(0)
        conditionForGlobalSearch.spaceId = trackingParams.spaceId.toString()
        currentGlobalButtonRequest = dataSource.load(conditionForGlobalSearch, object : IMNCSrpDataLoadedListener {
            override fun onSuccess(result: MNCSearchResult?) {
                if (result == null) return

                // check empty
                if (result.total == 0) return
                adapter.setStoreGlobalSearchData(result)
            }

            override fun onFailure(statusCode: Int, errorMessage: String?) {}
        })
    }

    // region backfill

    private fun fetchAdvancedBackfill() {

        // all tasks will stopped:
        cancelAllTask()

        // clear data:
        cpBackfillProductData.clear()

        // build up cross property search list:
        val csbConditionList = LinkedHashMap<MNCAppProperty, MNCSearchConditionData>()
        // One search per configured cross-property app property, with only the searchable keyword
        // and space id; LinkedHashMap keeps the config order.
        if (shouldEnableCrossPropertyBackfill()) {
            for (property in MonocleEnvironment.config.cpbProperties) {
                val conditionForCrossPropertySearch = MNCSearchConditionData()
                conditionForCrossPropertySearch.keyword =
                    conditionData.searchableKeyword
                conditionForCrossPropertySearch.spaceId = trackingParams.spaceId.toString()
                csbConditionList[property] = conditionForCrossPropertySearch
            }
        }

        // build up merchant search:
        val msbCondition = if (shouldEnableMerchantBackfill()) {
            // The merchant search asks for 10 results from offset 0 and is then adjusted by the
            // property's condition decorator.
            val conditionForMerchantSearch = MNCSearchConditionData()
            conditionForMerchantSearch.keyword =
                conditionData.searchableKeyword
            conditionForMerchantSearch.setLimit(10)
            conditionForMerchantSearch.setOffset(0)
            conditionForMerchantSearch.spaceId =
                trackingParams.spaceId.toString()
            property.conditionDecorator.decorateSearchMerchant(conditionForMerchantSearch)
            conditionForMerchantSearch
        } else {
            null
        }

        // make requests:
        backFillTaskIdList = MonocleApiClient.getAdvancedBackfill(
            csbConditionList, msbCondition,
            WeakResponseListener.from(onAdvancedBackfillLoaded)
        )
    }

    /**
     * True when any cross-property result was loaded or the merchant result has at least one
     * seller.
     */
    private fun isAdvancedBackfill(): Boolean {
        return cpBackfillProductData.isNotEmpty() || (merchantBackfillData?.sellers.isNullOrEmpty().not())
    }

    /**
     * Only the first backfill entry counts: all-site search drops category, cluster and category
     * extra, ClusterAll clears all filters, and the host is notified whenever an entry exists,
     * even if neither case applied.
     */
    private fun handleBackfill(result: MNCSearchResult?) {
        result?.backFill
            ?.firstOrNull()
            ?.apply {
                if (this.isAllSiteSearch) {
                    // all site search case, just update the category as null
                    conditionData.category = null
                    conditionData.cluster = null
                    conditionData.categoryExtra = null
                }
                if (status == MNCBackfillStatus.ClusterAll) {
                    // cluster all case, clear all filters
                    conditionData.filterSet.clearAll()
                }
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
    }

    /**
     * Used when returning from the back stack with content: hides the empty view, logs a screen
     * view unless one was already logged, and tells the host the data comes from "back".
     */
    private fun handleDataFromBack() {
        emptyView.isVisible = false
        logScreenView(null)
        // let the host know the data is reloaded from back
        searchExtListener?.onDataReload(conditionData, "back")
    }

    /**
     * Takes the first seller's store name and logo from the result and copies them into the seller
     * of both the snapshot and the live conditions, only for store or seller searches with a
     * non-empty name; the host is notified only for the live change.
     */
    private fun handleSellerName(result: MNCSearchResult) {
        val sellers = result.sellers
        val sellerName = sellers.takeIf { it.isNotEmpty() }?.let { it[0] }?.storeName
        val tempSeller = sellers.takeIf { it.isNotEmpty() }?.let { it[0] }
        this.originalConditionData?.let {
            if (it.isInStoreOrSeller() && tempSeller != null && !sellerName.isNullOrEmpty()) {
                it.seller = it.seller?.copy(
                    storeName = sellerName,
                    logoUrl = tempSeller.logoUrl
                )
            }
        }
        if (conditionData.isInStoreOrSeller() && tempSeller != null && !sellerName.isNullOrEmpty()) {
            conditionData.seller = conditionData.seller?.copy(
                storeName = sellerName,
                logoUrl = tempSeller.logoUrl
            )
            searchPerformListener?.notifySearchConditionChanged(conditionData)
        }
    }

    /**
     * With no result or no category info, an empty category title becomes the error placeholder;
     * with category info, an empty title or the placeholder is replaced by the first info's title.
     * A failure followed by success with info thus ends with the real title. The host is notified
     * only when the title changed.
     */
    private fun handleCategoryInfoIfCategoryNoTitle(result: MNCSearchResult?) {
        val category = conditionData.category
        if (category != null) {
            var conditionChanged = false
            val defaultTitle = string(R.string.ymnc_category_title_error)
            val rvCategoryInfo = result?.categoryInfo
            val categoryTitle = category.title
            if (rvCategoryInfo == null) {
                if (categoryTitle.isEmpty()) {
                    category.title = defaultTitle
                    conditionChanged = true
                }
            } else if (rvCategoryInfo.isNotEmpty() && (
                categoryTitle.isEmpty() ||
                    defaultTitle == categoryTitle
                )
            ) {
                category.title = rvCategoryInfo.first().title
                conditionChanged = true
            }

            if (conditionChanged) {
                searchPerformListener?.notifySearchConditionChanged(conditionData)
            }
        }
    }

    /**
     * Logs at most one screen view until handleRefresh or onStop clears the flag.
     */
    @Synchronized
    private fun logScreenView(result: MNCSearchResult?) {
        if (screenViewLogged) return // no duplicate tracking
        screenViewLogged = true
        tracker.logScreen(conditionData, result)
    }

    /**
     * A duplicate item outside a duplicate group opens a search of its group and logs no target
     * type; otherwise the item is marked as browsed and the host opens it, and the target type
     * comes from the host's returned params and the product's property value or the app property
     * name.
     */
    private fun openItemPage(product: MNCProduct, atPosition: Int, clickedView: View) {
        var extraParams: HashMap<String, Any>? = null
        var targetType: String? = null
        if (conditionData.nddGroupId.isNullOrEmpty() && product.isDuplicateItem) {
            // duplicate items open a search page of their group
            val data = conditionData.clone()
            data.nddGroupId = product.duplicateGroupId
            searchPerformListener?.showSearchPage(data)
        } else {
            adapter.setBrowsedItem(atPosition, product)
            extraParams = searchPerformListener?.showProductItemPage(product)
            val propertyValue = product.property?.value ?: MonocleEnvironment.appProperty.name
            targetType = MNCTrackEventUtils.getI13nTargetType(extraParams, propertyValue)
        }
        // Both paths notify the extension listener and log the click with the product position.
        searchExtListener?.onItemClicked(clickedView, product, atPosition)
        tracker.logItemClicked(conditionData, product, adapter.getProductPosition(atPosition), targetType)
    }

    private fun openSimilarProductListDialog(product: MNCProduct, defaultExpanded: Boolean) {
        // Returns silently after the child fragment manager saved its state, since showing a
        // dialog then would throw an IllegalStateException.
        if (childFragmentManager.isStateSaved) return
        val shouldShowCompareButton = ViewUtils.shouldShowCompareButton(
            requireThemedContext(),
            adapter.displayMode,
            conditionData,
            product
        )
        // The dialog gets the display mode, expand flag, rounded-sheet flag, compare option,
        // tracking params and forced theme from this page.
        val fragment = MNCSimilarProductsFragment.Builder()
            .setProduct(product)
            .setDisplayMode(adapter.displayMode)
            .setDefaultExpanded(defaultExpanded)
            .setEnableSheetBackgroundTopRounded(property.isEnableSheetBackgroundTopRounded)
            .setEnableProductComparison(shouldShowCompareButton)
            .setCustomTrackingParams(getTrackingParams())
            .setForceThemeId(conditionData.uiSpec.forceThemeId)
            .build()
        similarProductListDialog = fragment
        fragment.setSearchPerformListener(onSimilarProductsEvent)
        fragment.show(childFragmentManager, MNCSimilarProductsFragment::class.java.simpleName)
    }

    // Cancel the pending requests and load the first page again
    private fun handleRefresh(byUserSwipe: Boolean) {
        // Pending requests are cancelled first so their callbacks cannot overwrite the new load.
        cancelAllTask()

        offset = 0
        adapter.notifyLoadMoreStarted()
        // A pull-to-refresh shows its own spinner, so the full loading view appears only for other
        // refreshes.
        if (!byUserSwipe) loadingView.visibility = View.VISIBLE
        emptyView.isVisible = false
        dialogBox.dismiss()
        isLoading.value = true
        // Cleared so the coming first page logs a new screen view.
        screenViewLogged = false
        videoTracker?.onRefresh()
        if (enableTelemetry) TelemetryTracker.startDurationEvent("search_page_first_load")

        // Each refresh asks for the first 20 items (offset 0) with the current space id.
        conditionData.setLimit(PAGE_LIMIT)
        conditionData.setOffset(offset)
        conditionData.spaceId = trackingParams.spaceId.toString()
        currentSearchProductRequest = dataSource.load(conditionData, WeakSrpDataLoadedListener.from<MNCSearchResult>(onFirstPageLoaded))
    }

    /**
     * Hides the button when the UI spec disables it; otherwise a click hides it and scrolls to the
     * top.
     */
    private fun setupBackToTopButton() {
        if (!conditionData.uiSpec.isShowBackToTopButton) {
            backToTopButton.visibility = View.GONE
            return
        }
        backToTopButtonOnClickListener = View.OnClickListener {
            backToTopButton.hide()
            scrollToTopBehavior.scrollToTop()
        }
        backToTopButton.setOnClickListener(backToTopButtonOnClickListener)

        // Apply scroll-to-top button margin if provided
        // 16dp is the default scroll to top button margin
        if (conditionData.uiSpec.backToTopGap > 0) {
            val defaultScrollToTopGap = getDpInt(16)
            val addedGapPx = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                conditionData.uiSpec.backToTopGap.toFloat(),
                resources.displayMetrics
            ).toInt()
            val layoutParams = backToTopButton.layoutParams as CoordinatorLayout.LayoutParams
            layoutParams.bottomMargin = defaultScrollToTopGap + addedGapPx
            backToTopButton.layoutParams = layoutParams
        }
    }

    private fun setupFilterBar() {
        val rootView = view as? ViewGroup ?: return

        // The filter bar comes from a ViewStub, which can be inflated only once, and starts
        // INVISIBLE until enableStickyFilterBar sets VISIBLE or GONE.
        filterBar = (rootView.findViewById<ViewStub>(R.id.ymnc_filter_bar_view_stub).inflate() as FilterBar).apply {
            setPromoButtonDelegate(promoButtonDelegate)
            setTracker(tracker)
            setFragmentManager(WeakReference(childFragmentManager))
            setOnFilterOpenListener(this@MNCSearchFragment)
            setOnFilterConfirmListener(this@MNCSearchFragment)
            visibility = View.INVISIBLE
        }
    }

    /**
     * Only when the UI spec enables it; on a return with results the total is restored here,
     * otherwise onFirstPageLoaded sets it.
     */
    private fun setupFloatingPagination() {
        if (conditionData.uiSpec.isShowFloatPagination) {
            floatPaginationView.setup(recyclerView, layoutManager)
            if (fromBackStack && adapter.totalCount > 0) {
                floatPaginationView.setTotalCount(adapter.totalCount)
            }
        }
    }

    /**
     * An empty filter set gets the defaults; a non-empty one only has its sort adjusted to what
     * the property allows.
     */
    private fun setupDefaultFilter() {
        if (conditionData.filterSet.isEmpty()) {
            conditionData.applyDefaultFilterSet()
        } else {
            conditionData.applyAvailableSort(property)
        }
    }

    /**
     * Rebuilds the layout for the adapter's display mode: a grid layout manager with that span
     * count, a matching decoration, and a fresh set of scroll listeners.
     */
    private fun setupLayoutManager() {
        val displayMode = adapter.displayMode
        val spanCount = displayMode.getSpanCount()

        layoutManager = SrpGridLayoutManager(requireContext(), spanCount).apply {
            spanSizeLookup = itemLayoutConfig.createSpanSizeLookup(spanCount, adapter)
        }
        // Set the layout manager to the recycler view
        recyclerView.layoutManager = layoutManager

        currentItemDecoration?.let { recyclerView.removeItemDecoration(it) }
        currentItemDecoration = itemLayoutConfig.createItemDecoration(spanCount)
        recyclerView.addItemDecoration(currentItemDecoration as RecyclerView.ItemDecoration)

        // Clearing removes every scroll listener on this list, so preload, back-to-top (when
        // enabled) and dynamic ads listeners are added again after it.
        recyclerView.clearOnScrollListeners()
        recyclerView.addOnScrollListener(buildPreloadScrollListener())
        if (conditionData.uiSpec.isShowBackToTopButton) {
            recyclerView.addOnScrollListener(buildBackToTopScrollListener())
        }
        recyclerView.addOnScrollListener(SrpDynamicAdsBehavior(adapter))

        // Binds video handling to the view lifecycle when video is enabled.
        videoPresentManager?.setup(viewLifecycleOwner.lifecycle, recyclerView)

        SrpBackgroundBehavior(requireThemedContext()).also { behavior ->
            behavior.setup(recyclerView, displayMode)
        }

    }

    private fun setupLoadingView() {
        // Clickable so touches stop at the loading view instead of reaching the list below it.
        loadingView = requireView().findViewById<ViewStub>(R.id.ymnc_srp_loading_view_stub).inflate().apply {
            visibility = View.GONE
            isClickable = true
        }
    }
    /**
     * The adapter outlives the view, so an existing one means a return from the back stack and the
     * previous outcome is redrawn: error when totalCount is -1, backfill or results through
     * handleDataFromBack, or the no-content view for 0. A new adapter starts the first load.
     */
    private fun setupRecyclerViewAndAdapter() {
        if (this::adapter.isInitialized) {
            if (adapter.totalCount == -1) {
                displayEmptyViewForError(errorStatusCode)
            } else if (cpBackfillProductData.isNotEmpty()) {
                handleDataFromBack()
            } else if (adapter.totalCount == 0) {
                displayEmptyViewForNoContent()
            } else {
                handleDataFromBack()
            }
            // Rebuilds the options menu for the restored page.
            requireActivity().invalidateOptionsMenu() // This triggers onCreateOptionsMenu()
            updateFilterBar()
            enableStickyFilterBar(conditionData.uiSpec.isShowFilterBar)
        } else {
            emptyView.visibility = View.GONE
            adapter = ProductListAdapter(
                requireThemedContext(),
                property,
                dataSource,
                tracker,
                videoPresentManager
            )
            setupDefaultFilter()
            // The host hears "first_display" before the first request starts.
            searchExtListener?.onDataReload(conditionData, "first_display")
            handleRefresh(false)
        }
        // Both paths wire the adapter's presenters and listeners, so late setters and a recreated
        // view use the current ones.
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

            // Maps each view holder type to its click handler; childOf matches clicks inside a
            // holder's nested children.
            eventHub {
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
                setOnClickListener<SmartCollectionDd1xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd2xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd3xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<SmartCollectionDd4xViewHolder>(onSmartCollectionDdClicked)
                setOnClickListener<CpProductsByPropertyViewHolder>(onCpButtonClicked)
                setOnClickListener<QuestionnaireViewHolder>(onQuestionnaireClicked)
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
        // The layout manager is built before attaching the adapter because its span lookup uses
        // the adapter.
        setupLayoutManager()
        recyclerView.adapter = adapter
    }

    private fun setupSwipeRefreshLayout() {
        swipeRefreshLayout.setOnRefreshListener {
            // A pull resets the query count type and tells the host "pull_to_refresh" before
            // reloading.
            queryCountTypeForLog = MNCQueryCountType.None
            searchExtListener?.onDataReload(conditionData, "pull_to_refresh")
            handleRefresh(true)
        }
        swipeRefreshLayout.setColorSchemeColors(requireThemedContext().getStyledAttrs().getColor(R.attr.ymncLinkActive))
    }

    /**
     * Config off disables it. A backfill hint of 1 enables it regardless of keyword, scope,
     * campaign or filters. Any hint other than 1 or -1, such as 0, disables it. With -1 it needs a
     * keyword search outside store, seller and campaign with no filter changed other than sort.
     */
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
        if (conditionData.isInStoreOrSeller()) {
            return false
        }
        // Is search by campaign
        if (conditionData.campaign != null) {
            return false
        }
        // Is search by filters
        // ( Sort Type is NOT a filter )
        if (conditionData.isFilterChangedExceptSortType()) {
            return false
        }
        return true
    }

    /**
     * Only a backfill hint of 0 disables it outright, so a hint of 1 still goes through the
     * keyword, store, campaign and filter checks.
     */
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
        if (conditionData.isInStoreOrSeller()) {
            return false
        }
        // Is search by campaign
        if (conditionData.campaign != null) {
            return false
        }
        // Is search by filters
        // ( Sort Type is NOT a filter )
        if (conditionData.isFilterChangedExceptSortType()) {
            return false
        }
        return true
    }

    private fun showAgeVerificationIfNeeded(result: MNCSearchResult): Boolean {
        val categoryInfo = result.categoryInfo.firstOrNull()
        // Only the first category info matters; returns true whenever it is adult and the mask is
        // enabled, even with no host listener to show the page.
        if (categoryInfo != null && categoryInfo.isAdult && conditionData.uiSpec.isRestrictedMaskEnabled) {
            searchPerformListener?.showAgeVerificationPage(conditionData)
            return true
        }
        return false
    }

    /**
     * Shows a new SRP for the given category.
     * @param category the new category
     * @param srpEntry the entry of the new SRP
     */
    private fun updateCategoryAndShowSRP(
        category: MNCCategory?,
        srpEntry: MNCSearchConditionData.SrpEntry?
    ) {
        // Without a host listener nothing happens, not even the category path updates.
        searchPerformListener?.let {
            val newConditions = conditionData.clone()
            newConditions.srpEntry =
                srpEntry ?: MNCSearchConditionData.SrpEntry.None
            newConditions.category = category

            // Keep the previous cid path.
            val oldCategory = conditionData.category
            // When narrowing from the category bar the old cid path is kept;
            // newConditions.category is the argument object itself, so it receives that path.
            if (srpEntry == MNCSearchConditionData.SrpEntry.CategoryNarrowDown &&
                oldCategory != null && newConditions.category != null
            ) {
                newConditions.category!!.cidPath = oldCategory.cidPath
            }

            // Clear the category display name when narrowing down the category.
            if (srpEntry == MNCSearchConditionData.SrpEntry.CategoryNarrowDown ||
                srpEntry == MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog
            ) {
                if (newConditions.categoryExtra != null) {
                    newConditions.categoryExtra!!.displayName = null
                }
            }

            // The old category belongs to the live conditions, so adding the path to it also
            // changes this page's conditions.
            if (newConditions.category != null && category != null) {
                newConditions.category!!.addCategoryPath(category)
            }
            if (oldCategory != null && category != null) {
                oldCategory.addCategoryPath(category)
            }
            it.showSearchPage(newConditions)
        }
    }

    private fun updateFilterBar() {
        // Default filters are reapplied first so the bar shows the defaulted or sort-adjusted set.
        setupDefaultFilter()
        filterBar.setData(
            conditionData,
            searchResult,
            MNCUiFilterSet.createDefaultFilterSet(conditionData),
            extraFilters,
            getTrackingParams()
        )
        featureCueBehavior.setup(filterBar, emptyView, conditionData)
    }

    /**
     * Ignored unless the current tracker is the composite one.
     */
    fun addTracker(tracker: IMNCSrpTracker) {
        (this.tracker as? SrpCompositeTracker)?.add(tracker)
    }

    /**
     * The top margin of the swipe layout and empty view equals the filter bar height when the bar
     * is shown and 0 when it is hidden, so content never sits under the bar.
     */
    fun enableStickyFilterBar(enable: Boolean) {
        var diff = resources.getDimensionPixelSize(R.dimen.ymnc_filterbar_height_v2)
        when {
            enable -> {
                filterBar.visibility = View.VISIBLE
            }
            else -> {
                filterBar.visibility = View.GONE
                diff = 0
            }
        }
        // Update swipeRefreshLayout's marginTop
        (swipeRefreshLayout.layoutParams as CoordinatorLayout.LayoutParams).setMargins(0, diff, 0, 0)
        // Update emptyView's marginTop
        (emptyView.layoutParams as CoordinatorLayout.LayoutParams).setMargins(0, diff, 0, 0)
        filterBar.setShowDisplaySwitcher(conditionData.uiSpec.isShowDisplaySwitcher)
    }

    /**
     * Requires the adapter to be created.
     */
    val displayMode: MNCDisplayMode
        get() = adapter.displayMode

    /**
     * Returns the search conditions bound to this fragment.
     * @return The search conditions.
     */
    val searchCondition: MNCSearchConditionData
        get() = if (this::conditionData.isInitialized) {
            // Before onCreate it reads the conditions from the arguments and throws
            // IllegalArgumentException when absent.
            conditionData
        } else arguments?.getParcelable(ARG_SEARCH_CONDITIONS)
            ?: throw IllegalArgumentException("Required value was null.")

    val title: String?
        get() {
            val conditionData = searchCondition
            // Campaign pages show the keyword or, when it is null or empty, the campaign header;
            // category pages show the category or cluster name, store pages the seller name, and
            // any other page an empty title.
            return when {
                conditionData.campaign != null -> {
                    // in a campaign, use the campaign header as the title when the keyword is null or empty
                    if (conditionData.keyword == null ||
                        conditionData.keyword!!.isEmpty()
                    ) {
                        string(R.string.ymnc_campaign_srp_header)
                    } else {
                        conditionData.keyword
                    }
                }
                conditionData.isInCategoryOrCluster() -> conditionData.categoryOrClusterName
                conditionData.isInStoreOrSeller() -> conditionData.sellerName
                else -> ""
            }
        }

    /**
     * Before onCreate it builds new params from the arguments on each call instead of caching
     * them.
     */
    fun getTrackingParams(): MNCTrackingParams {
        return if (this::trackingParams.isInitialized) {
            trackingParams
        } else createTrackingParams(searchCondition)
    }

    internal fun isFromBackStack(): Boolean = fromBackStack

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Prefetches smart collection data when the UI spec enables it; conditionData is already
        // set in onCreate.
        if (conditionData.uiSpec.isShowSmartCollection) {
            MNCSmartCollectionDataManager.prefetch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with the fragment context and unregistered in onDetach with the application
        // context; both get the same process-wide LocalBroadcastManager.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            scrollToTopBehavior, IntentFilter(
                "action_request_scroll_to_top"
            )
        )
    }

    fun onBackPressed(): Boolean {
        return BackEventDispatcher.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fromBackStack = false

        // The conditions argument is required; without it onCreate throws IllegalStateException.
        arguments?.let {
            val conditionData: MNCSearchConditionData =
                it.getParcelable(ARG_SEARCH_CONDITIONS)
                    ?: throw IllegalStateException("searchConditionData is missing")

            this.conditionData = conditionData
            trackingParams = createTrackingParams(conditionData)
        }

        property = MonocleEnvironment.appProperty

        // An injected data source is kept. Otherwise a store or seller search with a custom
        // category order loader uses the custom-order source, and anything else uses the default
        // source on the view model scope.
        if (!this::dataSource.isInitialized) {
            val loader = customCategoryOrderLoader
            dataSource = if (loader != null && conditionData.isInStoreOrSeller()) {
                MNCCustomCategoryOrderSrpDataSource(property, loader)
            } else {
                DefaultSrpDataSource(viewModel.viewModelScope, property)
            }
        } else {
            // if dataSource is already set, disable logging and back fill
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
            // Backfill 0 makes both backfill checks return false: it is neither 1 nor -1 for
            // cross-property, and it is the disabling value for merchant backfill.
            conditionData.backfill = 0
        }

        if (tracker is SrpCompositeTracker) {
            (tracker as SrpCompositeTracker).add(MNCSrpDefaultTracker(this))
        } else {
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
        }

        // Decorate the UI spec of the search conditions.
        property.conditionDecorator.decorateUiSpec(conditionData)
        // The query count type comes from the tracking params only for entries other than category
        // narrowing and outside a duplicate group; otherwise it stays as it was.
        if (conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDown &&
            conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog &&
            TextUtils.isEmpty(conditionData.nddGroupId)
        ) {
            val trackingParams = getTrackingParams()
            queryCountTypeForLog = trackingParams.queryCountType ?: MNCQueryCountType.None
        }
        // A default promo delegate is set only for the Auction property and only when the host did
        // not set one.
        if (promoButtonDelegate == null) {
            when (property) {
                MNCAppProperty.Auction -> {
                    promoButtonDelegate = PromoButtonImpl.MetroExpress(this)
                }
                else -> {
                }
            }
        }
        val monocleConfig = MonocleEnvironment.config
        val videoConfig = monocleConfig.videoComponent
        val videoListener = videoPresentListener
        // Video support needs both a video config and a host listener.
        if (videoConfig != null && videoListener != null) {
            val videoTracker = VideoTracker(this, tracker)
            this.videoTracker = videoTracker
            this.videoPresentManager = VideoPresentManager(
                requireContext(), videoConfig, videoListener, videoTracker
            )
        }
    }

    /**
     * Adds the feature cue listener to the fragment's enter or exit animation; without an
     * animation it returns null unchanged.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return super.onCreateAnimation(transit, enter, nextAnim)?.apply {
            setAnimationListener(featureCueBehavior.onFragmentAnimationListener)
        }
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        return super.onCreateAnimator(transit, enter, nextAnim)?.apply {
            addListener(featureCueBehavior.onFragmentAnimatorListener)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.ymnc_fragment_search, container, false)
    }

    /**
     * Drops the host listeners and loaders and the backfill results.
     */
    override fun onDestroy() {
        searchPerformListener = null
        searchExtListener = null
        backToTopButtonOnClickListener = null
        searchItemDecorator = null
        customCategoryOrderLoader = null
        cpBackfillProductData.clear()

        super.onDestroy()
    }

    /**
     * Closes both dialogs, cancels requests, destroys the adapter and detaches it from the list;
     * the adapter field remains for a later return from the back stack.
     */
    override fun onDestroyView() {
        if (dialogBox.isShowing) {
            dialogBox.dismiss()
        }

        similarProductListDialog?.let {
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }

        cancelAllTask()

        adapter.destroy()

        recyclerView.clearOnScrollListeners()
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        LocalBroadcastManager.getInstance(ContextRegistry.getApplicationContext())
            .unregisterReceiver(scrollToTopBehavior)
        super.onDetach()
    }

    /**
     * The display mode button toggles list and grid, price compare opens the host's compare page
     * with converted conditions, and other filters are only logged, and only when they have a
     * title.
     */
    override fun onFilterClicked(view: View, filterTitle: String) {
        when (view.id) {
            R.id.ymnc_filter_bar_display_mode -> toggleDisplayMode()
            R.id.ymnc_filter_bar_price_compare -> {
                searchPerformListener?.showPriceComparePage(conditionData.toPartnerSearchConditionData())
                tracker.logStartPriceComparison(conditionData)
            }
            else -> {
                // only log filters that have a title
                filterTitle.takeIf { it.isNotEmpty() }?.let { name ->
                    tracker.logFilterClicked(conditionData, name)
                }
            }
        }
    }

    override fun onFiltersConfirmed(
        filterType: MNCFilterType,
        filterSet: IMNCUiFilterSet
    ) {
        // The confirmed set is copied into the live conditions; the cast requires an
        // MNCUiFilterSet.
        conditionData.filterSet.copyFrom(filterSet as MNCUiFilterSet)

        filterBar.setData(
            conditionData = conditionData,
            searchResult = searchResult,
            defaultFilterSet = MNCUiFilterSet.createDefaultFilterSet(conditionData),
            extraFilters = extraFilters,
            trackingParams = trackingParams
        )

        // The host hears "filter_changed" before the reload, and the new conditions after it.
        searchExtListener?.onDataReload(conditionData, "filter_changed")
        handleRefresh(false)

        searchPerformListener?.notifySearchConditionChanged(
            conditionData
        )

        // log
        queryCountTypeForLog = MNCQueryCountType.None
        // Only attribute, cluster and plain filter confirmations are logged here.
        when (filterType) {
            MNCFilterType.Attribute, MNCFilterType.Cluster, MNCFilterType.Filter -> {
                tracker.logFiltersConfirmed(conditionData, filterType, filterSet)
            }
            else -> {
            }
        }
    }

    /**
     * Wraps the inflater in the Monocle style with the spec's forced theme, so it needs
     * conditionData from onCreate.
     */
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            requireContext().withMonocleStyle(
                conditionData.uiSpec.forceThemeId
            )
        )
    }

    override fun onMoreButtonClicked(
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
        when (action) {
            // Notify goes to the configured more-button delegate; when that expression yields
            // null, for example with no delegate, the product page opens instead.
            MNCMoreButtonAction.Notify -> {
                MonocleEnvironment.config.moreButtonDelegate?.notifyReplenish(product)
                    ?: searchPerformListener?.showProductItemPage(product)
            }
            MNCMoreButtonAction.Similar -> {
                openSimilarProductListDialog(product, false)
            }
        }
        tracker.logMoreButtonClicked(conditionData, product, action)
    }

    override fun onResume() {
        super.onResume()
        // Re-show SmartDisplay when coming back from the back stack.
        if (fromBackStack) {
            val similarProductsFragmentVisible = similarProductListDialog?.isVisible ?: false
            if (cpBackfillProductData.isNotEmpty() || emptyView.visibility == View.VISIBLE) {
                tracker.logEmptyView(conditionData)
                queryCountTypeForLog = MNCQueryCountType.NoResult
            } else if (emptyView.visibility == View.GONE && !similarProductsFragmentVisible) {
                logScreenView(null)
            }
            // After the medium animation time, and only while resumed, the adapter shows its smart
            // display.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(integer(android.R.integer.config_mediumAnimTime).toLong())
                adapter.showSmartDisplay()
            }
        }
    }

    override fun onStop() {
        // Marks the next resume as a return from the back stack and allows a new screen view log.
        fromBackStack = true
        screenViewLogged = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After state restore the query count type is reset to None.
        if (savedInstanceState != null) {
            queryCountTypeForLog = MNCQueryCountType.None
        }

        dialogBox = DialogBox(this.requireThemedContext())

        recyclerView = view.findViewById(R.id.ymnc_srp_list)
        emptyView = view.findViewById(R.id.ymnc_srp_emptyview)
        swipeRefreshLayout = view.findViewById(R.id.ymnc_srp_swiperefresh)
        floatPaginationView = view.findViewById(R.id.ymnc_floating_pagination)
        backToTopButton = view.findViewById(R.id.ymnc_srp_back_top_top_button)
        overlayLoadingView = view.findViewById(R.id.ymnc_srp_overlay_loading_view)

        // The loading view and filter bar are set up first because both setup paths in
        // setupRecyclerViewAndAdapter use them; floating pagination comes last because it needs
        // the layout manager.
        setupLoadingView()
        setupFilterBar()
        setupRecyclerViewAndAdapter()
        setupBackToTopButton()
        setupSwipeRefreshLayout()
        setupFloatingPagination()
    }

    /**
     * Must be called before onCreate; then onCreate keeps it and turns off i13n logging, telemetry
     * and backfill.
     */
    fun setDataSource(source: MNCSrpDataSource) {
        this.dataSource = source
    }

    fun setCustomBehaviorHandler(listener: MNCCustomBehaviorHandler) {
        this.customCategoryDialogBehavior = listener
    }

    /**
     * Read in onCreate and only used for store or seller searches without an injected data source.
     */
    fun setCustomCategoryOrderLoader(loader: MNCCustomCategoryOrderLoader?) {
        this.customCategoryOrderLoader = loader
    }

    /**
     * For the host after it changed conditionData: reports "app_update_condition", reloads the
     * first page, then notifies the host.
     */
    fun refreshForConditionChanged() {
        searchExtListener?.onDataReload(conditionData, reason = "app_update_condition")
        handleRefresh(false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }
    @Deprecated("Directly calling MNCProductsComparisonManager.addProduct(product)")
    fun addProductToCompare(product: MNCProduct) = Unit

    @Deprecated("Directly calling MNCProductsComparisonManager.removeProduct(product)")
    fun removeProductFromCompare(product: MNCProduct) = Unit

    /**
     * Calling this method might cause some glitch UI. Try to avoid this!
     *
     * Change display mode (list vs grid).
     * **fromUser**: A boolean to indicate if the display mode is set/changed by end user. If true,
     * the mode is kept even when it is later set without user action.
     */
    fun setDisplayMode(newMode: MNCDisplayMode?, fromUser: Boolean) {
        // A null mode is ignored.
        newMode ?: return
        // Set display mode to spec model.
        if (fromUser || !conditionData.uiSpec.isDisplayModeSetFromUser) {
            conditionData.uiSpec.setDisplayMode(newMode, fromUser)
        }
        // Rebuilds only when the mode differs; the first visible position is saved and restored so
        // the list stays near the same item, and the adapter is reattached so rows bind again.
        if (newMode != adapter.displayMode) {
            adapter.displayMode = newMode

            val firstItemPosition = layoutManager.findFirstVisibleItemPosition()

            setupLayoutManager()
            setupFloatingPagination()
            setupBackToTopButton()
            recyclerView.adapter = adapter
            layoutManager.scrollToPosition(firstItemPosition)
        }

        // The display mode button always reflects the requested mode.
        filterBar.updateDisplayModeButton(newMode == MNCDisplayMode.List)
    }

    /**
     * Set an empty view presenter.
     */
    fun setEmptyViewPresenter(presenter: IMNCEmptyViewPresenter?) {
        // Used when the next no-content empty view is shown.
        this.customEmptyViewPresenter = presenter
    }

    /**
     * Set a presenter for customizing intent dropdown views on search pages.
     */
    fun setIntentDdPresenter(presenter: IMNCIntentDdPresenter?) {
        this.customIntentDdPresenter = presenter
        // Takes effect now when the adapter exists; otherwise setupRecyclerViewAndAdapter applies
        // it.
        if (::adapter.isInitialized) {
            adapter.setCustomIntentDdPresenter(presenter)
        }
    }

    /**
     * Set a promo type button click event delegate.
     */
    fun setPromoButtonDelegate(delegate: IMNCPromoButtonDelegate?) {
        // Read in onCreate and setupFilterBar, so it must be set before the view is created.
        promoButtonDelegate = delegate
    }

    /**
     *  Used to log some search events.
     */
    fun setSearchExtListener(listener: IMNCSearchExtListener?) {
        this.searchExtListener = listener
    }

    /**
     * Allow custom logics for products list view.
     */
    fun setSearchItemDecorator(itemDecorator: IMNCSearchItemDecorator?) {
        this.searchItemDecorator = itemDecorator
        // Takes effect now when the adapter exists; otherwise it is applied when the adapter is
        // wired.
        if (::adapter.isInitialized) {
            adapter.setSearchItemDecorator(itemDecorator)
        }
    }

    /**
     *  Once search is performed, this interface can be used to notify outside.
     */
    fun setSearchPerformListener(listener: IMNCSearchPerformListener?) {
        this.searchPerformListener = listener
    }

    /**
     * Set the tracker used to log search page events.
     */
    fun setTracker(tracker: IMNCSrpTracker) {
        // Must be set before onCreate; a non-composite tracker turns off i13n logging and
        // telemetry there.
        this.tracker = tracker
    }

    /**
     * Must be set before onCreate, where video support is created.
     */
    fun setVideoPresentListener(listener: IMNCVideoPresentListener?) {
        videoPresentListener = listener
    }

    /**
     * Show category dialog.
     */
    fun showCategoryDialog() {
        // Needs the adapter and uses its current search result for the category tree.
        val searchResult = adapter.searchResult
        val dialog = MNCCategoryDialogFragment.newInstance(conditionData, searchResult, trackingParams)
        dialog.setOnCategoryConfirmListener(onCategoryConfirmed)
        customCategoryDialogBehavior?.let { dialog.setCustomBehaviorHandler(it) }
        // Skip showing the dialog once the fragment manager has saved its state.
        if (!childFragmentManager.isStateSaved) {
            dialog.show(childFragmentManager, MNCCategoryDialogFragment::class.java.simpleName)
        }
    }

    /**
     * Show filter dialog.
     */
    fun showFilterDialog() {
        // Opens the filter bar's dialog directly.
        filterBar.showFilterDialog(null, false)
    }

    fun toggleDisplayMode() {
        // The host hears "display_mode_changed" before the switch; the saved mode is later used
        // when the UI spec gives none.
        searchExtListener?.onDataReload(conditionData, "display_mode_changed")
        val newMode = if (adapter.displayMode == MNCDisplayMode.List) {
            MNCDisplayMode.Grid
        } else {
            MNCDisplayMode.List
        }

        // Change to the new mode.
        setDisplayMode(newMode, true /* fromUser */)

        // Persist new display mode choice in shared preferences.
        PreferenceUtils.userDisplayMode = newMode

        // Track this display mode change.
        tracker.logDisplayModeChanged(conditionData, newMode)
    }

    /**
     * Host callbacks for navigation out of the results page; every call from the fragment is
     * null-safe.
     */
    interface IMNCSearchPerformListener {

        /**
         * Will be called when each search request is initiated. You can use this method
         * to view search conditions of current page, or stop some background process
         * (like sending timing events ...) when a new search request is made.
         */
        fun notifySearchConditionChanged(condition: MNCSearchConditionData)

        /**
         * Will be called when a product item is clicked. You can return a HashMap containing
         * data needed in onActivityResult() of Activity or onFragmentResult() of Fragment
         * to handle this click event yourself, or intercept its next behavior(opening a
         * product page, opening a browser page, etc)
         */
        fun showProductItemPage(product: MNCProduct): HashMap<String, Any>?

        /**
         * Will be called when the "More..." button on the page bottom is clicked.
         */
        fun showSearchPage(condition: MNCSearchConditionData)

        /**
         * Will be called when an SRP price compare item is clicked, and the compare feature
         * is enabled for this search.
         */
        fun showPriceComparePage(condition: MNCPartnerSearchConditionData)

        /**
         * Will be called when visual search button is clicked.
         */
        fun showImageSearchPage(conditionData: MNCSearchConditionData)

        /**
         * Will be called when Age Verification popup is clicked to navigate to
         * age verification deep link.
         */
        fun showAgeVerificationPage(condition: MNCSearchConditionData)

        /**
         * Can be called if you want to show a different page less related to SRP data.
         *
         * @return A HashMap with some key-value pairs which can help the host app move to the
         * correct next page. Or null if return value is not needed.
         */
        fun showOtherPage(args: Bundle): HashMap<String, Any>?

        /**
         * Can be called when a cross property item is clicked.
         *
         * @return A boolean to indicate if the event is intercepted by this callback.
         * If false, a default item action will be executed.
         */
        fun onInterceptCrossPropertyItemClicked(product: MNCProduct) : Boolean

        /**
         * Can be called when a cross property more button is clicked.
         *
         * @return A boolean to indicate if the event is intercepted by this callback.
         * If false, a default more button action will be executed.
         */
        fun onInterceptCrossPropertyMoreClicked(conditionData: MNCSearchConditionData,
                                                property: MNCAppProperty) : Boolean

        /**
         * KEY_OTHER_PAGE_DATA and KEY_OTHER_PAGE_TYPE hold the same strings the click handlers
         * above use when building showOtherPage bundles.
         */
        companion object {
            // The data of other page will be passed via this arg key.
            const val KEY_OTHER_PAGE_DATA = "other_page_data"
            // The page type with "KEY_OTHER_PAGE_DATA" arg.
            const val KEY_OTHER_PAGE_TYPE = "other_page_type"

            // Key to identify destination type.
            const val KEY_DESTINATION_TYPE = "destinationType"
            // Destination types
            const val DESTINATION_TYPE_BROWSER = 1
            const val DESTINATION_TYPE_NONE = 2
        }
    }
}
