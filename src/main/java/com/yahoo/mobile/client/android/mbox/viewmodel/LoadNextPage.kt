/*
 * Fetches a following page of messages, starting from the given offset, and posts Succeed with the
 * response or Failed with the thrown error to the LiveData.
 */
package com.yahoo.mobile.client.android.mbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.yahoo.mobile.client.android.mbox.model.MboxCategory
import com.yahoo.mobile.client.android.mbox.network.MboxClient

internal suspend fun loadNextPage(
    cookie: String,
    categories: List<MboxCategory>,
    tags: String?,
    limit: Int,
    offset: String?,
    result: MutableLiveData<MboxResult>
) {
    try {
        val response = MboxClient.getMessages(
            cookie = cookie,
            categories = categories,
            tags = tags,
            limit = limit,
            offset = offset
        )

        // Unlike loadMessages, this page is posted as returned, without filtering by isValid.
        result.value = MboxResult.Succeed(response)
    } catch (e: Throwable) {
        result.value = MboxResult.Failed(e)
    }
}
