/*
 * Shows the search filter dialog: a vertical list of expandable filter sections built from the
 * registered filter configuration, custom options and server-supplied attribute filters, all
 * editing one MNCSearchConditionData read from the arguments. Each filter change copies the
 * section's filter set into conditionData, lets the condition decorator reshape sections, then
 * asks FilterViewModel for a one-item count query. The observed result updates the count text,
 * rebuilds the attribute sections from the returned secondary filters and runs any expansion that
 * was deferred while the query ran. Confirm writes the default sort, hands the filter set to the
 * confirm listener and dismisses; Clear all restores a copy of the default set. Create it through
 * newInstance so onCreate finds its arguments, and call setTrackingParams before the view is
 * created, because the first count query reads trackingParams.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilter
import com.yahoo.mobile.client.android.monocle.model.MNCSndFilterMerger
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.adapter.FilterSectionAdapter
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCLocationUpdateListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener
import com.yahoo.mobile.client.android.monocle.viewmodel.FilterViewModel
import com.yahoo.mobile.client.android.monocle.viewmodel.UpdateMatchedCountResult
import hugo.weaving.DebugLog
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger

/**
 * The caller hears of the chosen filters only through IMNCOnFilterConfirmListener when confirm is
 * pressed; toolbar navigation dismisses without calling it.
 */
class MNCFilterDialogFragment : DialogFragment() {

    /**
     * Both listeners are nulled in onDestroyView, so a caller must set them again after the view
     * is recreated; while null, their calls are skipped.
     */
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null
    private var onLocationUpdateListener: IMNCLocationUpdateListener? = null

    /**
     * Nesting count for setIsLoading: each true increments it, each false decrements it, and the
     * overlay shows while it stays above zero. A false at zero is ignored, so it never goes
     * negative.
     */
    private val loadingFlagCount = AtomicInteger(0);
    private lateinit var loadingView: MNCLoadingView
    private lateinit var trackingParams: MNCTrackingParams

    /**
     * Clear all works on defaultFilterSet.deepCopy() rather than on this instance.
     */
    private lateinit var defaultFilterSet: MNCUiFilterSet
    /**
     * Secondary filters from the caller, null when none were passed; initAttributeFilters replaces
     * them with the merged list.
     */
    private var extraFilters: List<MNCSndFilter>? = null
    /**
     * The condition every section edits; its filterSet and cluster are what confirm hands out and
     * what each count query sends.
     */
    private lateinit var conditionData: MNCSearchConditionData
    /**
     * Title of the section last expanded or marked as target; expandedFilterSection uses it to
     * clear the previous section's isTargetToOpen flag.
     */
    private var currentFilterSectionTitle: String? = null
    /**
     * Section the user last edited; handleSndFilterDataChanged keeps it in place instead of
     * overwriting it with fresh server data. Clear all resets it to an empty string.
     */
    private var lastChangedFilterSectionTitle: String? = null
    /**
     * Section whose expansion waits for the running count query; empty means none pending. Set in
     * onExpand and consumed by onMatchedCountLoaded.
     */
    private var targetScrollTitle: String = ""
    /**
     * Title requested to open on first show; isTargetToOpen marks the matching section as it is
     * added, and onCreateView then clears this to null so later sections are not marked.
     */
    private var targetToOpen: String? = null
    private val viewModel: FilterViewModel by viewModels()
    private val property: MNCAppProperty = MonocleEnvironment.appProperty
    private val filtersConfiguration = FilterConfigRegistry.createFilterSet()

    /**
     * Titles already reported by instrumentFilterSection, so each section sends at most one click
     * event until onDestroyView clears the set.
     */
    private val filterSectionI13Record = HashSet<String>()

    private val metroExpressDelegate = MonocleEnvironment.config.metroExpressDelegate

    private lateinit var recycleView: RecyclerView
    private lateinit var resultCountTv: TextView
    private lateinit var adapter: FilterSectionAdapter
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * True from a filter change until its count query succeeds or fails; onExpand defers expansion
     * while it is set.
     */
    private var isFetchingProducts = false
    /**
     * Adapter index of the first attribute section, equal to the item count after built-in and
     * custom sections were added; handleSndFilterDataChanged rewrites the list from here on.
     */
    private var attributeFilterSectionStartPosition: Int = 0
    /**
     * One-shot flag from the arguments, consumed by shouldOpenPickerFromSection().
     */
    private var shouldOpenPickerFromSection: Boolean = false

