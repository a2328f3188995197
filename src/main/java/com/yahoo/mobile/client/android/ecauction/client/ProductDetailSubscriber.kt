/*
 * Fetches one listing's product details through the ECYQL client and delivers them as a Single.
 * Signed-out calls send only the listing and view parameters, while signed-in calls add account
 * values and store auc_cs cookies. Every path ends in exactly one onSuccess or onError.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail
import com.yahoo.mobile.client.share.ecyql.model.ECYQLRequest

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

class ProductDetailSubscriber(private val listingId: String,
                              private val withDetail: Boolean,
                              private val withPageViewAdded: Boolean): SingleOnSubscribe<ECProductDetail> {
    override fun subscribe(emitter: SingleEmitter<ECProductDetail>) {
        // The view value is "detail" when withDetail is true and "default" otherwise, and
        // addPageView is added only when withPageViewAdded is set.
        val params = mutableMapOf(
            "\$LISTING_ID\$" to listingId,
            "view" to if (withDetail) "detail" else "default"
        )

        if (withPageViewAdded) {
            params["addPageView"] = "1"
        }

        val response: String?
        val user = ECAccountManager.instance.actCo
        if (user == null) {
            val request = ECYQLRequest.ECYQLRequestBuilder("get_product_item_details")
                .setQueryParams(params)
                .build()
            response = ApiClient.getECYQLClient().queryAPI(request)
        } else {
            // orEmpty sends an empty string for any null account value rather than leaving out the
            // key.
            params["coServername"] = user.csn1.orEmpty()
            params["coServername2"] = user.csn2.orEmpty()
            params["adActionCode"] = user.actc.orEmpty()

            val request = ECYQLRequest.ECYQLRequestBuilder("get_product_item_details")
                .setQueryParams(params)
                .build()
            val responseWithHeader = ApiClient.getECYQLClient().queryApiWithResponse(request)
            // A null response object leaves response null, which the check below turns into an
            // error.
            response = if (responseWithHeader != null) {
                    // Each signed-in call stores the auc_cs cookies of this response's Set-Cookie
                    // headers.
                    ECAccountManager.instance.setAucCsCookies(responseWithHeader.getHeader("Set-Cookie"))
                    responseWithHeader.bodyString
                } else {
                    null
                }
        }
        // Null or empty bodies from either branch fail with a plain ApiRequestException, and the
        // return prevents a second terminal event.
        if (response.isNullOrEmpty()) {
            emitter.onError(ApiRequestException())
            return
        }
        val detail = ECProductDetail.parseStringWithError(response)
        if (detail == null) {
            emitter.onError(ApiRequestException().setType(6))
            return
        }
        // A response that parses but carries an error still fails, wrapping that error instead of
        // the generic exception used above.
        if (detail.error != null) {
            emitter.onError(ApiRequestException(detail.error))
        } else {
            emitter.onSuccess(detail)
        }

    }

}
