/*
 * One entry of MboxApiError's detail list; every field is nullable and defaults to null.
 */
package com.yahoo.mobile.client.android.mbox.model

import androidx.annotation.Keep

@Keep
internal data class MboxApiErrorDetail(
        val message: String? = null,
        val messageTemplate: String? = null,
        val path: String? = null,
        val invalidValue: String? = null)
