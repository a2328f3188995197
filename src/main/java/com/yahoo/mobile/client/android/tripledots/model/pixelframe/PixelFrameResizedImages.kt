/*
 * Pairs an optional display image with an optional thumbnail, both null by default.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameResizedImages(
        val displayImage: PixelFrameImage? = null,
        val thumbnail: PixelFrameImage? = null
)
