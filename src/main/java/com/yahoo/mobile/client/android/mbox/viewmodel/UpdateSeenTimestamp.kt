/*
 * Sends the timestamp for the given categories to MboxClient.updateSeenTimestamp and posts Succeed
 * with the response or Failed with the thrown error to the LiveData.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun updateSeenTimestamp(
    cookie: String,
    categories: List<MboxCategory>,
    timestamp: Long,
    result: MutableLiveData<MboxResult>
) {
    try {
        // The timestamp is passed through unchanged, with no unit conversion here.
        val response = MboxClient.updateSeenTimestamp(
            cookie = cookie,
            categories = categories,
            timestamp = timestamp
        )

        result.value = MboxResult.Succeed(response)
    } catch (e: Throwable) {
        result.value = MboxResult.Failed(e)
    }
}
