/*
 * Carries an Mbox API response with messages, pagination and totals; every field defaults to null,
 * so callers must handle any that are absent.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
data class MboxApiResponse(
        val resultsTotal: Int? = null,
        val messages: List<MboxMessage>? = null,
        val pagination: MboxPagination? = null,
        val timestamp: Long? = null,
        val status: String? = null,
        val markedMessageStatus: String? = null,
        val unseenDate: Long? = null
)
