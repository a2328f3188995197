/*
 * Cancels an API client task by its id and returns the client's own answer.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID

internal class MNCDefaultCancellableRequest(private val taskId: UUID): MNCCancellableRequest {
    override fun cancel(): Boolean {
        return MonocleApiClient.cancelRequest(taskId)
    }
}