    @DebugLog
    private fun addFilterSection(type: MNCUiFilter.Type, title: String, uiFilters: List<MNCUiFilter>) {
        // The mark is decided as the section is added; a match also records the title as the
        // current section.
        val isTargetToOpen = isTargetToOpen(title)
        adapter.addFilterSectionData(type, title, uiFilters, isTargetToOpen)
    }

    private fun collapseAllFilterSections() {
        adapter.collapseAllFilterSections()
    }

    /**
     * Inserts the sections the condition decorator asks for at the positions given as map keys,
     * skipping any title already in the adapter, so calling this again after each change or reset
     * does not duplicate sections. A null map adds nothing.
     */
    private fun decorateFilterSectionList() {
        val decorator = property.conditionDecorator
        val filterSectionList = decorator.createFilterSectionList(conditionData, filtersConfiguration)
        filterSectionList?.entries?.forEach {
            val position = it.key
            val filterSectionData = it.value
            if (adapter.getPositionByTitle(filterSectionData.title) == -1) {
                insertFilterSection(position, filterSectionData.type, filterSectionData.title, filterSectionData.uiFilters)
            }
        }
    }

    private val onFilterSectionExpandListener = object : FilterSectionLayout.OnFilterSectionExpandListener {
        override fun onExpand(isExpand: Boolean, title: String) {
            // Expanding while a count query runs is deferred: the overlay comes up and
            // onMatchedCountLoaded expands targetScrollTitle once the result arrives.
            if (isExpand && isFetchingProducts) {
                setIsLoading(true)
                targetScrollTitle = title
            }else {
                // Collapsing, or expanding with no query running, acts at once and drops any
                // pending deferred expansion.
                targetScrollTitle = ""
                expandedFilterSection(title, isExpand)
                hideKeyboardAndLeaveFocus()
            }
        }
    }

    private val onFilterChangedListener = object : OnFilterChangedListener {
        override fun onFiltersChanged(filterSet: IMNCUiFilterSet, currentFilter: MNCUiFilter, title: String) {
            // Only a concrete MNCUiFilterSet can be copied into conditionData; any other
            // implementation is ignored and no query starts.
            if (filterSet !is MNCUiFilterSet) {
                return
            }
            isFetchingProducts = true

            conditionData.apply {
                this.filterSet.copyFrom(filterSet)
            }

            // A price range edit keeps keyboard focus in its section; any other change hides the
            // keyboard.
            if (currentFilter.type !== MNCUiFilter.Type.PriceRange) {
                hideKeyboardAndLeaveFocus()
            }

            val selectedClusterFilterName = filterSet.cluster?.name
            // Choosing the localized "all" cluster option clears the cluster condition instead of
            // storing that label; a null cluster also leaves the condition null.
            if (selectedClusterFilterName == string(R.string.ymnc_filter_cluster_all)) {
                conditionData.cluster = null
            }else {
                conditionData.cluster = selectedClusterFilterName
            }

            // Order matters: the decorator reshapes sections before lastChangedFilterSectionTitle
            // is set and before the count query whose result rebuilds attribute sections around
            // that title.
            instrumentFilterSection(title, currentFilter)
            handleFilterChanged(conditionData, currentFilter)
            lastChangedFilterSectionTitle = title

            updateResultCounts()
        }
    }

    /**
     * Bridges section views to this fragment and the metro express delegate. The adapter holds it
     * only through a WeakReference, so this field is what keeps it reachable.
     */
    private val locationPickerListener = object : IMNCMetroExpressLocationPickerListener {

        override fun getCurrentFilterSectionTitle(): String? {
            return currentFilterSectionTitle
        }

        override fun loadUserLocation(callback: MonocleEnvironment.IMNCMetroLocationCallback) {
            // The delegate needs the parent search fragment; under any other parent the request is
            // dropped and the callback is not invoked here.
            if (parentFragment is MNCSearchFragment) {
                metroExpressDelegate?.loadUserLocation(parentFragment as MNCSearchFragment, callback)
            }
        }

        override fun setIsLoading(isLoading: Boolean) {
            this@MNCFilterDialogFragment.setIsLoading(isLoading)
        }

        override fun setLocation(metroLocation: MNCMetroLocation?, location: Location?) {
            this@MNCFilterDialogFragment.onLocationUpdateListener?.onLocationUpdate(metroLocation, location)
        }

        override fun shouldOpenPickerFromSection(): Boolean {
            return this@MNCFilterDialogFragment.shouldOpenPickerFromSection()
        }

        override fun showFeeDetails() {
            metroExpressDelegate?.showFeeDetails(this@MNCFilterDialogFragment)
        }
    }

