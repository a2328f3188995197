/*
 * Result of a video upload, a PixelFrameUploadResult subtype with optional media fields,
 * renditions and an error.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

/**
 * Left open for subclassing; every property defaults to null.
 */
@Keep
open class PixelFrameVideoUploadResult(
    val id: String? = null,
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
    val thumbnail: PixelFrameThumbnail? = null,
    val resizeVideos: List<PixelFrameResizedVideo>? = null,
    val error: PixelFrameError? = null,
) : PixelFrameUploadResult()
