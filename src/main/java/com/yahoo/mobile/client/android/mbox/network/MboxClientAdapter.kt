/*
 * Bridges the suspend calls of MboxClient to callback listeners. Each public call hands its
 * request to call, which launches it in a scope that the adapter owns and routes the outcome to
 * either onSucceed or onFailed.
 */
package com.yahoo.mobile.client.android.mbox.network

import com.yahoo.mobile.client.android.mbox.model.MboxApiResponse
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The message box calls for callers without coroutines: each call runs [MboxClient] and reports to
 * its listener on the main thread.
 */
class MboxClientAdapter {

    interface ResponseListener {
        fun onSucceed(response: MboxApiResponse)

        fun onFailed(error: Throwable)
    }

    /**
     * If a listener throws, SupervisorJob keeps that failure from cancelling the scope and the
     * other calls running in it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    fun getUnseenMessagesCount(
        cookie: String,
        categories: List<MboxCategory>,
        tags: String?,
        listener: ResponseListener
    ) = call(listener) { MboxClient.getUnseenMessagesCount(cookie, categories, tags) }

    fun updateMessageStatus(
        cookie: String,
        messageId: String,
        status: MboxMessageStatus,
        listener: ResponseListener
    ) = call(listener) { MboxClient.updateMessageStatus(cookie, messageId, status) }

    private fun call(listener: ResponseListener, block: suspend () -> MboxApiResponse) {
        scope.launch {
            // The catch covers only block, so an exception thrown by onSucceed is not turned into
            // a call to onFailed.
            val response = try {
                block()
            } catch (e: Throwable) {
                listener.onFailed(e)
                return@launch
            }
            listener.onSucceed(response)
        }
    }
}
