/*
 * Describes an image by its URL and its width and height, each nullable.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameImage(
        val url: String? = null,
        val width: Int? = null,
        val height: Int? = null
)
