/*
 * Feeds a RecyclerView with filter sections. Each row is one FilterSectionData, kept in the
 * adapter itself through the delegated mutable list. getItemViewType picks a layout kind from the
 * section's filter type, title and registered form type, and writes the row's column count into
 * the data on the way. onCreateViewHolder builds the matching FilterSectionLayout, and
 * onBindViewHolder hands data, search conditions and both listeners to FilterSectionViewHolder.
 * Both listeners must therefore be set before any row binds, and the location picker host is
 * reached only through a weak reference.
 */
package com.yahoo.mobile.client.android.monocle.view.filtersection.adapter

import android.location.Location
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.filters.FilterConfigRegistry
import com.yahoo.mobile.client.android.monocle.filters.FilterFormType
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.uimodel.FilterSectionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCUiFilter
import com.yahoo.mobile.client.android.monocle.view.filtersection.CheckBoxFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.ColorFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.FilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.LocationFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.MetroExpressFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.PriceRangeFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.filtersection.RadioButtonFilterSectionLayout
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCMetroExpressLocationPickerListener
import com.yahoo.mobile.client.android.monocle.view.listener.OnFilterChangedListener

import java.lang.ref.WeakReference

/**
 * MNCFilterSectionに指定するデータを保持するListAdapter
 */
class FilterSectionAdapter(private val conditionData: MNCSearchConditionData) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ConfigurableAdapter by DefaultConfigurableAdapter(),
        MutableList<FilterSectionData> by DefaultDataSet<FilterSectionData>() {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder. Each id maps to
     * exactly one FilterSectionLayout subclass.
     */
    companion object {
        private const val VIEW_SINGLE_CHOICE = 1
        private const val VIEW_MULTI_CHOICE = 2
        private const val VIEW_PRICE_RANGE = 3
        private const val VIEW_MULTI_LOCATION_CHOICE = 4
        private const val VIEW_MULTI_COLOR_CHOICE = 5
        private const val VIEW_METRO_EXPRESS = 6
    }

    /**
     * Assigned to every checkbox and location section layout this adapter creates, so those
     * sections share one pool of recycled views.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()

    /** フィルター名クリックリスナー */
    private var onFilterSectionExpandListener: FilterSectionLayout.OnFilterSectionExpandListener? = null

    /** フィルター値変更リスナ */
    private var onFilterChangedListener: OnFilterChangedListener? = null

    /** ロケーションピッカーを開くためのコールバック */
    private var locationPickerListenerRef: WeakReference<IMNCMetroExpressLocationPickerListener>? = null

    /**
     * Forwards each picker call to the weakly held listener. When none is set or it has been
     * collected, calls do nothing, the title is null and shouldOpenPickerFromSection is false.
     * Metro express layouts receive this object rather than the listener, so
     * setLocationPickerListener works whether it is called before or after they are created.
     */
    private val onLocationPickerEvent = object : IMNCMetroExpressLocationPickerListener {
        override fun getCurrentFilterSectionTitle(): String? {
            return locationPickerListenerRef?.get()?.currentFilterSectionTitle
        }

        override fun loadUserLocation(callback: MonocleEnvironment.IMNCMetroLocationCallback) {
            locationPickerListenerRef?.get()?.loadUserLocation(callback)
        }

        override fun setIsLoading(isLoading: Boolean) {
            locationPickerListenerRef?.get()?.setIsLoading(isLoading)
        }

        override fun setLocation(metroLocation: MNCMetroLocation?, gpsLocation: Location?) {
            locationPickerListenerRef?.get()?.setLocation(metroLocation, gpsLocation)
        }

        override fun shouldOpenPickerFromSection(): Boolean {
            return locationPickerListenerRef?.get()?.shouldOpenPickerFromSection() ?: false
        }

        override fun showFeeDetails() {
            locationPickerListenerRef?.get()?.showFeeDetails()
        }
    }

    init {
        // Raises the shared pool's limit for the id equal to VIEW_SINGLE_CHOICE to 50 held views;
        // other ids keep the pool's default limit.
        recycledViewPool.setMaxRecycledViews(VIEW_SINGLE_CHOICE, 50)
    }

    /**
     * フィルターセクションデータをリストに追加
     */
    fun addFilterSectionData(type: MNCUiFilter.Type, title: String, uiFilters: List<MNCUiFilter>,
                             isTargetToOpen: Boolean) {
        // Unlike insertFilterSectionData, no notify call follows, so the list sees the new row
        // only after a later notify or full refresh.
        this.add(FilterSectionData(type, title, uiFilters, isTargetToOpen))
    }

    /**
     * 全セクションを閉じる
     */
    fun collapseAllFilterSections() {
        // Clears every row's expand flag and refreshes each row one by one, not as a single range
        // change.
        for (i in 0 until itemCount) {
            get(i).isTargetToOpen = false
            notifyItemChanged(i)
        }
    }

    /**
     * リスナーを破棄
     */
    fun destroy() {
        // After this, binding any row fails at requireNotNull until an expand listener is set
        // again.
        onFilterSectionExpandListener = null
        locationPickerListenerRef = null
    }

    override fun getItemCount(): Int {
        return this.size
    }

    override fun getItemViewType(position: Int): Int {
        val data = get(position)
        val filterType = data.type
        // Reset to 2 on every call, so a row whose type or title was changed by
        // updateFilterSectionData does not keep an old column count. For example, Attribute with
        // the color title gets 5 and VIEW_MULTI_COLOR_CHOICE, while Attribute with any other title
        // skips every form type check and ends as VIEW_MULTI_CHOICE with 2 columns.
        data.rowColumns = 2

        val formType = FilterConfigRegistry.getFormType(filterType)

        // Type and title checks come before form type checks. A Shipment row not titled metro
        // express falls through to the form type branches, and a Custom row reaches its branch
        // only if no form type matched earlier, then gets the default.
        if (filterType == MNCUiFilter.Type.Shipment &&
                data.title == string(R.string.ymnc_metro_express)) {
            return VIEW_METRO_EXPRESS
        } else if (filterType == MNCUiFilter.Type.Attribute) {
            if (data.title == string(R.string.ymnc_filter_color)) {
                data.rowColumns = 5
                return VIEW_MULTI_COLOR_CHOICE
            }
        } else if (filterType == MNCUiFilter.Type.Cluster) {
            data.rowColumns = 1
            return VIEW_SINGLE_CHOICE
        } else if (formType == FilterFormType.SingleChoice) {
            return VIEW_SINGLE_CHOICE
        } else if (formType == FilterFormType.MultipleChoice) {
            return VIEW_MULTI_CHOICE
        } else if (formType == FilterFormType.PriceRange) {
            return VIEW_PRICE_RANGE
        } else if (formType == FilterFormType.Location) {
            data.rowColumns = 3
            return VIEW_MULTI_LOCATION_CHOICE
        } else if (filterType == MNCUiFilter.Type.Custom) {
            // do nothing.
        }

        // Fallback for unmatched form types and for Attribute and Custom rows without a special
        // layout.
        return VIEW_MULTI_CHOICE
    }

    /**
     * タイトルからポジションを取得
     */
    fun getPositionByTitle(title: String?): Int {
        // Linear scan that returns the first match, so with duplicate titles only the lowest index
        // is found. A null title matches only a row whose title is null.
        for (i in 0 until itemCount) {
            if (title == get(i).title) {
                return i
            }
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * フィルターセクションデータを指定位置に挿入
     */
    fun insertFilterSectionData(position: Int, type: MNCUiFilter.Type, title: String,
                                uiFilters: List<MNCUiFilter>, isTargetToOpen: Boolean) {
        // Position must be within 0 to size, or the list insert throws before any notify happens.
        this.add(position, FilterSectionData(type, title, uiFilters, isTargetToOpen))
        notifyItemInserted(position)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val filterSectionData = get(position)
        holder.setData(position, filterSectionData)

        if (holder is FilterSectionViewHolder) {
            // requireNotNull throws IllegalArgumentException if either listener is unset, for
            // example after destroy.
            holder.bindTo(filterSectionData, conditionData, requireNotNull(onFilterSectionExpandListener),
                    requireNotNull(onFilterChangedListener))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown ids fail at once with error instead of creating a blank row.
        val view: FilterSectionLayout = when (viewType) {
            VIEW_SINGLE_CHOICE -> {
                RadioButtonFilterSectionLayout(parent.context)
            }
            VIEW_MULTI_CHOICE -> {
                CheckBoxFilterSectionLayout(parent.context).apply {
                    this.recycledViewPool = this@FilterSectionAdapter.recycledViewPool
                }
            }
            VIEW_PRICE_RANGE -> {
                PriceRangeFilterSectionLayout(parent.context)
            }
            VIEW_MULTI_LOCATION_CHOICE -> {
                LocationFilterSectionLayout(parent.context).apply {
                    this.recycledViewPool = this@FilterSectionAdapter.recycledViewPool
                }
            }
            VIEW_MULTI_COLOR_CHOICE -> {
                ColorFilterSectionLayout(parent.context)
            }
            VIEW_METRO_EXPRESS -> {
                // The forwarding object is passed, not the weak reference, so the layout never
                // holds the host directly.
                MetroExpressFilterSectionLayout(parent.context)
                        .setLocationPickerListener(onLocationPickerEvent)
            }
            else -> error("Unsupported viewType: $viewType")
        }

        return FilterSectionViewHolder(view).apply {
            // The configuration delegated from DefaultConfigurableAdapter is applied to each new
            // holder.
            configuration.applyTo(this)
        }
    }

    /**
     * フィルターセクションの開閉状態を設定
     */
    fun setFilterSectionIsExpand(title: String, isExpand: Boolean): Int {
        // Only the first row with this title changes. On no match, nothing is refreshed and
        // NO_POSITION is returned.
        for (i in 0 until itemCount) {
            val filterObject = get(i)
            if (title == filterObject.title) {
                filterObject.isTargetToOpen = isExpand
                notifyItemChanged(i)
                return i
            }
        }

        return RecyclerView.NO_POSITION
    }

    /**
     * ロケーションピッカーを開くためのリスナーを設定
     */
    fun setLocationPickerListener(listenerRef: WeakReference<IMNCMetroExpressLocationPickerListener>) {
        locationPickerListenerRef = listenerRef
    }

    /**
     * フィルター値変更リスナを設定
     */
    fun setOnFilterChangedListener(listener: OnFilterChangedListener?) {
        this.onFilterChangedListener = listener
    }

    /**
     * フィルター名クリックリスナを設定
     */
    fun setOnFilterSectionExpandListener(listener: FilterSectionLayout.OnFilterSectionExpandListener?) {
        this.onFilterSectionExpandListener = listener
    }

    /**
     * フィルターセクションデータを更新
     */
    fun updateFilterSectionData(type: MNCUiFilter.Type, title: String, uiFilters: List<MNCUiFilter>,
                                isTargetToOpen: Boolean, position: Int) {
        // Mutates the existing object in place, and position must be valid. On refresh
        // getItemViewType runs again, so a new type or title can switch the row to another layout.
        val sectionData = get(position)
        sectionData.type = type
        sectionData.title = title
        sectionData.isTargetToOpen = isTargetToOpen
        sectionData.uiFilters = uiFilters

        notifyItemChanged(position)
    }
}
