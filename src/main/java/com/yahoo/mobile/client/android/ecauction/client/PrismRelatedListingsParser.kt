/*
 * Turns a related-listings response body into an MNCPrismResult by reading all its text and
 * parsing it with parseV2, which consumes the body.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.util.MNCPrismResultParser

import io.reactivex.functions.Function

import okhttp3.ResponseBody

object PrismRelatedListingsParser : Function<ResponseBody, MNCPrismResult> {
    override fun apply(it: ResponseBody): MNCPrismResult {
        return MNCPrismResultParser().parseV2(it.string())
    }
}