    private val onClearAllButtonClicked = object : View.OnClickListener{

        override fun onClick(v: View?) {
            // Copies the default set into conditionData, clears the cluster, resets visible
            // section views, collapses all, reruns the count and scrolls back to the top.
            val newFilterSet = defaultFilterSet.deepCopy()
            conditionData.filterSet.copyFrom(newFilterSet)
            conditionData.cluster = null
            resetFilterViews(newFilterSet)
            lastChangedFilterSectionTitle = ""
            collapseAllFilterSections()
            updateResultCounts()
            hideKeyboardAndLeaveFocus()
            // resetFilterViews only reaches sections that currently have a view holder, so the
            // whole list is also asked to rebind.
            adapter.notifyDataSetChanged()
            recycleView.scrollToPosition(0)
        }
    }

    private val onConfirmButtonClicked = object : View.OnClickListener {
        override fun onClick(v: View?) {
            hideKeyboardAndLeaveFocus()
            // The dialog never shows a Sort section (initFilters skips it), so the initializer's
            // default sort is written into the filter set before it goes to the listener.
            conditionData.filterSet.updateFilter(
                property.filterManager.dialogInitializer.getDefaultSort(conditionData)
            )
            onFilterConfirmListener?.onFiltersConfirmed(MNCFilterType.Filter, conditionData.filterSet)
            dismiss()
        }
    }

    /**
     * Both outcomes clear the fetching flag and end one loading step; only success updates the
     * count, rebuilds attribute sections and runs a deferred expansion.
     */
    private val onMatchedCountLoaded = Observer<UpdateMatchedCountResult> { result ->
        when (result) {
            is UpdateMatchedCountResult.Succeed -> {
                isFetchingProducts = false
                setIsLoading(false)
                val count = getProductCount(result.result)
                resultCountTv.text = string(R.string.ymnc_filter_result_count, count)
                handleSndFilterDataChanged(result.result)
                // Expansion runs after the sections are rebuilt, so its position is looked up in
                // the new list.
                if (targetScrollTitle.isNotEmpty()) {
                    expandedFilterSection(targetScrollTitle, true)
                    targetScrollTitle = ""
                }
            }
            is UpdateMatchedCountResult.Failed -> {
                isFetchingProducts = false
                setIsLoading(false)
            }
        }
    }

    private fun expandedFilterSection(title: String, isExpand: Boolean) {
        // setFilterSectionIsExpand returns the section's adapter position, or -1 when no section
        // has that title, in which case nothing else changes.
        val position = adapter.setFilterSectionIsExpand(title, isExpand)
        if (position == -1) {
            return
        }

        // After a 200 ms delay, scrolls only if the section is not fully visible; e.g. position 7
        // with items 2 to 5 fully visible scrolls, position 3 does not.
        this.recycleView.postDelayed(object : Runnable {
            override fun run() {
                val firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                val lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                if (position < firstCompletelyVisibleItemPosition || position > lastCompletelyVisibleItemPosition) {
                    layoutManager.scrollToPosition(position)
                }
            }
        }, 200)

        // Switching to another section clears the previous one's isTargetToOpen flag and rebinds
        // that item.
        if (title != currentFilterSectionTitle && currentFilterSectionTitle != null) {
            val lastOpenIndex = adapter.getPositionByTitle(currentFilterSectionTitle!!)
            val filterSection = adapter.getOrNull(lastOpenIndex)
            if (filterSection != null) {
                filterSection.isTargetToOpen = false
                adapter.notifyItemChanged(lastOpenIndex)
            }
        }

        currentFilterSectionTitle = title
    }

    private fun getProductCount(result: MNCSearchResult): String {
        // When the result carries backfill items the shown count is 0 regardless of total; e.g.
        // total 12 with a non-empty backFill gives "0".
        return if (result.backFill.isNotEmpty()) {
            0.toString()
        } else {
            result.total.toString()
        }
    }

