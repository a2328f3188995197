/*
 * Carries an optional numeric code and a message, both null unless supplied.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameError(
        val code: Int? = null,
        val message: String? = null
)
