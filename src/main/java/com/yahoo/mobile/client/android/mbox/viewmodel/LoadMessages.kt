/*
 * Fetches the first page of messages through MboxClient and posts the outcome to the given
 * LiveData. On success it posts Succeed with only the messages whose isValid holds; anything
 * thrown is posted as Failed.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun loadMessages(
    cookie: String,
    categories: List<MboxCategory>,
    tags: String?,
    limit: Int,
    result: MutableLiveData<MboxResult>
) {
    try {
        val response = MboxClient.getMessages(
            cookie = cookie,
            categories = categories,
            tags = tags,
            limit = limit
        )

        // A null message list stays null, because the safe call skips filtering.
        result.value = MboxResult.Succeed(
            response.copy(messages = response.messages?.filter { it.isValid })
        )
    } catch (e: Throwable) {
        result.value = MboxResult.Failed(e)
    }
}
