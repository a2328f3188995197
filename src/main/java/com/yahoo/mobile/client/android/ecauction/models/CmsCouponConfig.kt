/*
 * Coupon config built by CmsCouponJsonDeserializer, holding a request id, a set of coupon lists
 * and an optional more entry. It counts as cacheable only with a non-empty requestId and the
 * enabled flag, which only setEnableCouponConfig can set.
 */
package com.yahoo.mobile.client.android.ecauction.models

import androidx.annotation.IntRange
import androidx.annotation.Keep
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils

@JsonDeserialize(using = CmsCouponJsonDeserializer::class)
@Keep
data class CmsCouponConfig(
        val requestId: String? = null,
        val couponSet: Set<List<CmsCouponItem.Coupon>> = emptySet(),
        val more: CmsCouponItem.More? = null
) : ECDataModel() {
    var enabled = false
        private set

    fun isValidForCache(): Boolean {
        return !requestId.isNullOrEmpty() && enabled
    }

    fun setEnableCouponConfig(@IntRange(from = 0, to = 1) value: Int) {
        enabled = value == 1
    }

    companion object {
        /**
         * Static function that parses JSON text into a config through StringUtils.fromJson.
         */
        @JvmStatic
        val deserializer =
                { jsonText: String -> StringUtils.fromJson(jsonText, CmsCouponConfig::class.java) }
    }

}
