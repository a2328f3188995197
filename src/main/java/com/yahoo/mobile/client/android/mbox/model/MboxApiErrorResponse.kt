package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

/**
 * Mbox API error wrapped in another object.
 */
@Keep
internal data class MboxApiErrorResponse(var error: MboxApiError)
