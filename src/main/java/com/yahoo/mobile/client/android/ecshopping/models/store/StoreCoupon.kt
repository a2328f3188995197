/*
 * Immutable model of one store coupon: text fields default to empty strings, and the sub-type,
 * status and store default to null, so an all-default instance can be built.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

data class StoreCoupon(
    @JvmField val title: String = "",

    @JvmField val activityId: String = "",

    @JvmField val storeId: String = "",

    @JvmField val description: String = "",

    @JvmField val activityStartTime: String = "",

    @JvmField val activityEndTime: String = "",

    @JvmField val validityStartTime: String = "",

    @JvmField val validityEndTime: String = "",

    @JvmField val money: String = "",

    @JvmField val shoppingPrice: String = "",

    @JvmField val subType: StoreCouponSubType? = null,

    @JvmField val link: String = "",

    @JvmField val imageUrl: String = "",

    @JvmField val status: StoreCouponStatus? = null,

    @JvmField val discountDescription: String = "",

    @JvmField val stage: String = "",

    @JvmField val store: ESStore? = null
) {

    // Same coupon with only the activity id replaced
    fun copy(activityId: String): StoreCoupon {
        // Naming title resolves to the generated data-class copy, not this one-argument overload,
        // so there is no recursion; every other field is kept.
        return copy(title = title, activityId = activityId)
    }

    /**
     * A null subType yields false.
     */
    fun isReceived(): Boolean =
            subType == StoreCouponSubType.SINGLE_RECEIVE || subType == StoreCouponSubType.STORE_OFFERING

    companion object {
        @JvmField
        val NOT_FOUND = StoreCoupon()
    }
}
