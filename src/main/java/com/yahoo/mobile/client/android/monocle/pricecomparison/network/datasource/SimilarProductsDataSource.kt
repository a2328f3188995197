/*
 * Fetches similar products for a search condition and reports them to an SrpDataLoadedListener,
 * running the request as a coroutine launched in the supplied scope. loadSimilarProducts suspends
 * on MonocleApiClient's listener-based call. It resumes with either the result or a
 * ResponseFailureException, and load catches that exception and passes its status code on. The
 * caller receives the launched job wrapped as an MNCCancellableRequest.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.datasource

import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.network.MNCCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MNCCoroutineCancellableRequest
import com.yahoo.mobile.client.android.monocle.network.MonocleApiClient
import com.yahoo.mobile.client.android.monocle.network.listener.ResponseListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class SimilarProductsDataSource(private val scope: CoroutineScope) {
    fun load(
        conditionData: MNCPartnerSearchConditionData,
        listener: SrpDataLoadedListener,
    ): MNCCancellableRequest {
        return MNCCoroutineCancellableRequest(
            scope.launch {
                // A cancelled job reports nothing; any other Throwable is caught.
                try {
                    val result = loadSimilarProducts(conditionData)
                    // An exception thrown by the listener's own onSuccess lands in the catch below
                    // and is reported as a failure.
                    listener.onSuccess(result)
                } catch (e: Throwable) {
                    // The catch covers every Throwable, so cancellation must be rethrown here, or
                    // it would be delivered as onFailure(0, ...).
                    if (e is CancellationException) throw e
                    // Errors other than API failures are reported with status code 0
                    when (e) {
                        is ResponseFailureException -> listener.onFailure(e.statusCode, e.message)
                        else -> listener.onFailure(0, e.message)
                    }
                }
            }
        )
    }

    /**
     * Returns whatever a callback hands to the continuation: the result from onSuccess, or a
     * thrown ResponseFailureException from onFailure.
     */
    private suspend fun loadSimilarProducts(
        conditionData: MNCPartnerSearchConditionData
    ): PriceCompareResult =
        suspendCancellableCoroutine { con ->
            val taskId = MonocleApiClient.getPriceCompareSimilarProducts(
                conditionData,
                object : ResponseListener<PriceCompareResult> {
                    override fun onFailure(statusCode: Int, msg: String?) {
                        // For example, onFailure(500, msg) raises ResponseFailureException(500,
                        // msg) at the suspension point, and load turns it into
                        // listener.onFailure(500, ...).
                        con.resumeWithException(ResponseFailureException(statusCode, msg))
                    }

                    override fun onSuccess(result: PriceCompareResult) {
                        con.resume(result)
                    }
                }
            )
            // Cancel the underlying network task when the coroutine is cancelled
            con.invokeOnCancellation {
                // Uses the taskId returned when the request started, which is why this hook is
                // registered only after the request call.
                MonocleApiClient.cancelRequest(taskId)
            }
        }
}
