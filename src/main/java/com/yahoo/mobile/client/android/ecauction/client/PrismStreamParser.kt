/*
 * Builds a PrismStream by pairing the request id and the parseV2 result, both taken from the same
 * response text.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.ecauction.models.prism.PrismStream
import com.yahoo.mobile.client.android.monocle.util.MNCPrismResultParser

import io.reactivex.functions.Function

import okhttp3.ResponseBody

object PrismStreamParser: Function<ResponseBody, PrismStream> {
    override fun apply(responseBody: ResponseBody): PrismStream {
        // The body can be read only once, so its text is kept and reused for both parses.
        val rawData = responseBody.string()
        val reqId = PrismStream.parseRequestId(rawData)
        val result = MNCPrismResultParser().parseV2(rawData)
        return PrismStream(reqId, result)
    }

}
