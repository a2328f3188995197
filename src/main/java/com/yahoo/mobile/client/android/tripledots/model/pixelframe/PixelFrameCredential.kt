/*
 * Holds an access key id, secret key and session token, each optional and defaulting to null.
 */
package com.yahoo.mobile.client.android.tripledots.model.pixelframe

import androidx.annotation.Keep

@Keep
data class PixelFrameCredential(
    val accessKeyId: String? = null,
    val secretAccessKey: String? = null,
    val sessionToken: String? = null
)
