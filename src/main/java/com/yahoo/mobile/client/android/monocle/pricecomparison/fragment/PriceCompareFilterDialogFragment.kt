/*
 * Shows a dialog of filter sections for a partner price comparison and sends the confirmed filter
 * set to a listener. `newInstance` packs the arguments, and `onCreate` unpacks them into
 * `conditionData`, `defaultFilterSet` and `providers`. `onViewCreated` then fills
 * `PartnerFilterSectionAdapter` with the registry sections and a provider section. Every filter
 * change copies the edited set into `conditionData.filterSet` and asks `PartnerFilterViewModel`
 * for a matched count. The LiveData observer writes that count and clears the loading state. While
 * a count is in flight, expanding a section is deferred until the result arrives.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigUtils
import com.yahoo.mobile.client.android.monocle.model.MNCFilterType
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter.PartnerFilterSectionAdapter
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCProvider
import com.yahoo.mobile.client.android.monocle.pricecomparison.tracking.PriceCompareFilterTracker
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerUiFilterSet
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PartnerFilterViewModel
import com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel.PartnerMatchedCountResult
import com.yahoo.mobile.client.android.monocle.theme.withMonocleStyle
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.IMNCUiFilterSet
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.util.DefaultViewBindingHolder
import com.yahoo.mobile.client.android.monocle.util.ViewBinding
import com.yahoo.mobile.client.android.monocle.util.ViewBindingHolder
import com.yahoo.mobile.client.android.monocle.view.MNCLoadingView
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener
import java.util.concurrent.atomic.AtomicInteger

class PriceCompareFilterDialogFragment : DialogFragment(),
    ViewBindingHolder<PriceCompareFilterDialogFragment.ViewBindingImpl> by DefaultViewBindingHolder<
        PriceCompareFilterDialogFragment.ViewBindingImpl
    >() {

    // Receives the final set on Confirm; while it is null, Confirm still closes the dialog but
    // delivers nothing.
    private var onFilterConfirmListener: IMNCOnFilterConfirmListener? = null

    // Working search state, changed in place by filter edits, Clear all and `updateResultCounts`;
    // it is read in `onGetLayoutInflater`, so it must be set in `onCreate` before any view is
    // inflated.
    private lateinit var conditionData: MNCPartnerSearchConditionData
    // Source for Clear all; only deep copies of it are applied.
    private lateinit var defaultFilterSet: MNCPartnerUiFilterSet
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var providers: List<MNCProvider>
    private lateinit var adapter: PartnerFilterSectionAdapter
    // Filter set built from the registry; supplies the filters shown in each section.
    private val filtersConfiguration: MNCPartnerUiFilterSet = PartnerFilterConfigRegistry.createFilterSet()

    // Its space id is also written into `conditionData.spaceId` on every count request.
    private val trackingParams = MNCTrackingParams.buildTrackingParams {
        setSpaceId(MNCSpaceId.PriceCompareFilter)
    }
    private val tracker = PriceCompareFilterTracker(trackingParams)
    // Counts pending loading requests; the overlay shows while it is above zero (see
    // `setIsLoading`).
    private val loadingFlagCount = AtomicInteger(0)

    // The filter section title which the end user is working on
    private var currentFilterSectionTitle: String? = null

    // The filter section title which has any filter changed
    private var lastChangedFilterSectionTitle: String? = null
    private var attributeFilterSectionStartPosition: Int = 0
    // Title of a section whose expansion waits for the current count result; an empty string means
    // nothing is pending.
    private var targetScrollTitle = ""
    // True from a filter change until its count result arrives (success or failure); while true,
    // expand requests are deferred.
    private var isFetchingProducts = false
    // Scoped to this fragment, so the view model survives a configuration change.
    private val viewModel by viewModels<PartnerFilterViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run in `onCreate`, before the dialog is created, for the style and theme to take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.Theme_Monocle_Dialog)

        // Retrieve args when fragment is recreated by system
        arguments?.run {
            // A missing bundle or entry fails fast with `IllegalStateException`; the keys must
            // match those written in `newInstance`.
            conditionData = getParcelable("condition_data") ?: error("searchConditionData is missing")
            defaultFilterSet =
                getParcelable("default_filter_set") ?: error("default filterSet is missing")
            providers =
                getParcelableArrayList(ARG_PROVIDERS) ?: error("providers are missing")
        } ?: error("argument is missing")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.ymnc_fragment_filter, container, true)

    // Wraps the inflater in a context themed with `uiSpec.forceThemeId`, so every view in the
    // dialog uses that theme rather than the host's.
    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        // Force the provided configuration to the dialog
        val themedContext = requireContext().withMonocleStyle(conditionData.uiSpec.forceThemeId)
        return super.onGetLayoutInflater(savedInstanceState).cloneInContext(themedContext)
    }

    override fun onStart() {
        super.onStart()
        // Logged on each start, so returning to a visible dialog logs the display again.
        tracker.logFilterDisplayed(conditionData)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come before any `binding` access below.
        attachViewBinding(ViewBindingImpl(view))

        binding.toolbar.setNavigationOnClickListener { dismiss() }
        binding.confirmButton.setOnClickListener(onConfirmButtonClicked)
        binding.clearButton.setOnClickListener(onClearAllButtonClicked)
        binding.resultCountTv.run {
            // Copies the confirm button's color state list, so the count text follows the same
            // enabled and pressed colors.
            setTextColor(binding.confirmButton.textColors)
            visibility = if (conditionData.uiSpec.isShowProductCountInFilterDialog) View.VISIBLE else View.GONE
        }

        binding.loadingView.visibility = View.GONE

        adapter = PartnerFilterSectionAdapter(conditionData).also {
            it.setOnFilterSectionExpandListener(onFilterSectionExpandListener)
            it.setOnFilterChangedListener(onFilterChangedListener)
        }
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.recycleView.let {
            it.layoutManager = layoutManager
            it.adapter = adapter
            // Turns off item animations, so the frequent `notifyItemChanged` calls on sections
            // rebind without animation.
            it.itemAnimator = null
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Any change in scroll state drops focus and the keyboard from the price range
                    // inputs.
                    hideKeyboardAndLeaveFocus()
                }
            })
        }
        // Sections are built on every creation, a restore included, since the adapter is new.
        // Add filter sections data
        initFilters()
        // Add product providers data
        initProviderFilters()

        // Mark every section to be opened and track the first one as current
        for (sectionData in adapter) {
            sectionData.isTargetToOpen = true
        }
        // Index 0 is the first non-Sort section added by `initFilters`; the adapter must hold at
        // least one section here.
        currentFilterSectionTitle = adapter[DEFAULT_EXPANDED_POSITION].title
        binding.recycleView.let {
            it.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    hideKeyboardAndLeaveFocus()
                }
            })
        }

        // Fetches the count once with the arguments' filter set, so the dialog opens with a
        // number.
        updateResultCounts()
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener) {
        this.onFilterConfirmListener = listener
    }

    // Opens the new section only when its title equals `currentFilterSectionTitle`. On the first
    // view creation that title is still null, so every section is added closed.
    private fun addFilterSection(type: MNCUiFilter.Type, title: String, data: List<MNCUiFilter>) {
        val targetToOpen = isTargetToOpen(title)
        adapter.addFilterSectionData(type, title, data, targetToOpen)
    }

    private fun isTargetToOpen(title: String): Boolean {
        return !currentFilterSectionTitle.isNullOrEmpty() && currentFilterSectionTitle == title
    }

    private fun collapseAllFilterSections() {
        adapter.collapseAllFilterSections()
    }

    // Sets the expand state through the adapter, which returns the section's position or
    // `NO_POSITION` for an unknown title. After 200 ms it scrolls only if that row is not fully
    // visible. It then clears `isTargetToOpen` on the previous current section and makes this
    // title current. Example: current "Brand" at position 2, expanding "Price" at 0 resets and
    // rebinds row 2, and "Price" becomes current.
    private fun expandedFilterSection(title: String, isExpand: Boolean) {
        val position = adapter.setFilterSectionIsExpand(title, isExpand)
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        // The delay lets the expand or collapse layout settle before visibility is measured.
        binding.recycleView.postDelayed({
            val firstVisibleItemPos = layoutManager.findFirstCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
            if (position < firstVisibleItemPos || position > lastVisibleItemPosition) {
                layoutManager.scrollToPosition(position)
            }
        }, 200)

        if ((title != currentFilterSectionTitle) && (currentFilterSectionTitle != null)) {
            val lastCurrentSectionTitlePosition = adapter.getPositionByTitle(currentFilterSectionTitle!!)
            // `getOrNull` skips the reset when the old title's position is no longer valid.
            adapter.getOrNull(lastCurrentSectionTitlePosition)?.run {
                isTargetToOpen = false
                adapter.notifyItemChanged(lastCurrentSectionTitlePosition)
            }
        }
        currentFilterSectionTitle = title
    }

    private val onFilterSectionExpandListener = object : FilterSectionLayout.OnFilterSectionExpandListener {
        override fun onExpand(isExpand: Boolean, title: String) {
            // Expanding during a count fetch only shows loading and stores the title;
            // `onMatchedCountLoaded` performs the expansion later. Collapsing, or expanding when
            // idle, applies at once and drops any stored title.
            if (isExpand && isFetchingProducts) {
                setIsLoading(true)
                targetScrollTitle = title
            } else {
                targetScrollTitle = ""
                expandedFilterSection(title, isExpand)
                hideKeyboardAndLeaveFocus()
            }
        }
    }

    private val onFilterChangedListener = object : OnFilterChangedListener {

        override fun onFiltersChanged(filterSet: IMNCUiFilterSet, changedFilter: MNCUiFilter, title: String) {
            // Ignores sets that are not partner sets, so `copyFrom` always receives an
            // `MNCPartnerUiFilterSet`.
            if (filterSet !is MNCPartnerUiFilterSet) return

            // Not allow the interaction of end user before previous data has been fetched
            isFetchingProducts = true

            // Copies the section's edited set into the shared condition data, which the next count
            // request and Confirm both read.
            conditionData.filterSet.apply { copyFrom(filterSet) }

            // Keeps the keyboard open while the user is typing price bounds.
            if (changedFilter.type != MNCUiFilter.Type.PriceRange) {
                hideKeyboardAndLeaveFocus()
            }
            lastChangedFilterSectionTitle = title

            updateResultCounts()
        }
    }

    private fun hideKeyboardAndLeaveFocus() {
        // Finds the price range section by its localized title. A holder exists only while that
        // row is laid out, so an off-screen section is left alone.
        val position: Int = adapter.getPositionByTitle(string(R.string.ymnc_filter_price_range))
        if (position < 0) return
        val holder = binding.recycleView.findViewHolderForAdapterPosition(position)
        val priceRangeLayout = holder?.itemView
        if (priceRangeLayout is PriceRangeFilterSectionLayout) {
            priceRangeLayout.hideKeyboardAndLeaveFocus()
        }
    }

    private fun initFilters() {
        // Sections come from the registry; the filters of each come from `filtersConfiguration`.
        PartnerFilterConfigRegistry.sections.forEach { section ->
            val (type) = section
            // Sort section is handled by the Confirm button (default sort), so skip rendering it here.
            if (type == MNCUiFilter.Type.Sort) return@forEach

            addFilterSection(type, FilterConfigUtils.getTitle(type), filtersConfiguration.getData(type))
        }
    }

    private fun initProviderFilters() {
        // Provider choices come from the providers passed in by the caller (`providers`).
        val providerSectionTitle = string(R.string.ymnc_filter_provider)
        // Providers with a null or empty id or name are dropped. Each remaining one becomes a
        // Provider filter that shares one view id, shows `name` and carries `id` as its value.
        // Example: three providers, one with an empty name, give two choices.
        val uiFilters = providers.filter { !it.id.isNullOrEmpty() && !it.name.isNullOrEmpty() }.map { MNCUiFilter.buildUiFilter {
            setType(MNCUiFilter.Type.Provider)
            setId(R.id.ymnc_filter_provider)
            setName(it.name.orEmpty())
            setValue(it.id.orEmpty())
        }}
        addFilterSection(MNCUiFilter.Type.Provider, providerSectionTitle, uiFilters)
    }

    // Resets only sections whose view holders are currently bound; Clear all then calls
    // `notifyDataSetChanged` to rebind the rest.
    private fun resetFilterViews(filterSet: MNCPartnerUiFilterSet) {
        for (position in 0 until adapter.itemCount) {
            val holder = binding.recycleView.findViewHolderForAdapterPosition(position)
            val filterSectionLayout = holder?.itemView
            if (filterSectionLayout is FilterSectionLayout) {
                filterSectionLayout.resetFilterViews(filterSet)
            }
        }
    }

    private val onConfirmButtonClicked = View.OnClickListener {
        hideKeyboardAndLeaveFocus()
        val filterSet = conditionData.filterSet

        // Default sort (price asc) when user taps Confirm
        filterSet.updateFilter(
            MNCUiFilter.buildUiFilter(R.id.ymnc_filter_sort_price_asc) {
                setName(string(R.string.ymnc_filter_sort_price))
            }
        )
        // The listener receives the same `filterSet` object held in `conditionData`, not a copy.
        onFilterConfirmListener?.onFiltersConfirmed(MNCFilterType.Filter, filterSet)
        tracker.logFilterClicked(conditionData)

        // Close dialog
        dismiss()
    }

    @SuppressLint("NotifyDataSetChanged")
    private val onClearAllButtonClicked = View.OnClickListener {

        // Both the condition data and the visible sections are reset from a `deepCopy`, not from
        // `defaultFilterSet` itself.
        defaultFilterSet.deepCopy().let {
            // Set the defaultFilter to searchConditionData
            conditionData.filterSet.copyFrom(it)
            // Clear all filter views
            resetFilterViews(it)
        }

        // Update result count
        lastChangedFilterSectionTitle = ""
        // Requests a new count for the restored defaults.
        updateResultCounts()
        hideKeyboardAndLeaveFocus()
        // Rebinds every section, including those `resetFilterViews` could not reach because they
        // had no bound holder.
        adapter.notifyDataSetChanged()
        binding.recycleView.scrollToPosition(0)
    }

    // Only `totalProductCount` is read from the result, so one item on page 1 is requested. Each
    // call observes the returned LiveData with `viewLifecycleOwner`, so the observation ends when
    // the view is destroyed.
    private fun updateResultCounts() {
        conditionData.pageSize = PAGE_SIZE
        conditionData.page = PAGE_INDEX
        conditionData.spaceId = trackingParams.spaceId.toString()
        viewModel.getPartnerMatchedCount(conditionData).observe(viewLifecycleOwner, onMatchedCountLoaded)
    }

    // Start and stop requests are counted. A stop while the count is zero returns early, so the
    // counter never goes below zero. Example: an expand during a fetch raises the count to 1 and
    // shows the overlay; the result lowers it to 0 and hides it. A result with no pending expand
    // finds 0 and does nothing.
    private fun setIsLoading(isLoading: Boolean) {
        if (!isLoading && loadingFlagCount.get() == 0) {
            // Nothing to stop
            return
        }

        val count = if (isLoading) loadingFlagCount.incrementAndGet() else loadingFlagCount.decrementAndGet()

        val flag = count > 0

        // Set loading to each FilterSectionLayout
        for (position in 0 until adapter.size) {
            // Only sections with a bound view holder receive the flag.
            val holder = binding.recycleView.findViewHolderForAdapterPosition(position)
            val topContainer = holder?.itemView
            if (topContainer is FilterSectionLayout) {
                topContainer.setIsLoading(flag)
            }
        }

        // Show & Hide LoadingView
        binding.loadingView.visibility = if (flag) View.VISIBLE else View.GONE
    }

    // Both outcomes end the fetch and release loading. Only success updates the count text and
    // runs a pending expansion; a failure keeps the previous count on screen.
    private val onMatchedCountLoaded = Observer<PartnerMatchedCountResult> { matchedCountResult ->
        when (matchedCountResult) {
            is PartnerMatchedCountResult.Succeed -> {
                isFetchingProducts = false
                setIsLoading(false)
                binding.resultCountTv.text =
                    string(R.string.ymnc_filter_result_count, matchedCountResult.result.totalProductCount)
                // Performs the expansion deferred in `onExpand`, then clears it so it runs once.
                if (targetScrollTitle.isNotEmpty()) {
                    expandedFilterSection(targetScrollTitle, true)
                    targetScrollTitle = ""
                }
            }
            is PartnerMatchedCountResult.Failed -> {
                isFetchingProducts = false
                setIsLoading(false)
            }
        }
    }

    // Holds the dialog's views, looked up by their layout ids; it is created once in
    // `onViewCreated` and attached to the binding holder.
    class ViewBindingImpl(view: View) : ViewBinding(view) {
        val toolbar = R.id.ymnc_filter_toolbar.get<Toolbar>()
        val confirmButton = R.id.ymnc_filter_set_confirm.get<MaterialButton>()
        val clearButton = R.id.ymnc_filter_clear_all.get<MaterialButton>()
        val recycleView = R.id.ymnc_filter_section_list.get<RecyclerView>()
        val resultCountTv = R.id.ymnc_filter_result_counts.get<TextView>()
        val loadingView = R.id.ymnc_filter_loading_view.get<MNCLoadingView>()
    }

    companion object {
        private const val DEFAULT_EXPANDED_POSITION = 0
        private const val ARG_PROVIDERS = "providers"
        /**
         * One item per page is enough, because only the total count is read.
         */
        private const val PAGE_SIZE = 1
        private const val PAGE_INDEX = 1

        fun newInstance(
            defaultFilterSet: MNCPartnerUiFilterSet,
            conditionData: MNCPartnerSearchConditionData,
            providers: List<MNCProvider>
        ) = PriceCompareFilterDialogFragment().apply {
            arguments = Bundle().apply {
                // Stores a clone of the caller's condition data, so the dialog's writes to
                // filters, page and page size do not go to the caller's object.
                putParcelable("condition_data", conditionData.clone())
                putParcelable("default_filter_set", defaultFilterSet)
                putParcelableArrayList(ARG_PROVIDERS, ArrayList(providers))
            }
        }
    }
}
