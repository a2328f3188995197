/*
 * Keeps the rows of a price-comparison chart list: a "powered by" header row first, then the chart
 * products, plus loading-more entries from the base adapter. setData clears the rows, adds a
 * synthetic header product and appends the real products through appendData. getItemViewType sorts
 * each row by its item, and that type drives holder creation, binding and stable ids. The header
 * holder gets the URL click listener only while it is attached to the window.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PoweredByViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

/**
 * Adapter for list of the products from the chart feed
 */
class ChartProductAdapter : LoadingMoreAdapter() {

    private var onFeebeeUrlClickListener: View.OnClickListener? = null
    private lateinit var trackingParams: MNCTrackingParams

    /**
     * The old item count is read before addAll, so the insert notice starts at the old end: with 3
     * rows and 2 new items, rows 3 and 4 are reported as inserted.
     */
    fun appendData(newItems: List<Any>) {
        this.setLoadingMoreVisible(false)
        val position = itemCount
        this.addAll(newItems)
        this.notifyItemRangeInserted(position, newItems.size)
    }

    fun clearData() {
        // The count is read before clear, because after clear it would be 0 and the removal notice
        // would cover no rows.
        val itemCount = itemCount
        this.clear()
        this.notifyItemRangeRemoved(0, itemCount)
    }

    override fun getItemCount(): Int {
        return size
    }

    /**
     * Non-product rows use their view type as the id, so the header gets 2, a loading row 0 and an
     * unknown row -1.
     */
    override fun getItemId(position: Int): Long {
        val viewType = getItemViewType(position)

        when (viewType) {
            1 -> {
                // A product row that holds no product also falls back to its view type.
                val product = getOrNull(position) as? MNCPriceCompareProduct ?: return viewType.toLong()

                val id = product.id
                val itemUrl = product.itemUrl
                return if (!itemUrl.isNullOrEmpty()) {
                    // Use the item url as the stable id when present, otherwise the product id.
                    itemUrl.hashCode().toLong()
                } else {
                    // With neither a URL nor an id, every such product shares id 0.
                    id?.hashCode()?.toLong() ?: 0L
                }
            }
            else -> return viewType.toLong()
        }
    }

    /**
     * Returns -1 for a position out of range or an unrecognised item, and onCreateViewHolder turns
     * -1 into a product row.
     */
    override fun getItemViewType(position: Int): Int {
        return getOrNull(position)?.let { item ->
            when {
                item is LoadingMoreData -> 0
                // The header is itself a product, told apart only by its reserved id.
                item is MNCPriceCompareProduct -> when {
                    item.id == PRODUCT_ID_POWERED_BY -> VIEW_TYPE_HEADER
                    else -> 1
                }
                else -> null
            }
        } ?: -1
    }

    /**
     * Leaves out one row for the header that setData always adds first: 5 products give 6 rows and
     * a count of 5.
     */
    val productCount: Int
        get() = size - 1

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = get(position)
        holder.setData(position, data)

        // Only product rows get bindTo, and their data is cast to a product; other holders get
        // setData only.
        when (holder) {
            is ChartProductViewHolder -> holder.bindTo(data as MNCPriceCompareProduct)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder = when (viewType) {
            VIEW_TYPE_HEADER -> PoweredByViewHolder(parent)
            0 -> createLoadingMoreViewHolder(parent)
            else -> ChartProductViewHolder(parent)
        }
        configuration.applyTo(holder)
        return holder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)

        if (holder is PoweredByViewHolder) {
            // The listener is read when the header attaches, so changing it later reaches the
            // header only after it attaches again.
            holder.onFeebeeUrlClicked = onFeebeeUrlClickListener
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)

        if (holder is PoweredByViewHolder) {
            // Clearing the listener on detach stops a recycled header from keeping the listener.
            holder.onFeebeeUrlClicked = null
        }
    }

    fun setData(products: List<MNCPriceCompareProduct>, trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
        this.clearData()

        // The header row is a product built with the reserved id, so getItemViewType gives it the
        // header type.
        val poweredByProduct = MNCPriceCompareProduct.buildProduct { setId(PRODUCT_ID_POWERED_BY) }
        val newData = mutableListOf<Any>()
        newData.add(poweredByProduct)
        newData.addAll(products)
        this.appendData(newData)
    }

    fun setOnFeebeeUrlClickListener(listener: View.OnClickListener) {
        this.onFeebeeUrlClickListener = listener
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 2
        private const val PRODUCT_ID_POWERED_BY = "header_powered_by"
    }
}