    private fun handleFilterChanged(conditionData: MNCSearchConditionData, currentSelectedUiFilter: MNCUiFilter) {

        // Attribute changes skip decoration; other types let the decorator adjust sections through
        // the adapter and the filter set, then add any sections it now wants.
        if (currentSelectedUiFilter.type == MNCUiFilter.Type.Attribute) {
            return
        }

        val decorator = property.conditionDecorator
        decorator.decorateFilterSection(conditionData, currentSelectedUiFilter, adapter)
        decorator.decorateFilterSet(conditionData.filterSet)

        decorateFilterSectionList()
    }

    /**
     * Walks the merged secondary filters (index i) and the adapter from
     * attributeFilterSectionStartPosition (startPosition) in step, for max(filter count, existing
     * attribute sections) steps so surplus old sections are removed. Example: start 4, 7 items, 2
     * merged filters gives size max(2, 3) = 3: updates at 4 and 5, then position 6 is removed.
     */
    private fun handleSndFilterDataChanged(result: MNCSearchResult) {
        // No secondary filters, or extra filters turned off, leaves the current attribute sections
        // untouched.
        if (result.sndFilters.isNullOrEmpty()) {
            return
        }

        if (!conditionData.uiSpec.isShowExtraFilters) {
            return
        }

        // Merged against conditionData as in initAttributeFilters; a null result from
        // convertUiFilters ends the update.
        val mergedSndFilters = MNCSndFilterMerger(conditionData, null, result.sndFilters!!).merge()
        val sndDataMap = MNCUiFilter.convertUiFilters(mergedSndFilters) ?: return
        val filterCount = mergedSndFilters.size
        val size = Math.max(filterCount, adapter.itemCount - this.attributeFilterSectionStartPosition)
        var startPosition = this.attributeFilterSectionStartPosition
        var i = 0
        while (i < size) {
            if (i < filterCount) {
                val sndFilter = mergedSndFilters[i]
                val title = sndFilter.title
                // A merged filter with no converted UI filters ends the whole pass, leaving later
                // sections as they were.
                val uiFilters = sndDataMap.get(title) ?: return
                val type = if (sndFilter.isClusterAttribute) {
                    MNCUiFilter.Type.Cluster
                } else {
                    MNCUiFilter.Type.Attribute
                }
                // The section the user just edited is not overwritten; only a cluster section is
                // refreshed in place and kept open. startPosition is not advanced, so the next
                // filter targets this slot and is bumped past it below when the slot holds the
                // edited section.
                if (title == this.lastChangedFilterSectionTitle) {
                    if (sndFilter.isClusterAttribute) {
                        updateFilterSection(type, title, uiFilters, true, startPosition)
                    }
                    ++i
                    continue
                } else {
                    // Past the end of the adapter the section is appended instead of updated.
                    if (startPosition > adapter.itemCount - 1) {
                        addFilterSection(type, title, uiFilters)
                    }else {
                        val oldFilterSection = adapter.get(startPosition)
                        // The edited section may sit in this slot; step over it so it keeps its
                        // content.
                        if (oldFilterSection.title == this.lastChangedFilterSectionTitle) {
                            startPosition += 1
                        }
                        if (startPosition > adapter.itemCount - 1) {
                            addFilterSection(type, title, uiFilters)
                        } else {
                            updateFilterSection(type, title, uiFilters, false, startPosition)
                        }
                    }
                }
            } else {
                // Beyond the merged list, the old section at startPosition is removed;
                // startPosition stays put because the next item shifts into it.
                val oldFilterSection = adapter.get(startPosition)
                // The section the user just changed stays in place; skip over it
                if (oldFilterSection.title == this.lastChangedFilterSectionTitle) {
                    ++startPosition
                    // i is not advanced, so the skip does not use up one of the removals.
                    continue
                }
                adapter.removeAt(startPosition)
                adapter.notifyItemRemoved(startPosition)
                ++i
                continue
            }
            ++startPosition
            ++i
        }
    }

    private fun hideKeyboardAndLeaveFocus() {
        // Targets the price range section, found by its localized title; nothing happens if it is
        // absent or has no bound view.
        val pricePosition = adapter.getPositionByTitle(string(R.string.ymnc_filter_price_range))
        if (pricePosition < 0) {
            return
        }
        val vh = recycleView.findViewHolderForAdapterPosition(pricePosition)
        val view = vh?.itemView
        if (view is PriceRangeFilterSectionLayout) {
            val priceFilterSection = view as PriceRangeFilterSectionLayout
            priceFilterSection.hideKeyboardAndLeaveFocus()
        }
    }

