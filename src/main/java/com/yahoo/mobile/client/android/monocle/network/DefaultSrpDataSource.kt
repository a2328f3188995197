/*
 * Loads search results in a coroutine on the given scope, reports them to the listener, and
 * returns a handle that cancels the launched job.
 */
package com.yahoo.mobile.client.android.monocle.network

import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.exception.ResponseFailureException
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class DefaultSrpDataSource(
    private val scope: CoroutineScope,
    private val property: MNCAppProperty
) : MNCSrpDataSource() {

    override fun load(
        conditionData: MNCSearchConditionData,
        listener: IMNCSrpDataLoadedListener
    ): MNCCancellableRequest {
        // The listener callbacks run inside this coroutine, so cancelling the job or the whole
        // scope also stops the load before it reports.
        val job: Job = scope.launch {
            try {
                val results = MonocleApiClient.getSearchResultWithFeatureProducts(
                    property, conditionData
                )
                listener.onSuccess(results)
            } catch (e: Throwable) {
                // Cancellation is rethrown so that a cancelled load ends quietly instead of being
                // reported to the listener as a failure.
                if (e is CancellationException) throw e
                if (e is ResponseFailureException) {
                    listener.onFailure(e.statusCode, e.message)
                } else {
                    // Any other error is reported with status code 0 and its own message.
                    listener.onFailure(0, e.message)
                }
            }
        }

        return MNCCoroutineCancellableRequest(job)
    }
}
