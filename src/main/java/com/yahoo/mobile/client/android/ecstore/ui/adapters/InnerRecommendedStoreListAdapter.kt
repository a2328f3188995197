/*
 * Feeds a RecyclerView of recommended stores topped by a fixed login-reminder header, so each data
 * row sits at adapter position index + 1. addAll sorts stores into two product-grid row kinds by
 * tagging each with a view type, and insertSimilarStores splices in similar-stores rows.
 * getItemViewType reads the stored tag back for onCreateViewHolder and onBindViewHolder.
 * Similar-stores rows report clicks and scroll state back to the adapter, which keeps that state
 * for recycled holders and passes click and collection events to a weakly held listener. The
 * mutators never notify RecyclerView, so callers must.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.collection.SparseArrayCompat
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.core.databinding.StoItemHeaderLoginReminderBinding
import com.yahoo.mobile.client.android.ecstore.listener.OnStoreCollectionChangedListener
import com.yahoo.mobile.client.android.ecstore.models.ECDataModel
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.ui.RecommendedStoreData
import com.yahoo.mobile.client.android.ecstore.ui.SimilarStoreLinearLayout
import com.yahoo.mobile.client.android.ecstore.ui.SimilarStoreLinearLayout.ScrollInformation
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.BaseDataAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import java.lang.ref.WeakReference

class InnerRecommendedStoreListAdapter : BaseDataAdapter(), ConfigurableAdapter,
    SimilarStoreLinearLayout.OnSimilarStoreItemClickListener,
    SimilarStoreLinearLayout.OnSimilarStoreScrollChangeListener {

    companion object {
        /**
         * View type tags stored on each RecommendedStoreData and read back by getItemViewType; any
         * other value makes onCreateViewHolder throw.
         */
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_SIMILAR_VIEW = 1
        private const val VIEW_TYPE_PROMOTION_WITH_TWO_PRODUCTS = 2
        private const val VIEW_TYPE_SIX_PRODUCTS = 3
        /**
         * Adapter position of the login-reminder header; data rows start at position 1.
         */
        const val HEADER_POSITION = 0
    }

    /**
     * Held weakly so the adapter does not keep its listener alive; before one is set or once it is
     * collected, every forwarded event is silently dropped.
     */
    private var recommendedStoreListAdapterListenerRef: WeakReference<RecommendedStoreListAdapterListener>? = null
    private val configurableAdapter = DefaultConfigurableAdapter()
    private val dataList = mutableListOf<RecommendedStoreData>()

    /**
     * Scroll information of each Similar Stores row, keyed by the hash code of its data.
     */
    private val similarStoreScrollPositionMap =
        SparseArrayCompat<ScrollInformation>()

    /**
     * Shared with the Similar Stores view holders to remember which rows have already been animated.
     */
    private val hasAnimatedSimilarStoreSet = hashSetOf<Int>()

    /**
     * The value will be set to false after the onBindViewHolder() has been called once.
     */
    private var firstTimeShown = true

    /**
     * Given to both product-grid holder kinds in onCreateViewHolder so collection changes from any
     * of those rows reach whichever listener is current.
     */
    private val handleStoreCollectionChangedListener =
        OnStoreCollectionChangedListener { view, store, isCollected ->
            recommendedStoreListAdapterListenerRef?.get()?.onStoreCollectionChanged(view, store, isCollected)
        }

    /**
     * The visibility of the header
     */
    internal var headerVisibility: Int = View.VISIBLE

    /**
     * Builds a product-grid holder showing numberOfPreviewProducts previews, with update time and
     * promotion info turned off and both the grid and the store info clickable.
     */
    private fun createRecommendedStoreViewHolder(
        parent: ViewGroup,
        numberOfPreviewProducts: Int
    ): StoProductGridViewHolder {
        return StoProductGridViewHolder(parent)
            .setProductCount(numberOfPreviewProducts)
            .setEnableUpdateTime(false)
            .setEnablePromotionInfo(false)
            .setProductGridClickable(true)
            .setStoreInfoClickable(true)
    }

    /**
     * Add all recommended datalist. Any other type of data will be ignored.
     */
    fun addAll(recommendedStoreDataList: List<RecommendedStoreData>) {
        // The promotion check runs first, so data qualifying for both layouts becomes a
        // two-product promotion row; data matching neither is dropped.
        recommendedStoreDataList.forEach {
            when {
                it.shouldDisplayAsPromotionWithTwoProducts() -> {
                    dataList.add(it.setViewType(VIEW_TYPE_PROMOTION_WITH_TWO_PRODUCTS))
                }
                it.shouldDisplayAsSixProducts() -> {
                    dataList.add(it.setViewType(VIEW_TYPE_SIX_PRODUCTS))
                }
            }
        }
    }

    /**
     * Empties the rows but keeps the header, the scroll map and the animated set.
     */
    fun clear() {
        dataList.clear()
    }

    override fun getData(position: Int): Any? {
        // Subtracts one for the header, so position 3 reads dataList[2]; the header itself yields
        // null.
        return if (position == HEADER_POSITION) null else dataList[position - 1]
    }

    fun getDataCount(): Int {
        return dataList.size
    }

    override fun getItemCount(): Int {
        // An empty list still yields one item, the header.
        return getDataCount() + 1 // Plus one for header
    }

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            HEADER_POSITION -> {
                // Login reminder
                VIEW_TYPE_HEADER
            }
            else -> {
                val data = getData(position) as? RecommendedStoreData
                data?.getViewType() ?: -1
            }
        }
    }

    /**
     * Returns the index in dataList, or -1 if absent; the matching adapter position is that index
     * plus one.
     */
    fun getPosition(storeData: RecommendedStoreData): Int {
        return dataList.indexOf(storeData)
    }

    fun insertSimilarStores(recommendedStoreData: RecommendedStoreData, insertPosition: Int) {
        // insertPosition is a dataList index, not an adapter position; the inserted data is
        // retagged as a similar-stores row.
        dataList.add(insertPosition, recommendedStoreData.setViewType(VIEW_TYPE_SIMILAR_VIEW))
    }

    fun notifyStoreListCountChanged(totalCount: Int) {
        // Only forwards the count to the listener; the adapter's own rows are unchanged.
        recommendedStoreListAdapterListenerRef?.get()?.onStoreListItemsTotalCountReady(totalCount)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Logs the module display event once per adapter instance, on the first bind of any row,
        // header included.
        if (firstTimeShown) {
            YI13NTracker.logEvent(
                "display_module",
                ECEventParams("recommended_stores", null, null, null, null, 0, 0, null)
            )
            firstTimeShown = false
        }
        super.onBindViewHolder(viewHolder, position)
        val viewType = getItemViewType(position)
        // The header has no data, so it only receives headerVisibility and skips the data binding
        // below.
        if (viewHolder is LoginReminderViewHolder) {
            viewHolder.bindTo(headerVisibility)
            return
        }
        val data = getData(position) as RecommendedStoreData?
        data?.let {
            viewHolder.setData(position, data)
            when (viewType) {
                VIEW_TYPE_SIMILAR_VIEW -> {
                    // Listeners are set again on every bind so a recycled container always reports
                    // back to this adapter.
                    val similarViewHolder = viewHolder as? RecommendedStoreData.SimilarViewHolder
                    similarViewHolder?.let { holder ->
                        holder.similarStoreContainer.setOnSimilarStoreItemClickListener(this)
                        holder.similarStoreContainer.setOnSimilarStoreScrollChangeListener(this)
                    }
                    similarViewHolder?.updateView(data)
                }
                // Both grid kinds bind alike; only the preview count fixed at creation differs.
                VIEW_TYPE_PROMOTION_WITH_TWO_PRODUCTS,
                VIEW_TYPE_SIX_PRODUCTS -> {
                    (viewHolder as? StoProductGridViewHolder)?.bindTo(data)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val viewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> {
                LoginReminderViewHolder(parent)
            }
            VIEW_TYPE_PROMOTION_WITH_TWO_PRODUCTS -> {
                // The promotion layout gets three preview products, the six-product layout six.
                createRecommendedStoreViewHolder(parent, 3).apply {
                    setOnStoreCollectionChangedListener(handleStoreCollectionChangedListener)
                }
            }
            VIEW_TYPE_SIX_PRODUCTS -> {
                createRecommendedStoreViewHolder(parent, 6).apply {
                    setOnStoreCollectionChangedListener(handleStoreCollectionChangedListener)
                }
            }
            VIEW_TYPE_SIMILAR_VIEW -> {
                // Every similar-stores holder gets the same animated set and scroll map, so that
                // state outlives recycling and is shared across rows.
                RecommendedStoreData.SimilarViewHolder(
                    layoutInflater.inflate(R.layout.sto_item_recommended_similar_store, parent, false),
                    hasAnimatedSimilarStoreSet,
                    similarStoreScrollPositionMap
                )
            }
            else -> {
                throw IllegalStateException("unsupported view type $viewType")
            }
        }
        // Applies the shared configuration to every new holder, the header included.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onSimilarStoreItemClick(view: View, recommendSourceStore: ECStore, store: ECStore) {
        recommendedStoreListAdapterListenerRef?.get()
            ?.onSimilarStoreItemClick(view, recommendSourceStore, store)
    }

    override fun onSimilarStoreScrollChanged(
        data: ECDataModel,
        scrollInformation: ScrollInformation
    ) {
        // Overwrites any earlier entry for the same data; distinct models with equal hash codes
        // share one entry.
        similarStoreScrollPositionMap.put(data.hashCode(), scrollInformation)
    }

    fun setRecommendedStoreListAdapterListener(listener: RecommendedStoreListAdapterListener) {
        recommendedStoreListAdapterListenerRef = WeakReference(listener)
    }

    override val configuration: AdapterConfiguration get() {
        return configurableAdapter.configuration
    }

    /**
     * Header row holder; it carries no data and only toggles visibility.
     */
    private class LoginReminderViewHolder(private val binding: StoItemHeaderLoginReminderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        constructor(parent: ViewGroup) : this(
            StoItemHeaderLoginReminderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )

        fun bindTo(headerVisibility: Int) {
            // Only the content layout's visibility changes; the holder's root view stays in the
            // list.
            binding.contentLayout.visibility = headerVisibility
        }
    }
}
