/*
 * Bundles five required strings for a video upload, ending with a transcoding profile.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
internal data class PixelFrameUploadVideoRequest(
    val url: String,
    val targetType: String,
    val targetId: String,
    val appName: String,
    val transcodingProfile: String,
)
