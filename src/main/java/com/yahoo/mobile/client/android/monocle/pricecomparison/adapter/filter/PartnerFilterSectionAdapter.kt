/*
 * Shows a partner search's filter sections in a RecyclerView. The adapter is itself the mutable
 * list of FilterSectionData, which callers fill through addFilterSectionData. Each section's type
 * picks one of three section layouts, wrapped in a PartnerFilterSectionViewHolder that binds the
 * section, the shared condition data and both listeners. Both listeners must be set before any row
 * is bound. Expansion changes by setting isTargetToOpen on a section and notifying that row.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.filter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.RecycledViewPool

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.view.filtersection.ExcludedKeywordFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter.Type
import com.yahoo.mobile.client.android.monocle.view.filtersection.CheckBoxFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout.OnFilterSectionExpandListener
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

class PartnerFilterSectionAdapter(
    private val conditionData: MNCPartnerSearchConditionData
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    MutableList<FilterSectionData> by DefaultDataSet(),
    ConfigurableAdapter by DefaultConfigurableAdapter() {

    private var onFilterSectionExpandListener: OnFilterSectionExpandListener? = null
    private var onFilterChangedListener: OnFilterChangedListener? = null

    /**
     * Every provider (check-box) section layout built in onCreateViewHolder shares this pool. The
     * cap of 50 is keyed by view type 1, the value of VIEW_PRICE_RANGE.
     */
    private val recycledViewPool: RecycledViewPool = RecycledViewPool().apply {
        setMaxRecycledViews(VIEW_PRICE_RANGE, 50)
    }

    /**
     * Appends to the backing list; no notify call is made here.
     */
    fun addFilterSectionData(type: Type, title: String, uiFilters: List<MNCUiFilter>, isTargetToOpen: Boolean) {
        add(
            FilterSectionData(
                type,
                title,
                uiFilters,
                isTargetToOpen
            )
        )
    }

    /**
     * Clears the open flag on every section and notifies each row one by one, so every bound
     * layout is rebound collapsed.
     */
    fun collapseAllFilterSections() {
        (0 until itemCount).forEach {
            this[it].isTargetToOpen = false
            notifyItemChanged(it)
        }
    }

    /**
     * Only the expand listener is dropped. Any bind after this fails in requireNotNull until a new
     * listener is set.
     */
    fun destroy() {
        onFilterSectionExpandListener = null
    }

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemViewType(position: Int): Int {
        val info = this[position]
        // As a side effect, every section gets two columns here, before binding; the view holder
        // later copies rowColumns into the layout.
        info.rowColumns = 2
        // Only these three section types are supported. Any other type throws as soon as the row
        // is laid out.
        return when (info.type) {
            Type.ExcludedKeyword -> VIEW_EXCLUDED_KEYWORD
            Type.PriceRange -> VIEW_PRICE_RANGE
            Type.Provider -> VIEW_PROVIDER
            else -> throw IllegalStateException("Unsupported filterType: ${info.type}")
        }
    }

    /**
     * A linear scan that returns the first section whose title matches, so with duplicate titles
     * the earlier one wins. A null or unknown title yields NO_POSITION (-1).
     */
    fun getPositionByTitle(title: String?): Int {
        (0 until itemCount).forEach {
            if (title == this[it].title) {
                return it
            }
        }
        return RecyclerView.NO_POSITION
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterSectionData = this[position]
        holder.setData(position, filterSectionData)
        // Holders from onCreateViewHolder are always this type. requireNotNull throws
        // IllegalArgumentException if either listener was never set or was cleared by destroy.
        if (holder is PartnerFilterSectionViewHolder) {
            holder.bindTo(
                filterSectionData,
                conditionData,
                requireNotNull(onFilterSectionExpandListener),
                requireNotNull(onFilterChangedListener)
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val sectionLayout = when (viewType) {
            VIEW_EXCLUDED_KEYWORD -> ExcludedKeywordFilterSectionLayout(parent.context)
            VIEW_PRICE_RANGE -> PriceRangeFilterSectionLayout(parent.context)
            VIEW_PROVIDER -> CheckBoxFilterSectionLayout(parent.context).also {
                it.recycledViewPool = recycledViewPool
            }
            else -> throw IllegalStateException("Unsupported viewType: $viewType")
        }
        return PartnerFilterSectionViewHolder(sectionLayout).also {
            // Applies the delegated adapter configuration to each newly created holder.
            configuration.applyTo(it)
        }
    }

    /**
     * @return the position of the filter section, or -1 if none has the given title
     */
    fun setFilterSectionIsExpand(title: String, isExpand: Boolean): Int {
        (0 until itemCount).forEach {
            // Only the first section with a matching title is changed and rebound. For example,
            // with titles [A, B, A] and title A, index 0 is updated and returned.
            val filterSectionData = this[it]
            if (title == filterSectionData.title) {
                filterSectionData.isTargetToOpen = isExpand
                notifyItemChanged(it)
                return it
            }
        }
        return RecyclerView.NO_POSITION
    }

    fun setOnFilterChangedListener(listener: OnFilterChangedListener?) {
        onFilterChangedListener = listener
    }

    fun setOnFilterSectionExpandListener(listener: OnFilterSectionExpandListener?) {
        onFilterSectionExpandListener = listener
    }

    companion object {
        /**
         * These ids only choose the layout class. VIEW_PRICE_RANGE is also the key of the pool
         * limit above.
         */
        private const val VIEW_EXCLUDED_KEYWORD = 2
        private const val VIEW_PRICE_RANGE = 1
        private const val VIEW_PROVIDER = 3
    }
}
