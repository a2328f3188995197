/*
 * Bundles five required strings for an image upload, ending with a resizing profile.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
internal data class PixelFrameUploadImageRequest(
    val url: String,
    val targetType: String,
    val targetId: String,
    val appName: String,
    val resizingProfile: String,
)
