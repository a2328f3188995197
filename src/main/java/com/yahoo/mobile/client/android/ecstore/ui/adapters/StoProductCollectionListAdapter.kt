/*
 * Shows a mixed list of store coupon cards (StoCouponInfo) and products (ECProduct) in one
 * ListAdapter. getItemViewType picks a view type from the item's class and, for coupons, from how
 * many top-product URLs the coupon has. onCreateViewHolder maps that type to a holder class, and
 * onBindViewHolder casts the item back to the type that holder expects. The city/district data is
 * stored by its setter and read only during binding, so rows that are already bound keep the old
 * value until they are rebound. The diff callback treats coupons and products as separate kinds
 * and never matches one against the other.
 */
package com.yahoo.mobile.client.android.ecstore.ui.adapters

import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.EmptyViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.ProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.SmallProductViewHolder
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductCollectionCouponViewHolder
import com.yahoo.mobile.client.android.ecstore.uimodels.StoCouponInfo
import com.yahoo.mobile.client.android.libs.planeswalker.listing.ConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.DefaultConfigurableAdapter
import com.yahoo.mobile.client.android.libs.planeswalker.listing.setData

class StoProductCollectionListAdapter(private val showStoreInfo: Boolean) : ListAdapter<Any, RecyclerView.ViewHolder>(diffCallback), ConfigurableAdapter by DefaultConfigurableAdapter() {

    /**
     * Null until setCityDistrictCollection is called, and passed as-is to product rows.
     */
    private var cityDistrictCollection: ECCityDistrictCollection? = null

    /**
     * Calls no notify method, so only rows bound after this call see the new value.
     */
    fun setCityDistrictCollection(cityDistrictCollection: ECCityDistrictCollection?) {
        this.cityDistrictCollection = cityDistrictCollection
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return when {
            item is StoCouponInfo -> {
                // Examples: 0 URLs gives COUPON_0, 1 gives COUPON_1 and 4 gives COUPON_4. Counts
                // of 2, 3 or 5 and above fall back to COUPON_1.
                val productSize = item.getStoreTopProductUrls().size
                when (productSize) {
                    0 -> VIEW_TYPE_COUPON_0_PRODUCT
                    1 -> VIEW_TYPE_COUPON_1_PRODUCT
                    4 -> VIEW_TYPE_COUPON_4_PRODUCTS
                    else -> VIEW_TYPE_COUPON_1_PRODUCT
                }
            }
            // Any other item class throws, so submitted lists must contain only these two types.
            item is ECProduct -> VIEW_TYPE_PRODUCT_ITEM
            else -> throw IllegalStateException("Unsupported view type at position: $position")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // getItem on a ListAdapter returns a non-null element here. The let only scopes the item
        // for the branches below.
        getItem(position)?.let {
            holder.setData(position, it)
            when (holder) {
                is StoProductCollectionCouponViewHolder -> {
                    // This cast holds because coupon holders are created only for view types that
                    // getItemViewType derives from StoCouponInfo items.
                    val info = it as StoCouponInfo
                    // An EmptyViewHolder (a coupon with no products) matches neither branch, so it
                    // only receives setData.
                    holder.bindTo(info, info.isVisible)
                    // Clearing the flag makes the next diff treat this coupon as unchanged until
                    // something marks it dirty again.
                    info.isDirty = false
                }
                is SmallProductViewHolder -> {
                    val product = it as ECProduct
                    // showStoreInfo comes from the constructor and is the same for every product
                    // row.
                    holder.bindTo(
                        product,
                        cityDistrictCollection,
                        false,
                        showStoreInfo,
                        false,
                        ProductViewHolder.ActionType.ADD_TO_CART
                    )
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            // Coupons without top products get an empty holder, so they take up a row but show
            // nothing from this adapter.
            VIEW_TYPE_COUPON_0_PRODUCT -> EmptyViewHolder(parent)
            VIEW_TYPE_COUPON_1_PRODUCT -> StoProductCollectionCouponViewHolder(parent)
                .setProductCount(1)
            VIEW_TYPE_COUPON_4_PRODUCTS -> StoProductCollectionCouponViewHolder(parent)
                .setProductCount(4)
            VIEW_TYPE_PRODUCT_ITEM -> SmallProductViewHolder(parent)
            else -> throw IllegalStateException("unsupported view type " + viewType)
        }

        // Applied to every holder type, including the empty one.
        configuration.applyTo(viewHolder)
        return viewHolder
    }

    companion object {

        /**
         * These values only need to be distinct from one another. They are set here and read back
         * by onCreateViewHolder.
         */
        private const val VIEW_TYPE_COUPON_0_PRODUCT = 1
        private const val VIEW_TYPE_COUPON_1_PRODUCT = 2
        private const val VIEW_TYPE_COUPON_4_PRODUCTS = 3
        private const val VIEW_TYPE_PRODUCT_ITEM = 4

        private val diffCallback = object : DiffUtil.ItemCallback<Any>() {
            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                // Coupon contents are judged only by their dirty flags. A coupon with the same
                // activityId is redrawn only when either side is marked dirty.
                return if (oldItem is StoCouponInfo &&
                    newItem is StoCouponInfo
                ) {
                    // compare isDirty only
                    !oldItem.isDirty && !newItem.isDirty
                } else if (oldItem is ECProduct && newItem is ECProduct) {
                    // Only name and price are compared, so other product fields can change without
                    // the row being rebound.
                    oldItem.productName == newItem.productName &&
                        oldItem.price == newItem.price
                } else {
                    false
                }
            }

            // Items of different classes are never the same item, so replacing a coupon with a
            // product at the same position is treated as a remove plus an insert.
            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                return if (oldItem is StoCouponInfo &&
                    newItem is StoCouponInfo
                ) {
                    oldItem.coupon.activityId == newItem.coupon.activityId
                } else if (oldItem is ECProduct &&
                    newItem is ECProduct
                ) {
                    oldItem.productId == newItem.productId
                } else {
                    false
                }
            }
        }
    }
}
