/*
 * Shows a PriceRangeSlider together with a hint that summarises the chosen price bounds.
 * createFilterViews builds the slider once and binds it to the section's filterSet. When the price
 * range is activated in that set, it also fills the hint from the stored range. Each slider change
 * recomputes the hint and selectedCount by comparing the bounds with the defaults from the app
 * property's dialog initializer, then reports the change. Expanding or collapsing the section
 * first hides the slider's keyboard and clears its focus.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.theme.getAppProperty
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.getPriceRange
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.PriceRangeSlider

/**
 * A UI component that displays filter section in filter panel.
 * This is a special [FilterSectionLayout].
 * It displays price range with slide bar.
 */
class PriceRangeFilterSectionLayout @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {
    private var priceRangeSlider: PriceRangeSlider? = null

    /**
     * Both bounds at their defaults gives an empty hint and a count of 0. Only min changed gives
     * "min ~" plus the start label for max, with count 1. Only max changed gives the under label
     * for max, with count 1. Both changed gives "min ~ max" with count 2.
     */
    private fun setHintText(filter: MNCUiFilter) {
        selectedCount = 0

        val max = filter.maxPrice
        val min = filter.minPrice
        val minString = StringUtils.getFilterPrice(context, min)
        val maxString = StringUtils.getFilterPrice(context, max)
        val hint: String
        // The defaults are read from the styled app property on every call, not cached in a field.
        val props = getAppProperty(getStyledAttrs(context))
        val priceRangeCfg = props.filterManager.dialogInitializer

        when {
            max == priceRangeCfg.defaultMaxPrice && min == priceRangeCfg.defaultMinPrice -> hint = ""
            max == priceRangeCfg.defaultMaxPrice && min != priceRangeCfg.defaultMinPrice -> {
                hint = "$minString ~ ${StringUtils.getFilterPriceStart(context, max)}"
                selectedCount = 1
            }
            min == priceRangeCfg.defaultMinPrice && max != priceRangeCfg.defaultMaxPrice -> {
                hint = StringUtils.getFilterPriceUnder(context, max)
                selectedCount = 1
            }
            else -> {
                hint = "$minString ~ $maxString"
                selectedCount = 2
            }
        }
        hintView.text = hint
    }

    override fun createFilterViews() {
        // The slider is created once; later calls return without adding another view.
        if (priceRangeSlider != null) {
            return
        }
        priceRangeSlider = PriceRangeSlider(context).apply {
            // The qualified receiver picks the section's filterSet rather than any same-named
            // member of the slider inside apply.
            setFilterSet(this@PriceRangeFilterSectionLayout.filterSet)
            setOnPriceChangedListener(object : PriceRangeSlider.OnPriceChangedListener {
                override fun onPriceChanged(filter: MNCUiFilter) {
                    this@PriceRangeFilterSectionLayout.setHintText(filter)
                    onFilterChangedListener?.onFiltersChanged(this@PriceRangeFilterSectionLayout.filterSet, filter, sectionTitle)
                }
            })
        }

        // The hint is restored only when a stored range exists and the price range is activated in
        // the filter set; otherwise it stays empty.
        getPriceRange(filterSet)?.let {
            if (filterSet.isActivated(R.id.ymnc_filter_activated_price_range)) {
                setHintText(it)
            }
        }
        expandableView.addView(priceRangeSlider)
    }

    fun hideKeyboardAndLeaveFocus() {
        priceRangeSlider?.hideKeyboardAndLeaveFocus()
    }

    override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        // The given set is copied into the section's own set before the slider resets, and then
        // the count and hint are cleared to match.
        this.filterSet.copyFrom(filterSet)
        priceRangeSlider?.resetDefaultSetting()
        selectedCount = 0
        hintView.text = ""
    }

    override fun showExpandableView(isExpanded: Boolean, expandView: ImageView, expandableView: ViewGroup){
        // The keyboard is hidden and focus cleared before the section toggles, so the slider's
        // input does not keep focus while the section collapses.
        hideKeyboardAndLeaveFocus()
        super.showExpandableView(isExpanded, expandView, expandableView)
    }
}