    /**
     * Appends one section per converted secondary filter after the built-in and custom sections
     * and replaces extraFilters with the merged list. Each title's list must be non-empty, since
     * its type is read from the first entry.
     */
    private fun initAttributeFilters() {

        if (!conditionData.uiSpec.isShowExtraFilters) {
            return
        }

        // Recorded before any attribute section is added, so it equals the count of built-in and
        // custom sections.
        this.attributeFilterSectionStartPosition = adapter.itemCount

        val mergedExtraFilters = MNCSndFilterMerger(conditionData, null, extraFilters.orEmpty()).merge()
        extraFilters = mergedExtraFilters

        val sndDataMap = MNCUiFilter.convertUiFilters(mergedExtraFilters) ?: return
        for (title in sndDataMap.keys) {
            // A missing entry stops adding further attribute sections.
            val uiFilters = sndDataMap[title] ?: return
            val type = uiFilters[0].type
            addFilterSection(type, title, uiFilters)
        }
    }

    private fun initCustomFilters() {
        val customFilterOptions = conditionData.uiSpec.customFilterOptions
        // Adds one Custom section under a fixed localized title only when the UI spec carries
        // custom options.
        if (!customFilterOptions.isEmpty()) {
            addFilterSection(
                MNCUiFilter.Type.Custom,
                string(R.string.ymnc_custom_filter_title),
                customFilterOptions
            )
        }
    }

    private fun initFilters() {
        // Adds a section for each registered type the dialog presenter allows, in registry order,
        // except Sort, which confirm sets instead; then lets the decorator insert its own
        // sections.
        val presenter = property.filterManager.dialogPresenter
        FilterConfigRegistry.sections.forEach {
            val (type) = it

            if (presenter.shouldShowSection(conditionData, type) &&
                type != MNCUiFilter.Type.Sort) {
                addFilterSection(type, FilterConfigUtils.getTitle(type), filtersConfiguration.getData(type))
            }
        }

        decorateFilterSectionList()
    }

    @DebugLog
    private fun insertFilterSection(position: Int, type: MNCUiFilter.Type, title: String, uiFilters: List<MNCUiFilter>) {
        val isTargetToOpen = isTargetToOpen(title)
        // Same as addFilterSection, but at the position the decorator chose.
        adapter.insertFilterSectionData(position, type, title, uiFilters, isTargetToOpen)
    }

    private fun instrumentFilterSection(title: String, currentFilter: MNCUiFilter) {
        if (filterSectionI13Record.contains(title)) {
            return
        }

        // Content name: price ranges as "min~max", the metro shipment option by its name alone,
        // anything else as "title_name"; e.g. title Brand and option Foo gives "Brand_Foo".
        val filterContentName: String = when {
            currentFilter.type == MNCUiFilter.Type.PriceRange -> {
                "${currentFilter.minPrice}~${currentFilter.maxPrice}"
            }
            currentFilter.id == R.id.ymnc_filter_shipment_metro -> {
                currentFilter.name
            }
            else -> {
                "${title}_${currentFilter.name}"
            }
        }

        // Attribute filters send the attribute event; all other types send the option event.
        if (currentFilter.type == MNCUiFilter.Type.Attribute) {
            TrackEventPattern.FilterAttributeClicked
                    .createEvent(trackingParams, conditionData)
                    .withScreenName()
                    .withContentType(title)
                    .withContentName(filterContentName)
                    .send()
        }else {
            TrackEventPattern.FilterOptionClicked
                    .createEvent(trackingParams, conditionData)
                    .withScreenName()
                    .withContentType(title)
                    .withContentName(filterContentName)
                    .send()
        }
        // Recorded after sending, so later changes in the same section are not reported again
        // until the view is destroyed.
        filterSectionI13Record.add(title)
    }

    /**
     * A match also makes the title the current section, so expandedFilterSection later knows which
     * section to clear.
     */
    private fun isTargetToOpen(title: String) : Boolean {
        if (!targetToOpen.isNullOrEmpty() && targetToOpen == title) {
            currentFilterSectionTitle = targetToOpen
            return true
        }
        return false
    }

