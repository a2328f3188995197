/*
 * Feeds a RecyclerView with price comparison results: an optional hot-products header and one
 * carousel row, then a more-products header and the product rows, plus a loading-more row handled
 * by the base adapter. setSearchResultData rebuilds the list from scratch, and appendData(result)
 * adds later pages only once a search has stored its condition. Each row's view type comes from
 * the item's class and id, and that view type in turn picks the stable id and the holder. The
 * hot-products holder's state is saved by adapter position when it is recycled, then restored once
 * on its next bind. Header holders hold the click listener only while attached.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter

import android.content.Context
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreAdapter
import com.yahoo.mobile.client.android.monocle.adapter.LoadingMoreData
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ChartDdViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HeaderViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.HotProductsViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder.ProductViewHolder
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

import hugo.weaving.DebugLog

import java.util.LinkedHashMap

class PriceCompareProductAdapter(
  val context: Context
) :
  LoadingMoreAdapter() {

  /**
   * Type 0 is the loading-more row and 1 is an ordinary product, so the constants here start at 2;
   * the id strings mark synthetic rows that are built as products.
   */
  companion object {
    const val VIEW_TYPE_HEADER = 2
    const val VIEW_TYPE_HOT_PRODUCTS = 3
    const val VIEW_TYPE_CHART_DD = 4

    const val PRODUCT_ID_HEADER_HOT_PRODUCTS = "header_hot_products"
    const val PRODUCT_ID_HEADER_MORE_PRODUCTS = "header_more_products"
    const val PRODUCT_ID_CHART_DD = "chart_dd"
    private const val PRODUCT_ID_HOT_PRODUCTS = "hot_products"
  }

  // Preserving state data from HotProducts' viewHolder
  private val itemStatus = LinkedHashMap<Int, Parcelable?>()

  /**
   * Handed to each HeaderViewHolder when it attaches and taken back when it detaches.
   */
  internal var onFeebeeUrlClickListener: View.OnClickListener? = null
  private var conditionData: MNCPartnerSearchConditionData? = null
  private var originalCondition: MNCPartnerSearchConditionData? = null
  private var trackingParams: MNCTrackingParams? = null

  private val viewHolderFactory = ViewHolderFactory(context)

  var displayMode = MNCDisplayMode.Grid
  var searchResult: PriceCompareResult? = null
    private set
  var totalCount: Int = 0

  init {
    // Stable ids depend on getItemId giving each row the same id across rebinds, which is why
    // products are keyed by URL or id rather than by position.
    setHasStableIds(true)
  }

  fun clearData() {
    searchResult = null

    // The count is read before clear() so the removal covers the old range, e.g. 12 rows gives
    // notifyItemRangeRemoved(0, 12).
    itemCount.let {
      clear()
      notifyItemRangeRemoved(0, it)
    }
  }

  override fun getItemCount() = size

  /**
   * Products are keyed by the hash of itemUrl, falling back to the hash of id. Header rows are
   * keyed by the hash of their id. Every other row uses its view type as its id.
   */
  override fun getItemId(position: Int): Long {
    return when (getItemViewType(position)) {
      1 -> {
        val product = getOrNull(position) as? MNCPriceCompareProduct
          ?: return getItemViewType(position).toLong()

        val productId = product.id
        val itemUrl = product.itemUrl

        if (itemUrl.isNullOrEmpty().not()) {
          itemUrl!!.hashCode().toLong()
        } else {
          productId.hashCode().toLong()
        }
      }
      // If the row is not a product, the null id hashes to 0.
      VIEW_TYPE_HEADER -> (getOrNull(position) as? MNCPriceCompareProduct)?.id.hashCode().toLong()
      else -> getItemViewType(position).toLong()
    }
  }

  override fun getItemViewType(position: Int): Int {
    // Positions past the end map to -1, and so do unknown item classes.
    val view = getOrNull(position) ?: return -1

    return when (view) {
      is LoadingMoreData -> 0
      is MNCPriceCompareProduct -> when (view.id) {
        PRODUCT_ID_HOT_PRODUCTS -> VIEW_TYPE_HOT_PRODUCTS
        PRODUCT_ID_CHART_DD -> VIEW_TYPE_CHART_DD
        PRODUCT_ID_HEADER_MORE_PRODUCTS -> VIEW_TYPE_HEADER
        PRODUCT_ID_HEADER_HOT_PRODUCTS -> VIEW_TYPE_HEADER
        else -> 1
      }
      else -> -1
    }
  }

  fun notifyLoadMoreStarted() {
    totalCount = 0
  }

  /**
   * Replaces the current items with the hot products section followed by the search result products
   */
  @DebugLog
  fun setSearchResultData(
    result: PriceCompareResult,
    originalCondition: MNCPartnerSearchConditionData,
    currentCondition: MNCPartnerSearchConditionData,
    trackingParams: MNCTrackingParams
  ) {
    clearData()
    this.originalCondition = originalCondition
    this.conditionData = currentCondition
    this.searchResult = result
    this.trackingParams = trackingParams

    // A null or empty hot list adds nothing; otherwise it adds exactly two rows, the titled header
    // and one placeholder.
    val hotProductsData = result.hotProducts?.let {
      if (it.isNotEmpty()) {
        listOf<Any>(
            MNCPriceCompareProduct.buildProduct {
              id = PRODUCT_ID_HEADER_HOT_PRODUCTS
              title = string(R.string.ymnc_price_compare_hot_products_title)
            },
            // a placeholder item bound by HotProductsViewHolder to show the hot products
            MNCPriceCompareProduct.buildProduct { id = PRODUCT_ID_HOT_PRODUCTS }
        )
      } else {
        emptyList()
      }
    } ?: emptyList()

    // With 3 hot products and 5 products the list becomes 2 + 6 = 8 rows: two hot rows, then the
    // header and 5 products.
    val mainData = result.products?.let {
      if (it.isNotEmpty()) {
        mutableListOf<Any>(
            MNCPriceCompareProduct.buildProduct {
              id = PRODUCT_ID_HEADER_MORE_PRODUCTS
              title = string(R.string.ymnc_price_compare_more_products_title)
            },
            // the search result products follow the header
            *it.toTypedArray()
        )
      } else {
        emptyList()
      }
    } ?: emptyList()

    appendData(hotProductsData + mainData)
  }

  private fun appendData(newItems: List<Any>) {
    // The loading-more row is hidden before the count is read, so new items are inserted at the
    // true end of the data.
    setLoadingMoreVisible(false)
    // For example, with 8 rows and a page of 5, the adapter reports notifyItemRangeInserted(8, 5).
    val itemCount = itemCount

    addAll(newItems)
    notifyItemRangeInserted(itemCount, newItems.size)
  }

  fun appendData(result: PriceCompareResult) {
    // Pages that arrive before any setSearchResultData call are dropped, since conditionData is
    // set only there.
    if (conditionData == null) {
      return
    }

    appendData(result.products)
  }

  override fun onBindViewHolder(
    holder: RecyclerView.ViewHolder,
    position: Int
  ) {
    // Until setSearchResultData has stored tracking params, no holder is bound at all.
    trackingParams?.let { trackingParams ->
      getOrNull(position)?.let { view ->
        holder.setData(position, view)

        when (holder) {
          is ProductViewHolder -> holder.bindTo(view as MNCPriceCompareProduct)
          is HeaderViewHolder -> holder.bindTo(view as MNCPriceCompareProduct)
          is HotProductsViewHolder -> {
            // The hot carousel binds only when a condition and the result's hot list are both
            // present.
            conditionData?.let { conditionData ->
              searchResult?.let {
                it.hotProducts?.let {
                  // Saved state is taken from itemStatus at the holder's position and removed
                  // straight away, so it is restored only once.
                  holder.bindTo(conditionData, it, trackingParams, itemStatus[holder.adapterPosition])
                  itemStatus.remove(holder.adapterPosition)
                }
              }
            }
          }
          is ChartDdViewHolder -> {
            holder.bindTo(view as MNCPriceCompareProduct)
          }
        }
      }
    }
  }

  override fun onCreateViewHolder(
    parent: ViewGroup,
    viewType: Int
  ): RecyclerView.ViewHolder {
    val holder = when (viewType) {
      0 -> createLoadingMoreViewHolder(parent)
      VIEW_TYPE_HEADER -> HeaderViewHolder(parent)
      VIEW_TYPE_HOT_PRODUCTS -> HotProductsViewHolder(parent)
      VIEW_TYPE_CHART_DD -> ChartDdViewHolder(parent)
      else -> viewHolderFactory.createProductViewHolder(parent, displayMode)
    }

    configuration.applyTo(holder)
    return holder
  }

  override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
    super.onViewAttachedToWindow(holder)

    when (holder) {
      is HeaderViewHolder -> holder.onFeebeeUrlClicked = onFeebeeUrlClickListener
    }
  }

  /**
   * Clearing the listener on detach keeps off-screen headers from holding it.
   */
  override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
    super.onViewDetachedFromWindow(holder)

    when (holder) {
      is HeaderViewHolder -> holder.onFeebeeUrlClicked = null
    }
  }

  /**
   * Only a HotProductsViewHolder with non-null saved state is recorded, keyed by its adapter
   * position, for onBindViewHolder to pick up.
   */
  override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
    val viewState = when (holder) {
      is HotProductsViewHolder -> holder.savedInstanceState
      else -> null
    }

    if (viewState != null) {
      itemStatus[holder.adapterPosition] = viewState
    }
  }

  /**
   * Stores the listener only; headers that are already attached keep their old one until they are
   * attached again.
   */
  fun setOnFeebeeUrlClickListener(listener: View.OnClickListener) {
    onFeebeeUrlClickListener = listener
  }
}
