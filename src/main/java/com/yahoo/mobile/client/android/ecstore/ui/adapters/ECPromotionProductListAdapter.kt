/*
 * Loads a promotion's products page by page through EndlessAdapter. cacheInBackground fetches a
 * page of 20 into cachedPromotionProducts. appendCachedData then moves that page into dataAdapter
 * and records the total from the first page. hasMoreData compares the loaded count with that
 * total. Category and sort changes queue a reset Runnable, which onPreRefreshData runs before
 * refreshData reloads. The header at position 0 is updated through the setPromotion setters, which
 * mark dirty flags.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.View
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.lifecycle.LifecycleOwner
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECGroups
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.ECShoppingCart
import com.yahoo.mobile.client.android.ecstore.models.ECStore
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.PromotionProducts
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClientAdapter
import com.yahoo.mobile.client.android.ecstore.ui.PromotionDetailHeaderLayout
import com.yahoo.mobile.client.android.ecshopping.adapters.endless.EndlessAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.AdapterEventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import java.lang.ref.WeakReference

class ECPromotionProductListAdapter(
    lifecycleOwner: LifecycleOwner,
    private val storeId: String,
    private val promotionId: String,
    shoppingCart: ECShoppingCart,
    private val dataAdapter: ECPromotionProductListDataAdapter = ECPromotionProductListDataAdapter(shoppingCart)
) : EndlessAdapter(lifecycleOwner, dataAdapter) {

    /**
     * Holds the last fetched page between cacheInBackground and appendCachedData; it is cleared
     * once a non-empty page has been appended.
     */
    private var cachedPromotionProducts: PromotionProducts? = null
    /**
     * Null means the total is unknown. It is set from the first page after each reset, and
     * hasMoreData treats null as more data.
     */
    private var totalCount: Int? = null
    var categoryId: String? = null
        private set
    private var sortBy: String? = null
    private var sortOrder: String? = null
    /**
     * Listeners are held weakly so this adapter does not keep them alive.
     */
    private var dataReadyListenerRef: WeakReference<DataReadyListener>? = null
    /**
     * Set by the refreshWith methods and run once by onPreRefreshData.
     */
    private var pendingRunOnPreRefresh: Runnable? = null

    override fun appendCachedData() {
        if (cachedPromotionProducts != null && cachedPromotionProducts!!.product != null) {
            // Only the first page after a reset records the total and reports product names. Each
            // name is prefixed with a space, so "A" and "B" give " A B"; null or empty names are
            // skipped.
            if (totalCount == null) {
                totalCount = cachedPromotionProducts!!.total
                val dataReadyListener = dataReadyListenerRef?.get()
                val products = cachedPromotionProducts!!.product
                if (dataReadyListener != null && !products.isNullOrEmpty()) {
                    val builder = StringBuilder()
                    for (productDetails in products) {
                        val productName = productDetails.productName
                        if (productName != null && productName.isNotEmpty()) {
                            builder.append(" $productName")
                        }
                    }
                    dataReadyListener.onDataReady(builder.toString())
                }
            }
            val product = cachedPromotionProducts!!.product
            if (!product.isNullOrEmpty()) {
                // The old count marks where the appended rows start.
                val itemCount = dataAdapter.itemCount
                dataAdapter.addAll(products = product)
                notifyItemRangeChanged(itemCount, dataAdapter.itemCount)
                // The cache is cleared only when the page held products.
                cachedPromotionProducts = null
            }
        }
    }

    override fun cacheInBackground(): Boolean {
        // Offsets are 1-based. A refresh restarts at 1; otherwise loading continues after the
        // loaded products, so 20 loaded gives 21.
        var offset = 1
        if (!isRefreshing) {
            offset = dataAdapter.productItemCount + 1
        }

        val client = ECStoreClientAdapter()
        cachedPromotionProducts = client.getPromotionProductsWithSpecs(
            storeId, promotionId, categoryId,
            sortBy, sortOrder, offset, 20
        )
        // Reports success whenever the product list is non-null, even if it is empty.
        return cachedPromotionProducts?.product != null
    }


    fun eventHub(init: AdapterEventHub.() -> Unit) = dataAdapter.eventHub(init)

    override fun hasMoreData(): Boolean {
        // With a total of 45, 40 loaded gives true and 45 loaded gives false.
        return totalCount == null || dataAdapter.productItemCount < totalCount!!
    }

    fun isLastItem(position: Int): Boolean {
        // True only once every product is loaded and the position is at or past the product count.
        return !hasMoreData() && position >= dataAdapter.productItemCount
    }

    override fun onPreRefreshData() {
        // Runs the queued reset once, right before the refresh reloads data.
        if (pendingRunOnPreRefresh != null) {
            pendingRunOnPreRefresh!!.run()
            pendingRunOnPreRefresh = null
        }
    }


    /**
     * The new category and the cleared data are applied inside the refresh through
     * onPreRefreshData. The notification starts at 1 so the header row is left alone.
     */
    fun refreshWithNewCategory(newCategoryId: String?) {
        pendingRunOnPreRefresh = Runnable {
            categoryId = newCategoryId
            totalCount = null
            dataAdapter.clear()
            notifyItemRangeChanged(1, dataAdapter.itemCount)
        }
        refreshData()
    }

    /**
     * Same deferred reset as refreshWithNewCategory, but it changes the sort instead of the
     * category.
     */
    fun refreshWithSortType(@IdRes sortId: Int) {
        pendingRunOnPreRefresh = Runnable {
            setSort(sortId)
            totalCount = null
            dataAdapter.clear()
            notifyItemRangeChanged(1, dataAdapter.itemCount)
        }
        refreshData()
    }

    fun setDataReadyListener(listener: DataReadyListener) {
        dataReadyListenerRef = WeakReference(listener)
    }

    fun setIsPromotionAvailable(status: Boolean) {
        dataAdapter.isPromotionAvailable = status
    }

    fun setOnPromotionHeaderClickListener(listener: PromotionDetailHeaderLayout.OnPromotionHeaderClickListener) {
        dataAdapter.onPromotionHeaderClickListenerRef = WeakReference(listener)
    }

    /**
     * Each header setter stores its data, marks it dirty and rebinds position 0.
     */
    fun setPromotionCategories(categories: ECGroups?) {
        dataAdapter.headerData.setCategories(categories)
        dataAdapter.headerData.setCategoriesDirty(true)
        notifyItemChanged(0)
    }

    fun setPromotionDetails(promotionDetails: PromotionDetail?) {
        dataAdapter.headerData.setPromotionDetails(promotionDetails)
        dataAdapter.headerData.setPromotionDetailsDirty(true)
        notifyItemChanged(0)
    }

    fun setPromotionStore(store: ECStore?) {
        dataAdapter.headerData.setStore(store)
        dataAdapter.headerData.setStoreDirty(true)
        notifyItemChanged(0)
    }

    fun setSort(@IdRes sortId: Int) {
            // Maps a sort menu id to the sortBy and sortOrder query values. The relevant option
            // and unknown ids clear both values, so no sort is sent.
            if (sortId == R.id.ymnc_filter_sort_popularity_sc) {
            sortBy = "sc_salerank"
            sortOrder = "desc"
            } else if (sortId == R.id.ymnc_filter_sort_publish_desc) {
            sortBy = "starttime"
            sortOrder = "desc"
            } else if (sortId == R.id.ymnc_filter_sort_price_asc) {
            sortBy = "price"
            sortOrder = "asc"
            } else if (sortId == R.id.ymnc_filter_sort_price_desc) {
            sortBy = "price"
            sortOrder = "desc"
            } else if (sortId == R.id.ymnc_filter_sort_product_rating) {
            sortBy = "rating"
            sortOrder = "desc"
            } else if (sortId == R.id.ymnc_filter_sort_product_rating_count) {
            sortBy = "ratingCount"
            sortOrder = "desc"
            } else if (sortId == R.id.ymnc_filter_sort_relevant) {
                sortBy = null
                sortOrder = null
            } else {
                sortBy = null
                sortOrder = null
            }
        }

    /**
     * Receives the space-joined product names from the first page after a reset.
     */
    interface DataReadyListener {
        fun onDataReady(appIndexTitleList: String?)
    }

    class AddToCartArguments(
        val productDetails: ECProductDetails,
        val productImageView: ImageView,
        val itemView: View
    )
}