    private fun resetFilterViews(filterSet: MNCUiFilterSet) {
        // Only sections with a bound view holder are reset; decorator sections missing after the
        // reset are then inserted again.
        val count = adapter.itemCount
        var vh: RecyclerView.ViewHolder?
        var view: View?
        for (i in 0..count - 1) {
            vh = recycleView.findViewHolderForAdapterPosition(i)
            view = vh?.itemView
            if (view is FilterSectionLayout) {
                val filterSectionLayout = view as FilterSectionLayout
                filterSectionLayout.resetFilterViews(filterSet)
            }
        }

        decorateFilterSectionList()
    }

    private fun setIsLoading(isLoading: Boolean) {
        // Example: two true calls take the count to 2; the first false leaves 1 and the overlay
        // shown, the second drops it to 0 and hides it. Every bound section view is told the same
        // state.
        if (!isLoading && loadingFlagCount.get() == 0) {
            return
        }
        val loading: Boolean
        if (isLoading) {
            loading = loadingFlagCount.incrementAndGet() > 0
        } else {
            loading = loadingFlagCount.decrementAndGet() > 0
        }
        val count = adapter.size
        for (i in 0..count-1) {
            val vh = recycleView.findViewHolderForAdapterPosition(i)
            val view = vh?.itemView
            if (view is FilterSectionLayout) {
                val filterSectionLayout = view as FilterSectionLayout
                filterSectionLayout.setIsLoading(loading)
            }
        }

        if (loading) {
            loadingView.visibility = View.VISIBLE
        }else {
            loadingView.visibility = View.GONE
        }
    }

    @DebugLog
    private fun updateFilterSection(type: MNCUiFilter.Type, title: String, uiFilters: List<MNCUiFilter>, isTargetToOpen: Boolean, position: Int) {
        // Replaces the section at position with new data instead of appending.
        adapter.updateFilterSectionData(type, title, uiFilters, isTargetToOpen, position)
    }

    private fun updateResultCounts() {
        // Only the match count is used, so the query asks for one item from offset 0; spaceId
        // comes from trackingParams, which must already be set. Observation is tied to
        // viewLifecycleOwner.
        conditionData.apply {
            setLimit(1)
            setOffset(0)
            spaceId = trackingParams.spaceId.toString()
        }

        viewModel.updateMatchedCount(property, conditionData).observe(viewLifecycleOwner, onMatchedCountLoaded)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)

