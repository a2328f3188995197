/*
 * Feeds a RecyclerView with one price-comparison result: a "powered by" header row, a main-product
 * summary row, then the similar products, with the loading-more row handled by the base class.
 * setData clears the list and appends those items in that order. getItemViewType picks a view type
 * from each item's class, and from the header's reserved id. onCreateViewHolder turns that view
 * type into a holder, and onBindViewHolder casts the item to match that holder. The header's click
 * listener is handed to the holder only while it is attached to the window.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.MainProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.PoweredByViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.SimilarProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MainProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

class SimilarProductAdapter : LoadingMoreAdapter() {

    private var trackingParams: MNCTrackingParams? = null
    private var onFeebeeUrlClickListener: View.OnClickListener? = null

    /**
     * Counts price-compare products but skips the header, which is also an MNCPriceCompareProduct
     * but carries the reserved id.
     */
    val productCount: Int
        get() = filterIsInstance<MNCPriceCompareProduct>().count { it.id != PRODUCT_ID_POWERED_BY }

    override fun getItemCount(): Int {
        return size
    }

    override fun getItemId(position: Int): Long {
        // Every non-product row takes its view type as its id, so the header always gets id 2 and
        // the main product id 3.
        val viewType = getItemViewType(position)
        // Only regular products (view type 1) get a content-based id
        if (viewType != 1) {
            return viewType.toLong()
        }
        val product = getOrNull(position) as? MNCPriceCompareProduct ?: return viewType.toLong()
        val productId = product.id
        val itemUrl = product.itemUrl
        // The item URL is hashed when it is present; otherwise the product id is hashed, and a
        // product with neither gets id 0.
        return if (itemUrl.isNullOrEmpty()) {
            (productId?.hashCode() ?: 0).toLong()
        } else {
            itemUrl.hashCode().toLong()
        }
    }

    override fun getItemViewType(position: Int): Int = when (val item = getOrNull(position)) {
        // A position past the end maps to -1, which onCreateViewHolder's else branch turns into a
        // SimilarProductViewHolder.
        null -> -1
        is LoadingMoreData -> 0
        is MainProduct -> VIEW_TYPE_MAIN_PRODUCT
        is MNCPriceCompareProduct -> {
            // The header is told apart from real products only by its reserved id, since both
            // share the same model class.
            if (item.id == PRODUCT_ID_POWERED_BY) {
                VIEW_TYPE_HEADER
            } else {
                1
            }
        }
        else -> -1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = get(position)
        holder.setData(position, item)
        // These casts hold only while the view-type mapping pairs MainProduct with
        // MainProductViewHolder and products with SimilarProductViewHolder. Loading-more and
        // header holders get only setData.
        if (holder is MainProductViewHolder) {
            holder.bindTo(item as MainProduct)
        } else if (holder is SimilarProductViewHolder) {
            holder.bindTo(item as MNCPriceCompareProduct)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            0 -> createLoadingMoreViewHolder(parent)
            VIEW_TYPE_HEADER -> PoweredByViewHolder(parent)
            VIEW_TYPE_MAIN_PRODUCT -> MainProductViewHolder(parent)
            else -> SimilarProductViewHolder(parent)
        }
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is PoweredByViewHolder) {
            // The listener is copied when the header attaches, so it must be set before the header
            // appears on screen, or it takes effect only after a re-attach.
            holder.onFeebeeUrlClicked = onFeebeeUrlClickListener
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is PoweredByViewHolder) {
            // The listener is cleared on detach, so a detached header holds no click handler.
            holder.onFeebeeUrlClicked = null
        }
    }

    /**
     * Updates the products in this adapter, replacing any existing products.
     */
    fun setData(searchResult: PriceCompareResult, trackingParams: MNCTrackingParams) {
        this.trackingParams = trackingParams
        clearData()
        // The header is a placeholder product whose only content is the reserved id that
        // getItemViewType checks.
        val header = MNCPriceCompareProduct.buildProduct { id = PRODUCT_ID_POWERED_BY }
        val mainProduct = searchResult.convertMainProduct()
        appendData(mutableListOf<Any>().apply {
            add(header)
            add(mainProduct)
            addAll(searchResult.products)
        })
    }

    /**
     * Appends data to the end of this adapter, hiding the loading more indicator.
     */
    fun appendData(newItems: List<Any>) {
        setLoadingMoreVisible(false)
        // The count is read after the loading-more row is hidden, so the insert range starts at
        // the list's current end.
        val previousItemCount = itemCount
        addAll(newItems)
        notifyItemRangeInserted(previousItemCount, newItems.size)
    }

    /**
     * Removes all items from this adapter including the loading more item.
     */
    fun clearData() {
        // The size is captured before clear(), because itemCount reads zero afterwards.
        val size = itemCount
        clear()
        notifyItemRangeRemoved(0, size)
    }

    fun setOnFeebeeUrlClickListener(listener: View.OnClickListener) {
        onFeebeeUrlClickListener = listener
    }

    private fun PriceCompareResult.convertMainProduct() =
        MainProduct(title, image, minPrice, maxPrice, totalProductCount)

    companion object {
        // View types in use: 0 loading more, 1 regular product, 2 header, 3 main product, and -1
        // for anything unrecognised.
        private const val PRODUCT_ID_POWERED_BY = "header_powered_by"
        private const val VIEW_TYPE_HEADER = 2
        private const val VIEW_TYPE_MAIN_PRODUCT = 3
    }

}
