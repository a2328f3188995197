package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.clickthrottle.getThrottle
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterBarConfig
import com.yahoo.mobile.client.android.monocle.fragment.MNCFilterDialogFragment
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.theme.appProperty
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.tracking.IMNCSrpTracker
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.util.isInflated
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCPromoButtonDelegate
import java.lang.ref.WeakReference

/**
 * Mobile Native Commerce Filter Bar (SRP top bar)
 *
 * Filter Bar includes standard filter buttons (sort, filter, etc), but also supports a "promo"
 * button.
 *
 * Supports the following two general scenarios:
 *
 * (1) FilterBar displays only default filter buttons
 * (2) FilterBar displays default filter buttons plus a "promo" button
 *
 * Filter button settings are derived from the MNCSearchConditionData passed into @setData.
 * The promo button view stub is inflated lazily whenever the promo button should be shown.
 *
 * User actions are propagated back to the client via listeners. Client can also set additional
 * @MNCSndFilter s as needed.
 */
class FilterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /*==============================================================================================
     * Feature Flags / App Properties
     *============================================================================================*/

    private val property: MNCAppProperty

    /**
     * Read from the environment on every access, so a config change applies at the next setup
     * call.
     */
    private val config: FilterBarConfig
        get() = MonocleEnvironment.appProperty.filterBarConfig

    /*==============================================================================================
     * Dependencies
     *============================================================================================*/

    private val leftSortButton: FilterBarSortButton by lazy { findViewById(R.id.ymnc_filter_bar_left_sort) }

    private val priceSortButton: FilterBarSortButton by lazy { findViewById(R.id.ymnc_filter_bar_price_sort) }

    private val rightSortButton: FilterBarSortButton by lazy { findViewById(R.id.ymnc_filter_bar_right_sort) }

    private val promoItemViewStub: ViewStub by lazy { findViewById(R.id.ymnc_filter_bar_promo_button_view_stub) }

    private val filtersButton: MaterialButton by lazy { findViewById(R.id.ymnc_filter_bar_filters) }

    private val displayModeButton: MaterialButton by lazy { findViewById(R.id.ymnc_filter_bar_display_mode) }

    private val priceCompareDivider: View by lazy { findViewById(R.id.ymnc_filter_bar_divider_price_compare) }

    private val priceCompareButton: MaterialButton by lazy { findViewById(R.id.ymnc_filter_bar_price_compare) }

    private var promoButton: Button? = null

    private var promoButtonDelegate: IMNCPromoButtonDelegate? = null

    private var conditionData: MNCSearchConditionData? = null

    private var searchResult: MNCSearchResult? = null

    private var defaultFilterSet: MNCUiFilterSet? = null

    private var filterSet: MNCUiFilterSet? = null

    private var extraFilters: List<MNCSndFilter>? = null

    private var trackingParams: MNCTrackingParams? = null

    private var tracker: IMNCSrpTracker? = null

    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onFilterClickListener: FilterBarSortButton.OnFilterClickListener? = null

    /**
     * Held weakly so the bar does not keep a destroyed FragmentManager alive.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null

    /*==============================================================================================
     * Getters
     *============================================================================================*/

    // True when the current filter set differs from the default one, ignoring sort
    private val isFiltersButtonActivated: Boolean
        get() {
            // Before setData both sets are null, and the button stays inactive.
            val filterSet = filterSet ?: return false
            val defaultFilterSet = defaultFilterSet ?: return false

            // Sort is ignored, so changing only the sort order never activates the filters button.
            return !filterSet.isSameAs(
                other = defaultFilterSet,
                excludeTypes = setOf(MNCUiFilter.Type.Sort)
            )
        }

    /*==============================================================================================
     * Listeners
     *============================================================================================*/

    /**
     * A global layout listener for [rightSortButton] that will merge leftmost and
     * rightmost sort buttons if the right button's text gets ellipsized.
     */
    private val rightSortGlobalLayoutListener = OnRightSortGlobalLayoutListener(this)

    /*==============================================================================================
     * Initializers
     *============================================================================================*/

    init {
        // The layout must be inflated before any lazy view below is first read, or findViewById
        // returns null.
        inflate(context, R.layout.ymnc_filter_bar, this)
        property = context.getStyledAttrs().appProperty

        // Setup price sort button
        priceSortButton.setup(
            optionIds = config.getPriceSortIds().toList(),
            optionNames = config.getPriceSortStrings(context).toList(),
            orderToggle = true
        )

        // Setup filter/display mode button listener
        filtersButton.setOnClickListener { view ->
            showFilterDialog(targetToOpen = null, openPickerFromSection = false)
            // A fixed label identifies this button to the click listener.
            onFilterClickListener?.onFilterClicked(view, "排序_篩選")
        }
        displayModeButton.setOnClickListener { view ->
            onFilterClickListener?.onFilterClicked(view, "排序_瀏覽模式")
        }
    }

    /*==============================================================================================
     * Functions
     *============================================================================================*/

    /**
     * hackfix: Merge rightmost sort button content with left sort button.
     *
     * The left sort button gets the options of both the left and right sort buttons, and the
     * right sort button is hidden.
     *
     * @see OnRightSortGlobalLayoutListener
     */
    private fun mergeRightSortButton() {
        // Merged options are the left ids followed by the right ids, and the texts are built in
        // the same order, so index i in both lists names the same option. For example, 2 left and
        // 3 right options give 5 left options.
        val conditionData = conditionData ?: return
        val resIds = mutableListOf<Int>().apply {
            addAll(config.getLeftSortIds(conditionData))
            addAll(config.getRightSortIds())
        }
        val resTexts = mutableListOf<String>().apply {
            addAll(config.getLeftSortStrings(conditionData, context))
            addAll(config.getRightSortStrings(context))
        }
        leftSortButton.setup(resIds, resTexts, orderToggle = false)
        // Hiding the right button also stops the layout listener from merging again.
        rightSortButton.isVisible = false
    }

    /**
     * (Re)sets up the leftmost sort button, which depends on the search condition data.
     *
     * Called from [setData].
     */
    private fun setupLeftSortButton() {
        val conditionData = conditionData ?: return
        // This uses the same promo check as setupRightSortButton. When the promo button takes the
        // right slot, the right sort options move into the left button and are not lost.
        if (shouldDisplayPromoButton()) {
            // hackfix: Merge right filter button if promo is present
            mergeRightSortButton()
        } else {
            val resIds = config.getLeftSortIds(conditionData).toList()
            val resTexts = config.getLeftSortStrings(conditionData, context).toList()
            // Without promo, the left button holds only its own options.
            leftSortButton.setup(optionIds = resIds, optionNames = resTexts, orderToggle = false)
        }
    }

    /**
     * (Re)sets up the divider line + price comparison button in the filter bar.
     */
    private fun setupPriceCompareButton() {
        val showPriceCompareButton = shouldShowPriceCompareButton()
        // The divider and the button always share visibility.
        priceCompareDivider.isVisible = showPriceCompareButton
        priceCompareButton.isVisible = showPriceCompareButton
        // Reassigned on each call, so only the current listener is kept.
        priceCompareButton.setOnClickListener {
            onFilterClickListener?.onFilterClicked(
                it,
                priceCompareButton.contentDescription.toString()
            )
        }
    }

    /**
     * (Re)sets up the rightmost sort button, or the promo button in its place, which depends on
     * the search condition data.
     *
     * Called from [setData].
     */
    private fun setupRightSortButton() {
        val conditionData = conditionData ?: return
        val promoButtonDelegate = promoButtonDelegate
        // Re-checking the delegate lets it be used as non-null below. shouldDisplayPromoButton
        // already returns false when it is null.
        val shouldDisplayPromoButton = shouldDisplayPromoButton() && promoButtonDelegate != null
        if (shouldDisplayPromoButton) {
            // Inflate promo button if view is not yet inflated
            if (!promoItemViewStub.isInflated()) {
                val button = promoButtonDelegate.inflate(promoItemViewStub)
                promoButton = button
                promoButtonDelegate.applyState(button, conditionData)

                // Throttled click listener on the promo button
                button.getThrottle().setOnClickListener { v ->
                    val conditionData = this@FilterBar.conditionData ?: return@setOnClickListener
                    promoButtonDelegate.onClick(button, conditionData)
                    tracker?.logEventClicked(
                        conditionData = conditionData,
                        filterText = button.text.toString(),
                        isSelected = v.isSelected
                    )
                }

                // Send impression log
                tracker?.logEventDisplay(
                    conditionData = conditionData,
                    filterText = button.text.toString(),
                    isSelected = button.isSelected
                )
            }

            // The promo button occupies the right slot, so the right sort button is hidden on
            // every call while promo applies.
            promoButton?.isVisible = true
            rightSortButton.isVisible = false
        } else {
            promoButton?.isVisible = false
            rightSortButton.isVisible = true
            val resIds = config.getRightSortIds().toList()
            val resTexts = config.getRightSortStrings(context).toList()
            // The right button keeps its own options when no promo button replaces it.
            rightSortButton.setup(optionIds = resIds, optionNames = resTexts, orderToggle = true)
        }
    }

    /**
     * Returns whether the promo button should be displayed
     */
    private fun shouldDisplayPromoButton(): Boolean {
        val conditionData = conditionData ?: return false
        val promoButtonDelegate = promoButtonDelegate
        // The delegate, the ui spec flag and the absence of price comparison must all agree. Price
        // comparison always wins the slot.
        val configShouldDisplay = conditionData.uiSpec.showFilterBarPromoButton
        val priceComparisonShouldDisplay = shouldShowPriceCompareButton()
        val shouldDisplay = promoButtonDelegate?.shouldDisplay(conditionData, searchResult) ?: false

        // Promo can only show if no price comparison and configurable
        return shouldDisplay && configShouldDisplay && !priceComparisonShouldDisplay
    }

    /**
     * Returns whether price comparison displays.
     *
     * Price comparison requires the price comparison config flag being set, AND a keyword search
     * outside of a store/seller and outside of a category/cluster.
     */
    private fun shouldShowPriceCompareButton(): Boolean {
        val conditionData = conditionData ?: return false
        val configEnablePriceComparison = MNCConfigManager.isEnablePriceComparison
        val isSearchByKeyword = run {
            // Keyword search here means a keyword is present and the search is scoped to neither a
            // store/seller nor a category/cluster.
            !conditionData.isInStoreOrSeller() &&
                !conditionData.isInCategoryOrCluster() &&
                conditionData.hasKeyword
        }
        return configEnablePriceComparison && isSearchByKeyword
    }

    /**
     * Activates the filters button when the current filter set differs from the default one.
     */
    private fun updateFilterButtonState() {
        // This is derived from filterSet and defaultFilterSet, so it must run after both are
        // assigned.
        filtersButton.isActivated = isFiltersButtonActivated
    }

    /*==============================================================================================
     * Overrides
     *============================================================================================*/

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registered per attach and removed on detach, so the listener never outlives the window.
        rightSortButton.viewTreeObserver.addOnGlobalLayoutListener(
            rightSortGlobalLayoutListener
        )
    }

    override fun onDetachedFromWindow() {
        // Removed before super so the observer is still the one registered in onAttachedToWindow.
        rightSortButton.viewTreeObserver.removeOnGlobalLayoutListener(
            rightSortGlobalLayoutListener
        )
        super.onDetachedFromWindow()
    }

    /*==============================================================================================
     * Getters/Setters
     *============================================================================================*/

    /**
     * Provide @MNCSearchConditionData to populate filter bar options
     */
    fun setData(
        conditionData: MNCSearchConditionData,
        searchResult: MNCSearchResult?,
        defaultFilterSet: MNCUiFilterSet,
        extraFilters: List<MNCSndFilter>?,
        trackingParams: MNCTrackingParams
    ) {
        this.conditionData = conditionData
        this.searchResult = searchResult
        this.defaultFilterSet = defaultFilterSet
        // Starts from the condition data. A confirm from the filter dialog replaces it.
        this.filterSet = conditionData.filterSet
        this.extraFilters = extraFilters
        this.trackingParams = trackingParams

        // Setup sort spinners
        setupLeftSortButton()
        // Runs after setupLeftSortButton and uses the same promo decision, so merge and hide stay
        // in step.
        setupRightSortButton()
        setupPriceCompareButton()

        // Apply filterSet
        val filterSet = conditionData.filterSet
        leftSortButton.setFilterSet(filterSet)
        rightSortButton.setFilterSet(filterSet)
        priceSortButton.setFilterSet(filterSet)
        // Update filter button state
        updateFilterButtonState()

        // Update promo button state
        promoButton?.let {
            // Promo state is refreshed on every setData because the inflation block above runs
            // only once.
            promoButtonDelegate?.applyState(it, conditionData)
        }
    }

    /**
     * Provide @FragmentManager. This is required for showing filter dialog.
     */
    fun setFragmentManager(fragmentManagerRef: WeakReference<FragmentManager>) {
        this.fragmentManagerRef = fragmentManagerRef
    }

    /**
     * Set a @Listener for when filters are confirmed.
     */
    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        this.onFilterConfirmListener = listener

        // The sort buttons report confirms directly. The filters dialog reaches the listener
        // through the wrapper in showFilterDialog.
        leftSortButton.setOnFilterConfirmListener(listener)
        rightSortButton.setOnFilterConfirmListener(listener)
        priceSortButton.setOnFilterConfirmListener(listener)
    }

    /**
     * Set a @Listener for when filter buttons are clicked.
     */
    fun setOnFilterOpenListener(listener: FilterBarSortButton.OnFilterClickListener) {
        this.onFilterClickListener = listener

        // The same listener also receives the filters, display mode and price compare button
        // clicks.
        leftSortButton.setOnFilterClickListener(listener)
        rightSortButton.setOnFilterClickListener(listener)
        priceSortButton.setOnFilterClickListener(listener)
    }

    /**
     * Set a @IMNCPromoButtonDelegate that inflates the promo button and handles its state and
     * clicks. The promo button is only shown if the delegate's [shouldDisplay] returns true;
     * otherwise @FilterBar uses default sort layout buttons instead.
     */
    fun setPromoButtonDelegate(delegate: IMNCPromoButtonDelegate?) {
        promoButtonDelegate = delegate
    }

    /**
     * Set visibility of the display switcher
     */
    fun setShowDisplaySwitcher(visible: Boolean) {
        displayModeButton.isVisible = visible
    }

    /**
     * Set tracker for filter bar promo button.
     */
    fun setTracker(tracker: IMNCSrpTracker) {
        this.tracker = tracker
    }

    /*==============================================================================================
     * Public Functions
     *============================================================================================*/

    /**
     * Opens MNCFilterDialogFragment fragment to allow user to change current search conditions
     *
     * Caller must ensure @FragmentManager and search data were previously set already.
     *
     * @param targetToOpen optional target to open in the filter dialog
     * @param openPickerFromSection optional indicator for whether to open custom filter popup
     */
    fun showFilterDialog(targetToOpen: String?, openPickerFromSection: Boolean) {

        // Returns silently if any prerequisite is missing or the FragmentManager has been
        // collected.
        val fragmentManager = fragmentManagerRef?.get() ?: return
        val defaultFilterSet = defaultFilterSet ?: return
        val conditionData = conditionData ?: return
        val trackingParams = trackingParams ?: return

        // Create a new filter dialog
        val filterDialogFragment = MNCFilterDialogFragment.newInstance(
            defaultFilterSet = defaultFilterSet,
            conditionData = conditionData,
            extraFilters = extraFilters,
            targetToOpen = targetToOpen,
            openPickerFromSection = openPickerFromSection
        ).also {
            // Set filter tracking params
            it.setTrackingParams(trackingParams)

            // Set listener on confirm so that we can propagate the event back to client
            it.setOnFilterConfirmListener(object : IMNCOnFilterConfirmListener {
                override fun onFiltersConfirmed(
                    filterType: MNCFilterType,
                    filterSet: IMNCUiFilterSet
                ) {
                    // Keep local filter set updated
                    this@FilterBar.filterSet = filterSet as MNCUiFilterSet
                    // The client gets the same filter set that was stored locally.
                    onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
                }
            })

            // Listen for location updates from the filter dialog
            it.setOnLocationUpdateListener(
                FilterBarLocationUpdateListener(conditionData = conditionData)
            )
        }

        // Showing after the state is saved would commit a transaction the FragmentManager rejects.
        // In that case the dialog is dropped, not deferred.
        if (!fragmentManager.isStateSaved) {
            filterDialogFragment.show(fragmentManager, /*tag*/ null)
        }
    }

    /**
     * Updates the state of the display mode button, based on the current search result mode.
     *
     * @param isListMode true if displaying search result in list mode
     */
    fun updateDisplayModeButton(isListMode: Boolean) {
        // The icon reflects the current mode, list or grid.
        val drawable = if (isListMode) {
            R.drawable.ymnc_icon_filter_bar_list_view
        } else {
            R.drawable.ymnc_icon_filter_bar_grid_view
        }
        displayModeButton.setIconResource(drawable)
    }

    /*==============================================================================================
     * Inner/Nested Classes
     *============================================================================================*/

    private class OnRightSortGlobalLayoutListener(
        filterBar: FilterBar
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Held weakly so the registered observer does not keep a detached bar alive.
         */
        private val filterBarRef = WeakReference(filterBar)

        override fun onGlobalLayout() {
            val filterBar = filterBarRef.get() ?: return
            val rightSortButton = filterBar.rightSortButton
            // Layout is null until the text has been laid out at least once. getEllipsisCount(0)
            // above zero means the first line is truncated. After a merge the right button is
            // hidden, so later layout passes skip this and the merge runs at most once per hide.
            val shouldHackFix =
                rightSortButton.isVisible &&
                    rightSortButton.layout != null &&
                    rightSortButton.layout.getEllipsisCount(0) > 0
            if (shouldHackFix) {
                filterBar.mergeRightSortButton()
            }
        }
    }
}
