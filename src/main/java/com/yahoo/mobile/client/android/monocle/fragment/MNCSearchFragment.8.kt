package com.yahoo.mobile.client.android.monocle.fragment

import android.content.Context
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.viewModelScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.utils.MNCSmartCollectionDataManager
import com.yahoo.mobile.client.android.monocle.manager.VideoPresentManager
import com.yahoo.mobile.client.android.monocle.model.MNCCategory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.DefaultSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderSrpDataSource
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.SrpCompositeTracker
import com.yahoo.mobile.client.android.monocle.tracking.VideoTracker
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.BackEventDispatcher
import com.yahoo.mobile.client.android.monocle.video.IMNCVideoPresentListener
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {

    lateinit var dataSource: MNCSrpDataSource

    internal lateinit var adapter: ProductListAdapter
    internal lateinit var conditionData: MNCSearchConditionData
    internal lateinit var filterBar: FilterBar
    internal lateinit var layoutManager: SrpGridLayoutManager
    internal lateinit var overlayLoadingView: MNCLoadingView
    internal var merchantBackfillData: MNCSearchResult? = null
    internal val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()

    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null
    private lateinit var property: MNCAppProperty
    private lateinit var emptyView: MNCEmptyView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var trackingParams: MNCTrackingParams
    private var searchResult: MNCSearchResult? = null
    private var fromBackStack = false
    private var enableTelemetry = true

    private var extraFilters: List<MNCSndFilter>? = null
    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null
    var tracker: IMNCSrpTracker? = null
    internal var queryCountTypeForLog: MNCQueryCountType = MNCQueryCountType.None
        private set

    private var videoPresentListener: IMNCVideoPresentListener? = null
    private var videoPresentManager: VideoPresentManager? = null
    private var videoTracker: VideoTracker? = null

    private fun showAgeVerificationIfNeeded(result: MNCSearchResult): Boolean {
        val categoryInfo = result.categoryInfo.firstOrNull()
        // Only the first category entry is checked; an empty list never triggers verification.
        if (categoryInfo != null && categoryInfo.isAdult && conditionData.uiSpec.isRestrictedMaskEnabled) {
            searchPerformListener?.showAgeVerificationPage(conditionData)
            // True means the restricted mask applies, even if no listener was there to show the
            // page.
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
        // Nothing happens when no search listener is set.
        searchPerformListener?.let {
            val newConditions = conditionData.clone()
            newConditions.srpEntry =
                srpEntry ?: MNCSearchConditionData.SrpEntry.None
            newConditions.category = category

            // Keep the previous cid path.
            val oldCategory = conditionData.category
            // Only CategoryNarrowDown carries over the old cid path; CategoryNarrowDownFromDialog
            // does not.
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

            // The category path is appended to both the new and the current conditions' category,
            // so the current conditionData is changed as well.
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
        // Default filters are set up before the bar is handed the default filter set.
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
     * Does nothing unless the current tracker is a SrpCompositeTracker.
     */
    fun addTracker(tracker: IMNCSrpTracker) {
        (this.tracker as? SrpCompositeTracker)?.add(tracker)
    }

    fun enableStickyFilterBar(enable: Boolean) {
        // With the bar shown, the list and empty view sit below it at a top margin equal to the
        // bar height; with it hidden, the margin is 0.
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
        filterBar.isShowDisplaySwitcher = conditionData.uiSpec.isShowDisplaySwitcher
    }

    /**
     * Requires the adapter to be initialized.
     */
    val displayMode: MNCDisplayMode
        get() = adapter.displayMode

    /**
     * Returns the search conditions bound to this fragment.
     * @return The search conditions.
     */
    val searchCondition: MNCSearchConditionData
        get() = if (this::conditionData.isInitialized) {
            conditionData
        } else arguments?.getParcelable(ARG_SEARCH_CONDITIONS)
            ?: throw IllegalArgumentException("Required value was null.")

    val title: String?
        get() {
            // Uses searchCondition so the title also works before onCreate.
            val conditionData = searchCondition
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
                conditionData.isInCategoryOrCluster -> conditionData.categoryOrClusterName
                conditionData.isInStoreOrSeller -> conditionData.sellerName
                else -> ""
            }
        }

    /**
     * Before onCreate a new params object is built on every call rather than cached.
     */
    fun getTrackingParams(): MNCTrackingParams {
        return if (this::trackingParams.isInitialized) {
            trackingParams
        } else createTrackingParams(searchCondition)
    }

    internal fun isFromBackStack(): Boolean = fromBackStack

    // For scroll to top behavior
    private val scrollToTopBehavior = SrpScrollToTopBehavior(this)

    // For feature cue behavior
    private val featureCueBehavior = SrpFeatureCueBehavior(this)
    private var searchPerformListener: IMNCSearchPerformListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Prefetch runs only when the UI spec shows smart collections.
        if (conditionData.uiSpec.isShowSmartCollection) {
            MNCSmartCollectionDataManager.prefetch()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The scroll-to-top behavior receives local broadcasts for this action from attach onward.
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

        // Reset on every onCreate, so a recreated fragment starts as not from back stack.
        fromBackStack = false

        // The arguments must hold the search conditions; a missing parcelable throws here. If
        // there are no arguments at all, conditionData stays uninitialized and the reads below
        // fail.
        arguments?.let {
            val conditionData: MNCSearchConditionData =
                it.getParcelable(ARG_SEARCH_CONDITIONS)
                    ?: throw IllegalStateException("searchConditionData is missing")

            this.conditionData = conditionData
            trackingParams = createTrackingParams(conditionData)
        }

        property = MonocleEnvironment.getAppProperty()

        // A data source assigned before onCreate is kept as is. That case turns off i13n logging
        // and telemetry and sets backfill to 0, so only the default path logs and backfills.
        if (!this::dataSource.isInitialized) {
            val loader = customCategoryOrderLoader
            // The custom category order source is used only when a loader was supplied and the
            // conditions are for a store or seller; every other case uses the default source tied
            // to the view model scope.
            dataSource = if (loader != null && conditionData.isInStoreOrSeller) {
                MNCCustomCategoryOrderSrpDataSource(property, loader)
            } else {
                DefaultSrpDataSource(getViewModel().viewModelScope, property)
            }
        } else {
            // if dataSource is already set, disable logging and back fill
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
            conditionData.backfill = 0
        }

        // The tracker must already be a SrpCompositeTracker when onCreate runs. Otherwise logging
        // and telemetry are turned off, and addTracker has nothing to add to.
        if (tracker is SrpCompositeTracker) {
            (tracker as SrpCompositeTracker).add(MNCSrpDefaultTracker(this))
        } else {
            conditionData.uiSpec.shouldLogI13n = false
            enableTelemetry = false
        }

        // Decorate the UI spec of the search conditions.
        property.conditionDecorator.decorateUiSpec(conditionData)
        // The query count type is read only for entries that are not category narrow-downs and
        // have no nddGroupId; otherwise it stays None.
        if (conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDown &&
            conditionData.srpEntry != MNCSearchConditionData.SrpEntry.CategoryNarrowDownFromDialog &&
            TextUtils.isEmpty(conditionData.nddGroupId)
        ) {
            val trackingParams = getTrackingParams()
            queryCountTypeForLog = trackingParams.queryCountType ?: MNCQueryCountType.None
        }
        // A default promo delegate exists only for Auction; other properties keep a null delegate
        // unless one was set beforehand.
        if (promoButtonDelegate == null) {
            when (property) {
                MNCAppProperty.Auction -> {
                    promoButtonDelegate = PromoButtonImpl.MetroExpress(this)
                }
                else -> {
                }
            }
        }
        val monocleConfig = MonocleEnvironment.getConfig()
        val videoConfig = monocleConfig.getVideoComponent()
        val videoListener = videoPresentListener
        // The video manager and tracker are built only when both a video config and a listener
        // exist, so the listener has to be set before onCreate.
        if (videoConfig != null && videoListener != null) {
            val videoTracker = VideoTracker(this, tracker)
            this.videoTracker = videoTracker
            this.videoPresentManager = VideoPresentManager(
                requireContext(), videoConfig, videoListener, videoTracker
            )
        }
    }

    companion object {

        // === Arguments keys const
        private const val ARG_SEARCH_CONDITIONS = "arg_search_conditions"

    }
}
