/*
 * Price comparison filter bar with two sort buttons, a filters button and a display-mode button.
 * setData stores the search conditions, providers and default filter set, pushes the current set
 * into both sort buttons and refreshes the filters button's activated state. The filters button
 * opens a dialog fragment through a weakly held FragmentManager; the dialog needs setData to have
 * run first. The set the dialog confirms replaces the stored one before it is forwarded to the
 * outside listener. The listener setters fan out to both sort buttons.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.pricecomparison.fragment.PriceCompareFilterDialogFragment
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.FilterBarSortButton
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import java.lang.ref.WeakReference

class PriceCompareFilterBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazy lookups: their first access is in init, after inflate, so the views already exist.
     */
    private val leftSortButton: FilterBarSortButton by lazy {
        findViewById(R.id.ymnc_filter_bar_left_sort)
    }

    private val priceSortButton: FilterBarSortButton by lazy {
        findViewById(R.id.ymnc_filter_bar_price_sort)
    }

    private val filtersButton: MaterialButton by lazy {
        findViewById(R.id.ymnc_filter_bar_filters)
    }

    private val displayModeButton: MaterialButton by lazy {
        findViewById(R.id.ymnc_filter_bar_display_mode)
    }

    /**
     * Baseline the current set is compared against to decide whether the filters button looks
     * active; the dialog also receives it.
     */
    private var defaultFilterSet: MNCPartnerUiFilterSet? = null
    /**
     * Seeded from the condition data in setData and replaced whenever the dialog confirms.
     */
    private var filterSet: MNCPartnerUiFilterSet? = null

    private var conditionData: MNCPartnerSearchConditionData? = null
    private var providers: List<MNCProvider>? = null
    private var trackingParams: MNCTrackingParams? = null
    internal var tracker: PriceCompareTracker? = null

    internal var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onFilterClickListener: FilterBarSortButton.OnFilterClickListener? = null
    /**
     * Held weakly so the bar does not keep the fragment manager alive; once the reference is
     * cleared, the filters button opens nothing.
     */
    private var fragmentManagerRef: WeakReference<FragmentManager>? = null

    init {
        inflate(context, R.layout.ymnc_filter_bar_price_compare, this)

        leftSortButton.setup(
            optionIds = FilterBarConfig.leftSortIds.toList(),
            optionNames = FilterBarConfig.getLeftSortStrings(context).toList(),
            orderToggle = false
        )

        // orderToggle is true here, unlike the left button, which fits its ascending and
        // descending options.
        priceSortButton.setup(
            optionIds = FilterBarConfig.priceSortIds,
            optionNames = FilterBarConfig.getPriceSortStrings(context),
            orderToggle = true
        )

        // The dialog is requested first, then the open listener is told with a fixed label, even
        // when no dialog was shown.
        filtersButton.setOnClickListener {
            showFilterDialog()
            onFilterClickListener?.onFilterClicked(it, "排序_篩選")
        }

        displayModeButton.setOnClickListener {
            onFilterClickListener?.onFilterClicked(it, "排序_瀏覽模式")
        }
    }

    fun setData(
        conditionData: MNCPartnerSearchConditionData,
        searchResult: PriceCompareResult?,
        defaultFilterSet: MNCPartnerUiFilterSet,
        trackingParams: MNCTrackingParams
    ) {
        this.conditionData = conditionData
        // A null result leaves providers null, which stops the filter dialog from opening.
        this.providers = searchResult?.providers
        this.defaultFilterSet = defaultFilterSet
        this.filterSet = conditionData.filterSet
        this.trackingParams = trackingParams

        setupLeftSortButton()

        // The same set object goes to both sort buttons, so they start from the same selection.
        val sort = conditionData.filterSet
        leftSortButton.setFilterSet(sort)
        priceSortButton.setFilterSet(sort)

        updateFilterButtonState()
    }

    fun setFragmentManager(fragmentManagerRef: WeakReference<FragmentManager>) {
        this.fragmentManagerRef = fragmentManagerRef
    }

    /**
     * Kept for the dialog path and also given to both sort buttons, so confirms from all three
     * controls reach one listener.
     */
    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        this.onFilterConfirmListener = listener
        leftSortButton.setOnFilterConfirmListener(listener)
        priceSortButton.setOnFilterConfirmListener(listener)
    }

    fun setOnFilterOpenListener(listener: FilterBarSortButton.OnFilterClickListener) {
        this.onFilterClickListener = listener
        leftSortButton.setOnFilterClickListener(listener)
        priceSortButton.setOnFilterClickListener(listener)
    }

    fun setTracker(tracker: PriceCompareTracker) {
        this.tracker = tracker
    }

    fun updateDisplayModeButton(isListMode: Boolean) {
        val iconRes =
            if (isListMode) R.drawable.ymnc_icon_filter_bar_list_view
            else R.drawable.ymnc_icon_filter_bar_grid_view
        displayModeButton.setIconResource(iconRes)
    }

    private fun setupLeftSortButton() {
        leftSortButton.setup(
            optionIds = FilterBarConfig.leftSortIds.toList(),
            optionNames = FilterBarConfig.getLeftSortStrings(context).toList(),
            orderToggle = false
        )
    }

    // Sort changes alone do not mark the filters button as active.
    private fun isFiltersButtonActivated(): Boolean {
        // Returns false while either set is null, for example before setData has run.
        return defaultFilterSet?.let { default ->
            filterSet?.let {
                !it.isSameAs(default, setOf(MNCUiFilter.Type.Sort))
            }
        } ?: false
    }

    private fun updateFilterButtonState() {
        filtersButton.isActivated = isFiltersButtonActivated()
    }

    private fun showFilterDialog() {
        fragmentManagerRef?.get()?.let {
            // Any input missing from setData turns the click into a no-op; this return exits
            // showFilterDialog itself, not just the let block.
            if (defaultFilterSet == null || conditionData == null || providers == null) {
                return
            }

            val dialogFragment = PriceCompareFilterDialogFragment.newInstance(
                defaultFilterSet = defaultFilterSet!!,
                conditionData = conditionData!!,
                providers = providers!!
            )

            dialogFragment.setOnFilterConfirmListener(object : IMNCOnFilterConfirmListener {
                override fun onFiltersConfirmed(filterType: MNCFilterType, filterSet: IMNCUiFilterSet) {
                    // Stored so the next activated-state check uses the confirmed set; the cast
                    // needs the dialog to hand back a partner filter set.
                    this@PriceCompareFilterBar.filterSet = filterSet as MNCPartnerUiFilterSet
                    onFilterConfirmListener?.onFiltersConfirmed(filterType, filterSet)
                }
            })

            // show is skipped once the host's state is saved, because committing a fragment
            // transaction then throws IllegalStateException.
            if (!it.isStateSaved) {
                dialogFragment.show(it, null)
            }
        }
    }
}
