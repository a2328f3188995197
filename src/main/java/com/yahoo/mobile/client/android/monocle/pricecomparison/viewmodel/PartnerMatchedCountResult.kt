/*
 * Holds the outcome of one partner matched-count request: either the price-compare result or the
 * error that was thrown.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.viewmodel

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult

sealed class PartnerMatchedCountResult {
    class Succeed(val result: PriceCompareResult) : PartnerMatchedCountResult()
    class Failed(val error: Throwable) : PartnerMatchedCountResult()
}
