package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

/**
 * Mbox API error, together with the HTTP response code of the request.
 */
@Keep
internal data class MboxApiError(
        var httpResponseCode: Int? = null,
        val code: Int? = null,
        val message: String? = null,
        val detail: List<MboxApiErrorDetail>? = null)
