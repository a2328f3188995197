/*
 * Asks MboxClient for the unseen-message count for the given categories and tags, then posts
 * Succeed with the response or Failed with the thrown error.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun loadUnseenMessagesCount(
    cookie: String,
    categories: List<MboxCategory>,
    tags: String?,
    result: MutableLiveData<MboxResult>
) {
    try {
        val response = MboxClient.getUnseenMessagesCount(
            cookie = cookie,
            categories = categories,
            tags = tags
        )
        // Setting value directly means the caller must be running on the main thread.
        result.value = MboxResult.Succeed(response)
    } catch (e: Throwable) {
        result.value = MboxResult.Failed(e)
    }
}
