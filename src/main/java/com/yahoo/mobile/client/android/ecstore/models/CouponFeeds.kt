/*
 * Joins item coupons with their stores to make CouponFeed rows. The rows are built on the first
 * read of feeds and cached in _feeds. updateFeedsWithReceivedStatus then sets each row's received
 * flag in place.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName
import com.yahoo.mobile.client.android.ecstore.datamanager.UserCouponManager
import kotlin.jvm.JvmField

data class CouponFeeds(
    @JvmField val stores: List<Store>? = null,
    @JvmField val items: List<Item>? = null,
    @JvmField val totalItems: Int = 0
) {

    private fun getValidFeeds(): List<CouponFeed> =
        items?.let { items ->
            val storeMap = HashMap<String?, Store>()
            stores?.forEach { store ->
                store.storeId?.let {
                    // Stores with an empty id are skipped, and a later store with the same id
                    // replaces an earlier one. A coupon whose storeId is null or unmatched gets a
                    // null store.
                    if (it.isNotEmpty()) {
                        storeMap[it] = store
                    }
                }
            }

            // Items with no content or no coupon are dropped, so feeds can be shorter than items.
            val itemCoupons = items.map { it.content?.coupon }.filterNotNull()
            itemCoupons.map { coupon ->
                val store = storeMap[coupon.storeId]
                CouponFeed(store, coupon, false)
            }
        } ?: emptyList()

    private var _feeds: List<CouponFeed>? = null
    val feeds: List<CouponFeed>
        get() {
            // An empty list is cached too, so this getter rebuilds only when the cache is null.
            if (_feeds == null) {
                _feeds = getValidFeeds()
            }
            return _feeds.orEmpty()
        }

    fun updateFeedsWithReceivedStatus(tempReceivedCouponIds: Set<String>) {
        // Unlike the getter, this also rebuilds an empty cache before marking rows received.
        if (_feeds.isNullOrEmpty()) {
            _feeds = getValidFeeds()
        }
        _feeds?.forEach { feed ->
            feed.couponReceived = UserCouponManager.isReceived(feed.couponId) ||
                    tempReceivedCouponIds.contains(feed.couponId)
        }
    }

    data class Store(
        val storeId: String? = null,
        val iconUrl: String? = null
    )

    data class Item(
        val content: Content? = null
    ) {

        data class Content(
            @SerializedName("ecouponActivity") val coupon: Coupon? = null
        )

    }

}