        // Missing arguments, condition data or default filter set throw IllegalStateException;
        // extra filters and the target title may be absent.
        val args = arguments ?: error("argument is missing")
        conditionData = args.getParcelable(ARG_SEARCH_CONDITION_DATA) ?: error("searchConditionData is missing")
        defaultFilterSet = args.getParcelable(ARG_DEFAULT_FILTER_SET) ?: error("default filterSet is missing")
        extraFilters = args.getParcelableArrayList(ARG_EXTRA_FILTERS)
        targetToOpen = args.getString(ARG_TARGET_OPEN)
        shouldOpenPickerFromSection = args.getBoolean(ARG_OPEN_PICKER_FROM_SECTION)
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.ymnc_fragment_filter, container, true) as ViewGroup
        val confirmButton = rootView.findViewById<Button>(R.id.ymnc_filter_set_confirm)
        confirmButton.setOnClickListener(onConfirmButtonClicked)

        resultCountTv = rootView.findViewById(R.id.ymnc_filter_result_counts)
        resultCountTv.setTextColor(confirmButton.textColors)
        // The count text is shown only when the UI spec asks for it, but the count query below
        // runs either way and also rebuilds attribute sections.
        if (conditionData.uiSpec.isShowProductCountInFilterDialog) {
            resultCountTv.visibility = View.VISIBLE
        }else {
            resultCountTv.visibility = View.GONE
        }

        val clearAllButton = rootView.findViewById<Button>(R.id.ymnc_filter_clear_all)
        clearAllButton.setOnClickListener(onClearAllButtonClicked)

        val toolbar = rootView.findViewById<Toolbar>(R.id.ymnc_filter_toolbar)
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        loadingView = rootView.findViewById(R.id.ymnc_filter_loading_view)
        loadingView.visibility = View.GONE

        adapter = FilterSectionAdapter(conditionData).apply {
            setLocationPickerListener(WeakReference(locationPickerListener))
            setOnFilterSectionExpandListener(onFilterSectionExpandListener)
            setOnFilterChangedListener(onFilterChangedListener)
        }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recycleView = rootView.findViewById(R.id.ymnc_filter_section_list)
        recycleView.layoutManager = layoutManager
        recycleView.adapter = adapter
        recycleView.itemAnimator = null
        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboardAndLeaveFocus()
            }
        })

        // Sections are built only on a fresh start, and order fixes positions: built-in and
        // decorator sections, then custom, then attributes, whose start index depends on what came
        // before.
        if (savedInstanceState == null) {
            initFilters()

            initCustomFilters()

            initAttributeFilters()

            // Without a requested target the first section opens by default; with one, the match
            // was already marked while adding, so the request is cleared to keep later-added
            // sections from matching.
            if (targetToOpen.isNullOrEmpty()) {
                if (adapter.itemCount > 0) {
                    adapter.get(0).isTargetToOpen = true
                    currentFilterSectionTitle = adapter.get(0).title
                } else {
                    targetToOpen = null
                }
            } else {
                targetToOpen = null
            }
        }

        recycleView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                hideKeyboardAndLeaveFocus()
            }
        })
        // The first count query runs on every view creation, restored or not.
        updateResultCounts()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Destroys only section views that still have view holders, clears the event record so a
        // recreated view reports again, drops both listeners and detaches the adapter.
        val count = adapter.itemCount
        var vh: RecyclerView.ViewHolder?
        var view: View?
        for (i in 0..count - 1) {
            vh = recycleView.findViewHolderForAdapterPosition(i)
            view = vh?.itemView
            if (view is FilterSectionLayout) {
                val filterSectionLayout = view as FilterSectionLayout
                filterSectionLayout.destroy()
            }
        }

        filterSectionI13Record.clear()
        onFilterConfirmListener = null
        onLocationUpdateListener = null
        adapter.destroy()
        recycleView.adapter = null
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Views inflate in a context wrapped by withMonocleStyle with the spec's forceThemeId;
        // conditionData is already set here because onCreate reads it.
        val themedContext = requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId)
        return inflater.cloneInContext(themedContext)
    }

    fun setOnFilterConfirmListener(onFilterConfirmListener: IMNCOnFilterConfirmListener) {
        this.onFilterConfirmListener = onFilterConfirmListener
    }

    fun setOnLocationUpdateListener(onLocationUpdateListener: IMNCLocationUpdateListener) {
        this.onLocationUpdateListener = onLocationUpdateListener
    }

    fun setTrackingParams(trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
    }

    /**
     * One-shot: true on the first call if the dialog was opened with openPickerFromSection, false
     * on every later call.
     */
    fun shouldOpenPickerFromSection(): Boolean {
        if (this.shouldOpenPickerFromSection) {
            this.shouldOpenPickerFromSection = false
            return true
        }
        return false
    }

    companion object {
        /**
         * The only way to supply the arguments onCreate requires; the condition data is stored as
         * conditionData.clone(). An empty target title and null extra filters are left out, and
         * onCreate reads them back as null.
         */
        @JvmStatic
        fun newInstance(defaultFilterSet: MNCUiFilterSet,
                        conditionData: MNCSearchConditionData,
                        extraFilters: List<MNCSndFilter>?,
                        targetToOpen: String?,
                        openPickerFromSection: Boolean
        ): MNCFilterDialogFragment {

            return MNCFilterDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_SEARCH_CONDITION_DATA, conditionData.clone())
                    putParcelable(ARG_DEFAULT_FILTER_SET, defaultFilterSet)
                    if (!targetToOpen.isNullOrEmpty()) {
                        putString(ARG_TARGET_OPEN, targetToOpen)
                    }
                    putBoolean(ARG_OPEN_PICKER_FROM_SECTION, openPickerFromSection)
                    if (extraFilters != null) {
                        putParcelableArrayList(ARG_EXTRA_FILTERS, ArrayList(extraFilters))
                    }
                }
            }
        }

        /**
         * Bundle keys shared by newInstance and onCreate; both sides must use the same strings.
         */
        private val ARG_SEARCH_CONDITION_DATA = "condition_data"
        private val ARG_DEFAULT_FILTER_SET = "default_filter_set"
        private val ARG_EXTRA_FILTERS = "extra_filters"
        private val ARG_TARGET_OPEN = "target_open"
        private val ARG_OPEN_PICKER_FROM_SECTION = "open_picker_from_section"
        private const val PAGE_SIZE = 1
        private const val DEFAULT_EXPANDED_POSITION = 0
    }
}
