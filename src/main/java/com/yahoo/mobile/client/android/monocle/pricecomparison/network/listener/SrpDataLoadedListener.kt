/*
 * Receives the outcome of a price-compare load: a nullable result, or a status code and message.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult

interface SrpDataLoadedListener {
    fun onSuccess(result: PriceCompareResult?)
    fun onFailure(statusCode: Int, message: String?)
}
