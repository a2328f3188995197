/*
 * Holds a video thumbnail's nullable url and size, and maps it to TDSVideo.Thumbnail.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep
import com.yahoo.mobile.client.android.tripledots.model.TDSVideo

@Keep
data class PixelFrameThumbnail(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
) {
    /**
     * Passes the fields by position, unchanged.
     */
    fun toTDSVideoThumbnail() = TDSVideo.Thumbnail(
        url,
        width,
        height,
    )
}
