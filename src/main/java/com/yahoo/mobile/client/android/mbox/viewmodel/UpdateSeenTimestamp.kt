package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun updateSeenTimestamp(
    cookie: String,
    categories: List<String>,
    timestamp: Long,
    result: MutableLiveData<MboxResult>
) {
    try {
        val response = MboxClient.updateSeenTimestamp(
            cookie = cookie,
            categories = categories,
            timestampInSeconds = timestamp
        )

        result.value = MboxResult.Succeed(response)
    } catch (e: Throwable) {
        result.value = MboxResult.Failed(e)
    }
}
