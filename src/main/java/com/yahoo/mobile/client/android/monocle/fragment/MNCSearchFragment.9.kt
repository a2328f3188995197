package com.yahoo.mobile.client.android.monocle.fragment

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.integer
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.requireThemedContext
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.ProductListAdapter
import com.yahoo.mobile.client.android.monocle.fragment.MNCCategoryDialogFragment.MNCCustomBehaviorHandler
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchExtListener
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMoreButtonAction
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.network.MNCCustomCategoryOrderLoader
import com.yahoo.mobile.client.android.monocle.network.MNCSrpDataSource
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.view.DialogBox
import com.yahoo.mobile.client.android.monocle.view.FilterBar
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.MNCEmptyView
import com.yahoo.mobile.client.android.monocle.view.MNCFloatingPagination
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import kotlinx.coroutines.delay

class MNCSearchFragment : Fragment(), IMNCOnFilterConfirmListener,
    FilterBarSortButton.OnFilterClickListener, MNCMoreButton.OnMoreButtonClickListener {
    private var searchPerformListener: IMNCSearchPerformListener? = null
    private var searchExtListener: IMNCSearchExtListener? = null
    private var dataSource: MNCSrpDataSource? = null

    private var searchResult: MNCSearchResult? = null
    private var fromBackStack = false

    internal lateinit var conditionData: MNCSearchConditionData
    private lateinit var dialogBox: DialogBox
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: MNCEmptyView
    private lateinit var floatPaginationView: MNCFloatingPagination
    internal lateinit var overlayLoadingView: MNCLoadingView

    private lateinit var backToTopButton: FloatingActionButton
    private var backToTopButtonOnClickListener: View.OnClickListener? = null

    private var searchItemDecorator: IMNCSearchItemDecorator? = null

    private lateinit var customCategoryDialogBehavior: MNCCustomBehaviorHandler
    private var customCategoryOrderLoader: MNCCustomCategoryOrderLoader? = null
    private var screenViewLogged = false
    private var extraFilters: List<MNCSndFilter>? = null
    internal lateinit var adapter: ProductListAdapter
    private val cpBackfillProductData: MutableMap<String, MNCSearchResult> = mutableMapOf()
    private lateinit var scrollToTopBehavior: SrpScrollToTopBehavior
    private lateinit var featureCueBehavior: SrpFeatureCueBehavior
    internal lateinit var filterBar: FilterBar
    private var similarProductListDialog: MNCSimilarProductsFragment? = null
    internal lateinit var tracker: IMNCSrpTracker
    private lateinit var queryCountTypeForLog: MNCQueryCountType

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // super returns null when no animation is set, so the feature-cue listener is attached
        // only when a transition actually runs.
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

    override fun onDestroy() {
        // Listeners and cached backfill results are dropped so nothing outlives the fragment.
        searchPerformListener = null
        searchExtListener = null
        backToTopButtonOnClickListener = null
        searchItemDecorator = null
        customCategoryOrderLoader = null
        cpBackfillProductData.clear()

        super.onDestroy()
    }

    override fun onDestroyView() {
        // The dialog is dismissed before the view goes away so it is not left attached to a dead
        // window.
        if (dialogBox.isShowing) {
            dialogBox.dismiss()
        }

        similarProductListDialog?.let {
            if (it.isVisible) {
                // State may already be saved at this point, so a plain dismiss() could throw.
                it.dismissAllowingStateLoss()
            }
        }

        cancelAllTask()

        adapter.destroy()

        // Scroll listeners and the adapter are released so the RecyclerView keeps no references to
        // this fragment's objects after the view is destroyed.
        recyclerView.clearOnScrollListeners()
        recyclerView.adapter = null
        super.onDestroyView()
    }

    override fun onDetach() {
        // Unregistered against the same application-context manager it must have been registered
        // with; a different instance would not remove it.
        LocalBroadcastManager.getInstance(ContextRegistry.getApplicationContext())
            .unregisterReceiver(scrollToTopBehavior)
        super.onDetach()
    }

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
        // The cast assumes the confirmed set is an MNCUiFilterSet; any other IMNCUiFilterSet
        // implementation throws ClassCastException here.
        conditionData.filterSet.copyFrom(filterSet as MNCUiFilterSet)

        // The bar is redrawn from the updated condition before the reload. The default set is
        // rebuilt from the current condition so the bar can compare against it.
        filterBar.setData(
            conditionData = conditionData,
            searchResult = searchResult,
            defaultFilterSet = MNCUiFilterSet.createDefaultFilterSet(conditionData),
            sndFilters = extraFilters,
            trackingParams = trackingParams
        )

        searchExtListener?.onDataReload(conditionData, "filter_changed")
        handleRefresh(false)

        searchPerformListener?.notifySearchConditionChanged(
            conditionData
        )

        // log
        queryCountTypeForLog = MNCQueryCountType.None
        // Only these filter types are logged; other confirmations are tracked nowhere here.
        when (filterType) {
            MNCFilterType.Attribute, MNCFilterType.Cluster, MNCFilterType.Filter -> {
                tracker.logFiltersConfirmed(conditionData, filterType, filterSet)
            }
            else -> {
            }
        }
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // conditionData is read while building the inflater, so it must be set before the view is
        // inflated, or the lateinit access throws.
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(
            withMonocleStyle(
                requireContext(),
                conditionData.uiSpec.forceThemeId
            )
        )
    }

    override fun onMoreButtonClicked(
        product: MNCProduct,
        action: MNCMoreButtonAction
    ) {
        when (action) {
            MNCMoreButtonAction.Notify -> {
                // Falls back to the product page when the call chain yields null, e.g. when no
                // delegate is configured.
                MonocleEnvironment.config.moreButtonDelegate?.notifyReplenish(product)
                    ?: searchPerformListener?.showProductItemPage(product)
            }
            MNCMoreButtonAction.Similar -> {
                openSimilarProductListDialog(product, false)
            }
        }
        // Logged for every action, after it has been handled.
        tracker.logMoreButtonClicked(conditionData, product, action)
    }

    override fun onResume() {
        super.onResume()
        // Re-show SmartDisplay when coming back from the back stack.
        if (fromBackStack) {
            // A null dialog counts as not visible.
            val similarProductsFragmentVisible = similarProductListDialog?.isVisible ?: false
            // Backfill data counts as an empty result for logging, even if the empty view is
            // hidden.
            if (cpBackfillProductData.isNotEmpty() || emptyView.visibility == View.VISIBLE) {
                tracker.logEmptyView(conditionData)
                queryCountTypeForLog = MNCQueryCountType.NoResult
            } else if (emptyView.visibility == View.GONE && !similarProductsFragmentVisible) {
                logScreenView(null)
            }
            // Tied to the view lifecycle: suspends while paused and is cancelled if the view is
            // destroyed during the wait. It waits one medium animation duration before showing.
            viewLifecycleOwner.lifecycleScope.launchWhenResumed {
                delay(integer(android.R.integer.config_mediumAnimTime).toLong())
                adapter.showSmartDisplay()
            }
        }
    }

    override fun onStop() {
        // Any stop counts as going to the back stack, so the next onResume re-logs and re-shows
        // SmartDisplay. Clearing screenViewLogged lets the screen view be logged again.
        fromBackStack = true
        screenViewLogged = false
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // After state restoration the count type starts over as None.
            queryCountTypeForLog = MNCQueryCountType.None
        }

        dialogBox = DialogBox(requireThemedContext(this))

        // Views must be bound before the setup calls below, which use them.
        recyclerView = view.findViewById(R.id.ymnc_srp_list)
        emptyView = view.findViewById(R.id.ymnc_srp_emptyview)
        swipeRefreshLayout = view.findViewById(R.id.ymnc_srp_swiperefresh)
        floatPaginationView = view.findViewById(R.id.ymnc_floating_pagination)
        backToTopButton = view.findViewById(R.id.ymnc_srp_back_top_top_button)
        overlayLoadingView = view.findViewById(R.id.ymnc_srp_overlay_loading_view)

        setupLoadingView()
        setupFilterBar()
        // Initializes adapter, which onDestroyView later uses without a check.
        setupRecyclerViewAndAdapter()
        setupBackToTopButton()
        setupSwipeRefreshLayout()
        setupFloatingPagination()
    }

    fun setDataSource(source: MNCSrpDataSource) {
        this.dataSource = source
    }

    /**
     * Must be called before customCategoryDialogBehavior is read, as it is lateinit.
     */
    fun setCustomBehaviorHandler(listener: MNCCustomBehaviorHandler) {
        this.customCategoryDialogBehavior = listener
    }

    fun setCustomCategoryOrderLoader(loader: MNCCustomCategoryOrderLoader?) {
        this.customCategoryOrderLoader = loader
    }

    /**
     * Same order as a filter confirmation: notify the extension listener, reload, then report the
     * new condition.
     */
    fun refreshForConditionChanged() {
        searchExtListener?.onDataReload(conditionData, reason = "app_update_condition")
        handleRefresh(false)
        searchPerformListener?.notifySearchConditionChanged(conditionData)
    }
}
