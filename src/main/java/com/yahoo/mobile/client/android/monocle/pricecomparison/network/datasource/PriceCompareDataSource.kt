/*
 * Loads price-compare products for a search condition inside the given coroutine scope and reports
 * the outcome to an SrpDataLoadedListener. Unlike the callback-based data sources, the API call
 * here returns its result directly inside the launched coroutine. Failures therefore arrive as
 * thrown exceptions, and the catch maps them to listener.onFailure.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PriceCompareDataSource(private val scope: CoroutineScope) {
    fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: SrpDataLoadedListener,
    ): MNCCancellableRequest {
        return MNCCoroutineCancellableRequest(scope.launch {
            // A cancelled job reports nothing; any other Throwable is caught.
            try {
                // The bucket flag is read again on every load call and passed to the API along
                // with the search condition.
                val activeBucket =
                    MNCConfigManager.isActiveBucket(MNCConfigManager.MNCBucket.PriceCompareHasYPromo)
                val result =
                    MonocleApiClient.getPriceCompareProducts(conditionData, activeBucket)
                listener.onSuccess(result)
            } catch (throwable: Throwable) {
                // Rethrowing keeps the job cancelled. The catch takes every Throwable, so without
                // this a cancellation would reach onFailure with code 0.
                if (throwable is CancellationException) throw throwable
                // Errors other than API failures are reported with status code 0
                when (throwable) {
                    is ResponseFailureException -> listener.onFailure(
                        throwable.statusCode,
                        throwable.message
                    )

                    else -> listener.onFailure(0, throwable.message)
                }
            }
        })
    }
}
