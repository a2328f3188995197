/*
 * Abstract collapsible filter section: a header row toggles an options area, and a hint line sums
 * up the options that are selected. setData stores the section's filters, the filters already
 * selected in the filter set, and both listeners, then calls the subclass's createFilterViews. It
 * must run before anything reads filterSet, conditionData or sectionTitle, which are lateinit.
 * Subclasses fill the adapter, using convertItemDataList, isFilterChecked and setDefaultHintsText
 * to build checked options and hint text. Header taps flip the options area through
 * showExpandableView and report the new state to the expand listener; destroy drops both
 * listeners.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.uimodel.FilterOptionData
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.hasFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterOptionAdapter
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

abstract class FilterSectionLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    protected lateinit var filterSet: IMNCUiFilterSet
    protected lateinit var conditionData: MNCConditionData
    protected lateinit var sectionTitle: String

    var rowColumns = DEFAULT_ROW_COLUMNS
    protected var adapter: FilterOptionAdapter? = null
    private var selectedFilters: List<MNCUiFilter>? = null
    var filters: List<MNCUiFilter>? = null
    private var isLoading = false
    var selectedCount = 0
    protected val hintTextList = mutableListOf<String>()
    protected var onFilterChangedListener: OnFilterChangedListener? = null
    /**
     * When the new value is non-null it is applied to the list at once; setting null leaves the
     * list's current pool in place.
     */
    var recycledViewPool: RecyclerView.RecycledViewPool? = null
        set(value) {
            field = value
            value?.let {
                recycleView.setRecycledViewPool(it)
            }
        }

    /**
     * Each view is looked up on first access, which must come after the layout is inflated in
     * init.
     */
    private val filterGroupLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.ymnc_filter_group) }
    private val title: TextView by lazy { findViewById<TextView>(R.id.ymnc_filter_group_title) }
    private val expandImage: ImageView by lazy { findViewById<ImageView>(R.id.ymnc_filter_group_expand) }
    protected val expandableView: ViewGroup by lazy { findViewById(R.id.ymnc_filter_group_options) }
    protected val recycleView: RecyclerView by lazy { findViewById(R.id.ymnc_filter_ui_filter_list) }
    protected val hintView: TextView by lazy { findViewById(R.id.ymnc_filter_group_hints) }

    abstract fun createFilterViews()

    protected open fun updateCompoundDrawables(checkBox: AppCompatCheckBox, isSelected: Boolean) {}

    // isExpanded is the current state; the section is toggled to the opposite one
    protected open fun showExpandableView(
        isExpanded: Boolean, expandView: ImageView, expandableView: ViewGroup
    ) {
        // While loading, a request to open is ignored, but collapsing an open section still
        // proceeds.
        if (isLoading && !isExpanded) {
            return
        }
        if (isExpanded) {
            expandView.animate().rotation(0f).start()
        } else {
            expandView.animate().rotation(-180f).start()
        }
        // The arrow rotation starts at once, while the visibility change is posted 150 ms later.
        this.expandableView.postDelayed({
            if (isExpanded) {
                expandableView.visibility = GONE
            } else {
                expandableView.visibility = VISIBLE
            }
        }, 150)
    }

    /**
     * Returns null only for an empty input; if every filter is hidden, the result is an empty
     * list. For example, [A visible and selected, B hidden] gives [FilterOptionData(A, true)].
     */
    protected open fun convertItemDataList(filters: List<MNCUiFilter>): MutableList<FilterOptionData>? {
        if (filters.isEmpty()) {
            return null
        }
        val list = mutableListOf<FilterOptionData>()
        for (filter in filters) {
            if (!filter.isVisible) {
                continue
            }
            list.add(FilterOptionData(filter, isFilterChecked(filter)))
        }
        return list
    }

    protected fun isFilterChecked(filter: MNCUiFilter): Boolean {
        // selectedFilters is null until setData runs, and also when the filter set returns nothing
        // for this section's type.
        return selectedFilters != null && selectedFilters!!.hasFilter(filter)
    }

    open fun resetFilterViews(filterSet: IMNCUiFilterSet) {}

    fun setData(
        section: FilterSectionData,
        conditionData: MNCConditionData,
        filterSet: IMNCUiFilterSet,
        onFilterSectionExpandListener: OnFilterSectionExpandListener,
        onFilterChangedListener: OnFilterChangedListener
    ) {
        this.filterSet = filterSet
        filters = section.uiFilters
        // The section type picks this section's current selections out of the shared filter set.
        selectedFilters = filterSet.getData(section.type)
        this.onFilterChangedListener = onFilterChangedListener
        this.onFilterSectionExpandListener = onFilterSectionExpandListener
        this.conditionData = conditionData
        sectionTitle = section.title
        title.text = sectionTitle
        hintView.contentDescription = sectionTitle
        // Called last, so the subclass sees every field set above.
        createFilterViews()
    }

    fun containsOptionFilter(filter: MNCUiFilter): Boolean {
        return filters?.let {
            it.hasFilter(filter)
        } ?: false
    }

    /**
     * Counts only the selected filters that are also options in the adapter, in adapter order. For
     * example, selected {A, C} with adapter options A, B gives hint "A" and selectedCount 1.
     */
    protected fun setDefaultHintsText() {
        hintTextList.clear()
        selectedCount = 0
        if (selectedFilters.isNullOrEmpty() || adapter == null) {
            // A single space rather than empty text; updateHintText uses the same blank value.
            hintView.text = " "
            selectedCount = 0
        } else {
            adapter?.let {
                for (option in it) {
                    val filter = option.filter
                    if (selectedFilters!!.hasFilter(filter)) {
                        hintTextList.add(filter.name)
                        selectedCount++
                    }
                }
                updateHintText()
            }
        }
    }

    fun setIsExpanded(expanded: Boolean) {
        // Sets the state instantly, with no animation and no expand-listener call; -180 matches
        // the rotation showExpandableView gives an open section.
        expandImage.rotation = if (expanded) -180f else 0f
        expandableView.visibility = if (expanded) VISIBLE else GONE
    }

    fun setIsLoading(isLoading: Boolean) {
        // Read only by showExpandableView, which blocks opening while this is true.
        this.isLoading = isLoading
    }

    protected fun updateHintText() {
        if (hintTextList.isEmpty()) {
            hintView.text = " "
        } else {
            // Names are joined without spaces, so ["Red", "Blue"] shows as "Red+Blue".
            hintView.text = hintTextList.joinToString(separator = "+")
        }
    }

    private var onFilterSectionExpandListener: OnFilterSectionExpandListener? = null

    interface OnFilterSectionExpandListener {
        fun onExpand(isExpand: Boolean, title: String)
    }

    /**
     * Listeners are cleared so later header taps or subclass callbacks reach no outside object.
     */
    open fun destroy() {
        onFilterChangedListener = null
        onFilterSectionExpandListener = null
    }

    companion object {
        /**
         * Initial value of rowColumns; this class only stores it.
         */
        const val DEFAULT_ROW_COLUMNS = 2
    }

    init {
        inflate(context, R.layout.ymnc_filter_section, this)
        orientation = VERTICAL
        gravity = Gravity.TOP
        filterGroupLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The state is read from visibility, which showExpandableView changes only after
                // its delay, so a second tap inside that window still sees the old state.
                val currExpanded = expandableView.visibility == View.VISIBLE
                showExpandableView(currExpanded, expandImage, expandableView)
                onFilterSectionExpandListener?.onExpand(
                    !currExpanded,
                    title.text.toString()
                )
            }

        })

        recycledViewPool?.let {
            recycleView.setRecycledViewPool(it)
        }
    }
}
