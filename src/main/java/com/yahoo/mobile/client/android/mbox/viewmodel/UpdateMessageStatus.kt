/*
 * Sends a new status for one message and posts the API response to the caller's LiveData as
 * Succeed, or any thrown error as Failed.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.model.MboxMessageStatus
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun updateMessageStatus(
    cookie: String,
    messageId: String,
    status: MboxMessageStatus,
    result: MutableLiveData<MboxResult>
) {
    try {
        val response = MboxClient.updateMessageStatus(
            cookie = cookie,
            messageId = messageId,
            status = status
        )

        result.value = MboxResult.Succeed(response)
    } catch (e: Throwable) {
        // Any Throwable is caught, so failures become Failed rather than propagating to the
        // calling coroutine.
        result.value = MboxResult.Failed(e)
    }
}
