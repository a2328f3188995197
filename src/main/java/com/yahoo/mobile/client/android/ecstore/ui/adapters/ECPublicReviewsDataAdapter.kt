/*
 * Backs a RecyclerView list of one filter row followed by review rows, all read from `dataSet`.
 * That list holds Int markers, which are returned as their own view type, and `MyReview` items,
 * which render as review rows. `addFilters` appends the filter marker and rebuilds `filters`, and
 * the filter holder reads that list when it is created. Filter taps go to whichever listener
 * `onFilterCheckedListenerRef` holds at the time of the tap.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.listener.OnFilterCheckedListener
import com.yahoo.mobile.client.android.ecstore.models.ECCategory
import com.yahoo.mobile.client.android.ecstore.models.ECMyReviewFilter
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.ui.FilterToggleButton
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterLayoutViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.PublicReviewViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import java.lang.ref.WeakReference

class ECPublicReviewsDataAdapter : BaseDataAdapter(), ConfigurableAdapter {

    companion object {
        /**
         * This value is stored in `dataSet` itself as a marker entry, so it serves as both the
         * list content and the row's view type.
         */
        private const val VIEW_TYPE_FILTERS = 0
        private const val VIEW_TYPE_RATABLE_PRODUCT = 1
    }

    /**
     * Only `addFilters` rebuilds this list, and every filter holder is built from it.
     */
    private val filters = mutableListOf<IFilter>()
    private val dataSet = mutableListOf<Any>()

    /**
     * The listener is held weakly, so the adapter does not keep it alive; once it is cleared or
     * null, filter events are dropped.
     */
    var onFilterCheckedListenerRef: WeakReference<OnFilterCheckedListener>? = null

    /**
     * Holders receive this one fixed object, and it reads the reference at each event, so
     * replacing the reference also redirects holders that already exist.
     */
    private val onFilterChecked = object : OnFilterCheckedListener {
        override fun onFilterChecked(filter: FilterToggleButton, remain: Int) {
            onFilterCheckedListenerRef?.get()?.onFilterChecked(filter, remain)
        }
    }

    private val _configuration = DefaultConfigurableAdapter()
    override val configuration: AdapterConfiguration get() = _configuration.configuration

    /**
     * The first entry is "all" with the total count and an empty category id, followed by one
     * entry per named category; for example "A/B" with count 3 becomes "A", the separator, then
     * "B(3)".
     */
    private fun createFilters(count: Int, categoryList: List<ECCategory>): List<IFilter> {
        val filterList: MutableList<IFilter> = ArrayList<IFilter>()
        val allFilterName =
            string(R.string.sto_digger_filter_all) + "(" + count + ")"
        filterList.add(ECMyReviewFilter(allFilterName, ""))
        // Categories whose name is null are skipped, which makes the `!!` below hold.
        categoryList.filter { it.name != null }.forEach {
            val separator = string(R.string.sto_state_separator)
            val filterName = "(" + it.count + ")"
            val name = it.name!!.replace("/", separator) + filterName
            val categoryId = it.categoryId
            filterList.add(ECMyReviewFilter(name, categoryId))
        }
        return filterList
    }

    /**
     * Starts at 1 and grows only through `addAll`, so after adding 10 reviews it is 11; `add`
     * leaves it unchanged.
     */
    var ratedProductIndex: Int = 1
        private set

    fun add(item: Any) {
        dataSet.add(item)
    }

    fun addAll(items: List<MyReview>) {
        dataSet.addAll(items)
        ratedProductIndex += items.size
    }

    /**
     * The marker goes in before the filters are rebuilt, and calling this twice gives two filter
     * rows that share one list.
     */
    fun addFilters(count: Int, categoryList: List<ECCategory>) {
        add(VIEW_TYPE_FILTERS)
        filters.clear()
        filters.addAll(createFilters(count, categoryList))
    }

    /**
     * `filters` are kept, so a later filter row still uses the old entries until `addFilters` runs
     * again.
     */
    fun clear() {
        dataSet.clear()
        ratedProductIndex = 1
    }

    override fun getData(position: Int): Any {
        return dataSet[position]
    }

    override fun getItemCount(): Int {
        return dataSet.size
    }

    /**
     * Any entry that is not an Int is treated as a review row.
     */
    override fun getItemViewType(position: Int): Int {
        return when (val data = dataSet[position]) {
            is Int -> data
            else -> VIEW_TYPE_RATABLE_PRODUCT
        }
    }

    override fun onBindViewHolder(baseHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(baseHolder, position)
        val data = dataSet[position]
        setData(baseHolder, position, data)
        // The filter holder receives its data at creation, so only review rows bind here, and
        // those entries must be `MyReview` for the cast to succeed.
        when (baseHolder) {
            is PublicReviewViewHolder -> baseHolder.bindTo(data as MyReview)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder = when (viewType) {
            // `filters[0]` is the "all" entry, so `addFilters` must have filled the list before
            // this row is created, or indexing throws.
            VIEW_TYPE_FILTERS -> FilterLayoutViewHolder(parent, filters, filters[0])
                .setOnFilterCheckedListener(onFilterChecked)
            VIEW_TYPE_RATABLE_PRODUCT -> PublicReviewViewHolder(parent)
            else -> error("Unsupported view type $viewType")
        }
        // The shared configuration is applied to every holder type.
        configuration.applyTo(holder)
        return holder
    }
}
