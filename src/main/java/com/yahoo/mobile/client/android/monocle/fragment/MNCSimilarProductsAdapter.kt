/*
 * Drives a RecyclerView of similar products, where the adapter is itself a MutableList whose
 * operations all forward to a DefaultDataSet, so whatever is added to it is exactly what the list
 * shows. Callers store raw products with setUnsortedProducts, then addProductsWithHeaders appends
 * an optional sort bar, the products ordered by sortType, and an optional image search entrance.
 * getItemViewType maps each item plus displayMode to a view type, and spanSizeLookup uses that to
 * let products share a row while other rows span it. Selection and sort bar changes are pushed as
 * payloads, so only the affected holder state is updated instead of a full rebind.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultDataSet
import com.yahoo.mobile.client.android.libs.planeswalker.listing.getConfiguration
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.adapter.holder.SimilarProductsImageSearchEntranceViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.model.MNCImageType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.ImageSearchEntrance
import com.yahoo.mobile.client.android.monocle.uimodel.SortBar
import com.yahoo.mobile.client.android.monocle.util.StringUtils
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCOnFilterConfirmListener

import kotlin.math.max

/**
 * Implements MutableList<Any>, so list calls such as add or get on the adapter edit or read its
 * displayed items directly.
 */
class MNCSimilarProductsAdapter(private val property: MNCAppProperty) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    ConfigurableAdapter,
    MutableList<Any> {

    companion object {
        /**
         * Product items map to the grid or list type depending on displayMode; the other two types
         * come from the SortBar and ImageSearchEntrance items.
         */
        const val VIEW_TYPE_PRODUCT_GRID = 1
        const val VIEW_TYPE_PRODUCT_LIST = 2
        const val VIEW_TYPE_SORT_BAR = 3
        const val VIEW_TYPE_IMAGE_SEARCH_ENTRANCE = 4

        private const val GRID_COLUMNS = 3
    }

    var displayMode: MNCDisplayMode = MNCDisplayMode.Grid
    var sortType: MNCSimilarProductsSortType = MNCSimilarProductsSortType.Relevant
    var enableSortBar = true

    /**
     * Gives products one span each and every other row numColumns spans. In Grid mode numColumns
     * is 3, so the sort bar fills a whole row and products sit three per row. In List mode every
     * span is 1 of 1.
     */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = when (getItemViewType(position)) {
            VIEW_TYPE_PRODUCT_GRID, VIEW_TYPE_PRODUCT_LIST -> 1
            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE -> numColumns
            else -> numColumns
        }
    }

    /**
     * Source of the configuration applied to every new holder in onCreateViewHolder.
     */
    private val configurableAdapter = DefaultConfigurableAdapter()
    private val dataSet = DefaultDataSet<Any>()
    /**
     * Must be set before a sort bar holder is created, because onCreateViewHolder passes it
     * through requireNotNull, which throws when it is null.
     */
    private var filterConfirmListener: IMNCOnFilterConfirmListener? = null

    /**
     * Keeps products in their given order; sorting builds a new list, so choosing Relevant again
     * restores this order.
     */
    private val unsortedProducts = mutableListOf<MNCProduct>()
    /**
     * Stored so that a full bind of the sort bar uses the latest offset, not only the payload
     * update.
     */
    private var slideOffset = 0F
    private var isInSelectionMode = false
    var enableImageSearchEntrance = false

    /**
     * Appends to the current items without clearing them first, so calling it twice duplicates
     * rows.
     */
    fun addProductsWithHeaders() {
        if (enableSortBar) {
            add(SortBar)
        }
        when (sortType) {
            MNCSimilarProductsSortType.Relevant ->
                unsortedProducts
            MNCSimilarProductsSortType.PriceAsc -> {
                // Parses each product's first price once, keyed by id, instead of on every
                // comparison; with duplicate ids the last product's price wins.
                val prices = ProductPricePresentSpecFactory(property)
                    .let { factory -> unsortedProducts.associate { it.id to StringUtils.parsePrice(factory.create(it).price1) } }
                // A product with no price entry sorts as 0. For prices 300, 120 and 450 the order
                // becomes 120, 300, 450; the sort is stable, so equal prices keep their original
                // order.
                unsortedProducts.sortedBy { prices[it.id] ?: 0F }
            }
            MNCSimilarProductsSortType.PriceDesc -> {
                val prices = ProductPricePresentSpecFactory(property)
                    .let { factory -> unsortedProducts.associate { it.id to StringUtils.parsePrice(factory.create(it).price1) } }
                unsortedProducts.sortedByDescending { prices[it.id] ?: 0F }
            }
        }.also { addAll(it) }
        if (enableImageSearchEntrance) {
            add(ImageSearchEntrance(displayMode))
        }
    }

    /**
     * Taken from the first unsorted product, and an empty string when there are none.
     */
    val ccode: String
        get() = unsortedProducts.firstOrNull()?.ccode.orEmpty()

    override fun getItemCount() = size

    /**
     * Throws for any item that is not a product, sort bar or image search entrance.
     */
    override fun getItemViewType(position: Int) =
        when (val item = get(position)) {
            is MNCProduct -> when (displayMode) {
                MNCDisplayMode.Grid -> VIEW_TYPE_PRODUCT_GRID
                MNCDisplayMode.List -> VIEW_TYPE_PRODUCT_LIST
            }
            is SortBar -> VIEW_TYPE_SORT_BAR
            is ImageSearchEntrance -> VIEW_TYPE_IMAGE_SEARCH_ENTRANCE
            else -> error("Unsupported view type at $position")
        }

    val numColumns: Int
        get() = when (displayMode) {
            MNCDisplayMode.Grid -> GRID_COLUMNS
            MNCDisplayMode.List -> 1
        }

    // Number of items placed before the first product
    private val headerCount: Int
        get() = takeWhile { it !is MNCProduct }.size

    val productCount: Int
        get() = count { it is MNCProduct }

    /**
     * Converts an adapter position into an index among products. With a sort bar, adapter position
     * 4 gives 3, and position 0, the sort bar itself, is clamped to 0.
     */
    fun getProductPosition(adapterPosition: Int) = max(0, adapterPosition - headerCount)

    /**
     * Checks the stored products, not the items currently shown.
     */
    fun hasProductWithTargetType(value: String): Boolean = unsortedProducts.any { it.targetType == value }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val holder: RecyclerView.ViewHolder = when (viewType) {

            // Both product holder types share the same lazily created price and promo image
            // factories.
            VIEW_TYPE_PRODUCT_GRID ->
                MNCSimilarProductGridViewHolder(parent)
                    .also { it.pricePresentSpecFactory = pricePresentSpecFactory }
                    .also { it.topPromoImagePresentSpecFactory = topPromoImagePresentSpecFactory }

            VIEW_TYPE_PRODUCT_LIST ->
                MNCSimilarProductListViewHolder(parent)
                    .also { it.pricePresentSpecFactory = pricePresentSpecFactory }
                    .also { it.topPromoImagePresentSpecFactory = topPromoImagePresentSpecFactory }

            VIEW_TYPE_SORT_BAR ->
                MNCSimilarProductSortBarViewHolder(parent)
                    .also { it.setOnFilterConfirmListener(requireNotNull(filterConfirmListener)) }

            VIEW_TYPE_IMAGE_SEARCH_ENTRANCE ->
                SimilarProductsImageSearchEntranceViewHolder(parent)

            else -> error("Unsupported viewType: $viewType")
        }

        configuration.applyTo(holder)

        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // setData records the position and item on the holder; UpdateAllSelectedProductsPayload
        // later reads the item back from the holder's configuration.
        val data = get(position)
        holder.setData(position, data)
        when (holder) {
            is MNCSimilarProductGridViewHolder -> {
                val product = data as MNCProduct
                holder.bindTo(product)
                holder.setIsInSelectionMode(isInSelectionMode)
                // Selection is read from MNCProductsComparisonManager on each full bind, not
                // stored in the adapter.
                holder.setIsSelected(MNCProductsComparisonManager.isProductContains(product))
            }
            is MNCSimilarProductListViewHolder -> {
                val product = data as MNCProduct
                holder.bindTo(product)
                holder.setIsInSelectionMode(isInSelectionMode)
                holder.setIsSelected(MNCProductsComparisonManager.isProductContains(product))
            }
            is MNCSimilarProductSortBarViewHolder -> holder.bindTo(sortType, slideOffset)
        }
    }

    /**
     * An empty payload list means a full bind. Otherwise each payload updates only its part of the
     * holder, and any payload of an unknown type is ignored.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            for (payload in payloads) {
                if (payload is UpdateSortBarMarginPayload) {
                    payload.applyTo(holder)
                } else if (payload is UpdateInSelectionModePayload) {
                    payload.applyTo(holder)
                } else if (payload is UpdateProductSelectedPayload) {
                    payload.applyTo(holder)
                } else if (payload is UpdateAllSelectedProductsPayload) {
                    payload.applyTo(holder)
                }
            }
        }
    }

    /**
     * Stores the flag first so later full binds agree with it, then sends the payload to every
     * item; non-product holders ignore it.
     */
    fun setIsInSelectionMode(isEnabled: Boolean) {
        isInSelectionMode = isEnabled
        notifyItemRangeChanged(0, itemCount, UpdateInSelectionModePayload(isEnabled))
    }

    /**
     * Expects an adapter position. Only the visible holder changes; a later full bind takes the
     * state from MNCProductsComparisonManager.
     */
    fun setIsSelected(position: Int, isSelected: Boolean) {
        notifyItemChanged(position, UpdateProductSelectedPayload(isSelected))
    }

    fun setOnFilterConfirmListener(listener: IMNCOnFilterConfirmListener?) {
        filterConfirmListener = listener
    }

    /**
     * Replaces the stored products only; shown items change only when addProductsWithHeaders is
     * called.
     */
    fun setUnsortedProducts(products: List<MNCProduct>) {
        unsortedProducts.clear()
        unsortedProducts.addAll(products)
    }

    /**
     * Makes every product holder query MNCProductsComparisonManager again for its selected state.
     */
    fun updateSelectedProducts() {
        notifyItemRangeChanged(0, itemCount, UpdateAllSelectedProductsPayload())
    }

    /**
     * The offset is saved even when no sort bar is shown, so one added later binds with it.
     */
    fun updateSortBarMargin(slideOffset: Float) {
        this.slideOffset = slideOffset
        val headerIndex = indexOfFirst { it is SortBar }
        if (headerIndex == -1) return
        notifyItemChanged(headerIndex, UpdateSortBarMarginPayload(slideOffset))
    }

    override val configuration: AdapterConfiguration
        get() = configurableAdapter.configuration

    private class UpdateSortBarMarginPayload(
        private val slideOffset: Float
    ) {

        fun applyTo(holder: RecyclerView.ViewHolder) {
            // Any holder other than the sort bar is left unchanged.
            val headerHolder = holder as? MNCSimilarProductSortBarViewHolder ?: return
            headerHolder.updateMargin(slideOffset)
        }
    }

    private class UpdateInSelectionModePayload(
        private val isInSelectionMode: Boolean
    ) {

        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCSimilarProductGridViewHolder -> {
                    holder.setIsInSelectionMode(isInSelectionMode)
                }
                is MNCSimilarProductListViewHolder -> {
                    holder.setIsInSelectionMode(isInSelectionMode)
                }
            }
        }
    }

    private class UpdateProductSelectedPayload(
        private val isSelected: Boolean
    ) {

        fun applyTo(holder: RecyclerView.ViewHolder) {
            when (holder) {
                is MNCSimilarProductGridViewHolder -> {
                    holder.setIsSelected(isSelected)
                }
                is MNCSimilarProductListViewHolder -> {
                    holder.setIsSelected(isSelected)
                }
            }
        }
    }

    private class UpdateAllSelectedProductsPayload {

        fun applyTo(holder: RecyclerView.ViewHolder) {
            // Has no state of its own; it takes the product that onBindViewHolder stored on the
            // holder and skips holders whose data is not a product.
            val data = holder.getConfiguration().data as? MNCProduct ?: return
            when (holder) {
                is MNCSimilarProductGridViewHolder -> {
                    holder.setIsSelected(MNCProductsComparisonManager.isProductContains(data))
                }
                is MNCSimilarProductListViewHolder -> {
                    holder.setIsSelected(MNCProductsComparisonManager.isProductContains(data))
                }
            }
        }
    }

    /**
     * Created when the first product holder is made, then shared by all of them.
     */
    private val pricePresentSpecFactory: ProductPricePresentSpecFactory by lazy {
        ProductPricePresentSpecFactory(property)
    }

    private val topPromoImagePresentSpecFactory: ProductTopPromoImagePresentSpecFactory by lazy {
        ProductTopPromoImagePresentSpecFactory(property, ImageView.ScaleType.FIT_CENTER, MNCImageType.Small)
    }

    /**
     * Every list operation goes straight to dataSet and none calls a notify method.
     */
    override fun add(index: Int, element: Any) = dataSet.add(index, element)
    override fun add(element: Any) = dataSet.add(element)
    override fun addAll(index: Int, elements: Collection<Any>) = dataSet.addAll(index, elements)
    override fun addAll(elements: Collection<Any>) = dataSet.addAll(elements)
    override fun clear() = dataSet.clear()
    override fun contains(element: Any) = dataSet.contains(element)
    override fun containsAll(elements: Collection<Any>) = dataSet.containsAll(elements)
    override fun get(index: Int) = dataSet[index]
    override fun indexOf(element: Any) = dataSet.indexOf(element)
    override fun isEmpty() = dataSet.isEmpty()
    override fun iterator() = dataSet.iterator()
    override fun lastIndexOf(element: Any) = dataSet.lastIndexOf(element)
    override fun listIterator() = dataSet.listIterator()
    override fun listIterator(index: Int) = dataSet.listIterator(index)
    override fun remove(element: Any) = dataSet.remove(element)
    override fun removeAll(elements: Collection<Any>) = dataSet.removeAll(elements)
    override fun removeAt(index: Int) = dataSet.removeAt(index)
    override fun retainAll(elements: Collection<Any>) = dataSet.retainAll(elements)
    override fun set(index: Int, element: Any) = dataSet.set(index, element)
    override fun subList(fromIndex: Int, toIndex: Int) = dataSet.subList(fromIndex, toIndex)

    override val size
        get() = dataSet.size
}
