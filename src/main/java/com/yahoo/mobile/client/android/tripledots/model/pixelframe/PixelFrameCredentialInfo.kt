/*
 * Groups a bucket name, path and region with credentials and an optional error; every field
 * defaults to null, so callers must check each one.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameCredentialInfo(
        val bucketName: String? = null,
        val path: String? = null,
        val region: String? = null,
        val credentials: PixelFrameCredential? = null,
        val error: PixelFrameError? = null
)
