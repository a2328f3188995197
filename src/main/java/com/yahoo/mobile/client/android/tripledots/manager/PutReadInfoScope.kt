/*
 * Sends a channel's read timestamp to up to two backends, the API client and the service's
 * partnerService, each gated by its own flag. Both requests start before either is awaited, so
 * they run concurrently. The function returns only after every started request has finished.
 */
package com.yahoo.mobile.client.android.tripledots.manager

import com.yahoo.mobile.client.android.tripledots.model.UpdateReadInfoType
import com.yahoo.mobile.client.android.tripledots.network.client.ApiClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

@Suppress("LongParameterList")
internal suspend fun CoroutineScope.putReadInfoScope(
    service: CoreService,
    shouldUpdatePapi: Boolean,
    channelId: String,
    readTimestamp: Long,
    shouldUpdateJuiker: Boolean,
    type: UpdateReadInfoType
) {
    val papiDeferred =
        if (shouldUpdatePapi) {
            async {
                ApiClient.putReadInfo(
                    channelId,
                    readTimestamp
                )
            }
        } else {
            null
        }

    val juikerDeferred =
        if (shouldUpdateJuiker) {
            async {
                service.partnerService.putReadInfo(
                    channelId,
                    readTimestamp,
                    type
                )
            }
        } else {
            null
        }

    // await rethrows the request's failure to the caller. If this await throws, the second one is
    // not reached here.
    papiDeferred?.await()
    juikerDeferred?.await()
}
