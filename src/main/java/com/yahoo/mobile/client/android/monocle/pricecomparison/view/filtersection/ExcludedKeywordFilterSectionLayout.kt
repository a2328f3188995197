/*
 * Builds the excluded-keyword section of a filter panel by placing an ExcludedKeywordInputLayout
 * inside the section's expandable area and mirroring its value in the hint text. createFilterViews
 * does anything only when the inherited filter set is an MNCPartnerUiFilterSet. It hands that set
 * to the input layout and relays each keyword change to the section's filter-changed listener.
 * Resetting copies the given set into the current one and clears the input and the hint. Toggling
 * the expandable area first dismisses the keyboard.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout

/**
 * Layout for ExcludedKeyword filter section.
 */
class ExcludedKeywordFilterSectionLayout @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FilterSectionLayout(context, attrs, defStyleAttr) {

    /**
     * Stays null unless createFilterViews ran with a partner filter set, which is why every use
     * goes through a safe call.
     */
    private var excludedKeywordInputLayout: ExcludedKeywordInputLayout? = null

    override fun createFilterViews() {
        (filterSet as? MNCPartnerUiFilterSet)?.let { partnerFilterSet ->
            excludedKeywordInputLayout = ExcludedKeywordInputLayout(context).also {
                it.setFilterSet(partnerFilterSet)
                // Registered right after setFilterSet, whose own initial setText runs before its
                // watcher is attached, so restoring a stored value does not reach this listener.
                it.setOnExcludedKeywordChangeListener(object : ExcludedKeywordInputLayout.OnExcludedKeywordChangeListener {
                    override fun onExcludedKeywordChanged(filter: MNCUiFilter) {
                        // The hint is updated before the listener is notified, so it already shows
                        // the new keywords when other views react.
                        setHintText(filter)
                        onFilterChangedListener?.onFiltersChanged(partnerFilterSet, filter, sectionTitle)
                    }
                })
            }

            partnerFilterSet.excludeKeywords?.let {
                // A stored keyword is shown in the hint only when the set marks it activated.
                if (partnerFilterSet.isActivated(R.id.ymnc_filter_activated_excluded_keyword)) {
                    setHintText(it)
                }
            }
            expandableView.addView(excludedKeywordInputLayout)
        }
    }

    /**
     * Both this section's set and the argument must be MNCPartnerUiFilterSet, or the casts throw
     * ClassCastException.
     */
    override fun resetFilterViews(filterSet: IMNCUiFilterSet) {
        (this.filterSet as MNCPartnerUiFilterSet).copyFrom(filterSet as MNCPartnerUiFilterSet)
        // Clearing the field fires the input layout's text watcher, which reports an empty filter
        // through the listener above, so the filter set is updated before the count and hint are
        // zeroed.
        excludedKeywordInputLayout?.resetDefaultSetting()
        selectedCount = 0
        hintView.text = ""
    }

    private fun setHintText(filter: MNCUiFilter) {
        // Commas become plus signs in the hint, for example "apple,case" is shown as "apple+case".
        hintView.text = filter.value.replace(",", "+")
    }

    /**
     * Hide keyboard before the expandable view is toggled.
     */
    override fun showExpandableView(isExpanded: Boolean, expandView: ImageView, expandableView: ViewGroup) {
        // Runs before the toggle so the keyboard does not stay open over a collapsing or expanding
        // section.
        hideKeyboardAndLeaveFocus()
        super.showExpandableView(isExpanded, expandView, expandableView)
    }

    private fun hideKeyboardAndLeaveFocus() {
        excludedKeywordInputLayout?.hideKeyboardAndLeaveFocus()
    }
}
