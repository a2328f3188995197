/*
 * Holds a total count and an optional mutable coupon list that callers edit through
 * DataCollectionEditor.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.yahoo.mobile.client.android.ecshopping.datamanager.DataCollectionEditor

data class StoreCoupons(
    @JvmField val total: Int = 0,

    @JvmField val ecoupon: MutableList<StoreCoupon>? = null
) : DataCollectionEditor<StoreCoupon> {
    /**
     * Recomputed on every read; duplicate ids collapse, and a null list gives an empty set.
     */
    val receivedCouponIdSet: Set<String>
        get() = ecoupon?.filter { it.isReceived() }?.map { it.activityId }?.toSet() ?: setOf()

    override fun insertDataItem(item: StoreCoupon?): Boolean {
        // A missing list is not created, so inserts fail with false until one exists.
        return if (ecoupon != null && item != null) {
            ecoupon.add(item)
            true
        } else {
            false
        }
    }

    override fun removeDataItem(item: StoreCoupon): StoreCoupon? {
        // Removes the first structurally equal coupon and returns the argument, not the stored
        // element.
        return if (ecoupon != null && ecoupon.remove(item)) {
            item
        } else {
            null
        }
    }

    companion object {
        @JvmField
        val NOT_FOUND = StoreCoupons()
    }
}
