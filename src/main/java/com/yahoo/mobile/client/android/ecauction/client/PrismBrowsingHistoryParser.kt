/*
 * Reads the whole response body into a string and parses it with MNCPrismResultParser.parseV2;
 * this consumes the body, so it cannot be read again.
 */
package com.yahoo.mobile.client.android.ecauction.client

import com.yahoo.mobile.client.android.monocle.model.MNCPrismResult
import com.yahoo.mobile.client.android.monocle.util.MNCPrismResultParser

import io.reactivex.functions.Function

import okhttp3.ResponseBody

object PrismBrowsingHistoryParser : Function<ResponseBody, MNCPrismResult> {
    override fun apply(it: ResponseBody): MNCPrismResult {
        return MNCPrismResultParser().parseV2(it.string())
    }
}
