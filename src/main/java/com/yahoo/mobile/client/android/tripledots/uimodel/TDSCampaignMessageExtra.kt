/*
 * Holds a message's campaign payload and its coupons. Every field is nullable and defaults to
 * null, so emptyInstance is an all-null placeholder. isValid at each level requires every text
 * field to be non-empty. The outer check also needs both redeem timestamps and a non-empty coupon
 * list, and it logs an error when it fails.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import com.yahoo.mobile.client.android.tripledots.TDSLog

data class TDSCampaignMessageExtra(
    val groupId: String? = null,
    val title: String? = null,
    val promoLink: String? = null,
    val status: String? = null,
    val redeemStartTs: Long? = null,
    val redeemEndTs: Long? = null,
    val couponList: List<TDSCampaign>? = null
) {
    data class TDSCampaign(
        val id: String? = null,
        val ruleDesc: String? = null,
        val discountDesc: String? = null,
        val couponCode: String? = null,
        val isQuantityAvailable: Boolean = false
    ) {
        /**
         * Requires a non-empty id, coupon code, rule text and discount text. isQuantityAvailable
         * is not checked, and a failure is not logged.
         */
        internal fun isValid() : Boolean {
            return !id.isNullOrEmpty()
                    && !couponCode.isNullOrEmpty()
                    && !ruleDesc.isNullOrEmpty()
                    && !discountDesc.isNullOrEmpty()
        }
    }

    /**
     * Only checks that the coupon list is non-empty, not each coupon, so a list holding one blank
     * coupon still passes.
     */
    internal fun isValid() : Boolean {
        val isValid =
            !groupId.isNullOrEmpty()
                    && !title.isNullOrEmpty()
                    && !promoLink.isNullOrEmpty()
                    && !status.isNullOrEmpty()
                    && redeemStartTs != null
                    && redeemEndTs != null
                    && !couponList.isNullOrEmpty()

        if (!isValid) {
            TDSLog.e(TAG, "isValid(): $isValid")
        }

        return isValid
    }

    companion object {
        @JvmStatic
        fun emptyInstance() = TDSCampaignMessageExtra()

        private val TAG = TDSCampaignMessageExtra::class.java.simpleName
    }
}
