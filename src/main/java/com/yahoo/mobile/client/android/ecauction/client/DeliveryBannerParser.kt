/*
 * Builds an ECDeliveryCmsBanner from a JSON object through ECDeliveryCmsBanner.parse; a null
 * result becomes an ApiRequestException, which an RxJava stream delivers as an error.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECDeliveryCmsBanner
import io.reactivex.functions.Function
import org.json.JSONObject

object DeliveryBannerParser : Function<JSONObject, ECDeliveryCmsBanner> {
    @Throws(Exception::class)
    override fun apply(it: JSONObject): ECDeliveryCmsBanner {
        return ECDeliveryCmsBanner.parse(it) ?: throw ApiRequestException()
    }
}
