/*
 * Holds one page of coupons with the offset to request next and the total count; EMPTY is a shared
 * all-default instance.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel

data class ECCouponList(

    @JvmField
    val coupons: ArrayList<ECCoupon> = ArrayList(),

    @JvmField
    val nextOffset: Int = 0,

    @JvmField
    val resultsTotal: Int = 0

) : GsonDataModel() {

    companion object {
        @JvmField
        val EMPTY = ECCouponList()
    }

}
