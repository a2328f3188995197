/*
 * Tracks in-flight Retrofit calls by random UUID so callers can cancel them by id. The execute
 * extension registers each call before enqueueing it and removes it when a callback fires, while
 * cancelRequest removes and cancels it on demand.
 */
package com.yahoo.mobile.client.android.monocle.network

import java.util.UUID
import retrofit2.Call

object MonocleApiRequestRegistry {
    private val flyingRequestIds: MutableMap<UUID, Call<*>> = LinkedHashMap()

    /**
     * Removes the entry before cancelling it, so the later failure callback finds no entry and
     * removeCompletedRequest returns null.
     */
    fun cancelRequest(requestId: UUID): Boolean {
        if (!flyingRequestIds.containsKey(requestId)) {
            return false
        }

        val call = flyingRequestIds.remove(requestId)
        call?.cancel()

        return true
    }

    fun createRequestId(call: Call<*>): UUID {
        val uuid = UUID.randomUUID()
        flyingRequestIds[uuid] = call

        return uuid
    }

    fun removeCompletedRequest(requestId: UUID): Call<*>? {
        val call = flyingRequestIds[requestId]
        if (call != null) {
            // An entry that is not both cancelled and executed has cancel() invoked before
            // removal. Either way the removed call is returned, and an unknown id yields null.
            if (call.isCanceled && call.isExecuted) {
                return flyingRequestIds.remove(requestId)
            }

            call.cancel()
            return flyingRequestIds.remove(requestId)
        }

        return null
    }
}
