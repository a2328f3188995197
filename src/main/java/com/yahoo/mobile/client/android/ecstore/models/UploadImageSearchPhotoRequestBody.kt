/*
 * Holds a base64 image string and its format, which defaults to "JPEG", and @JvmOverloads lets
 * Java callers omit the format.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class UploadImageSearchPhotoRequestBody @JvmOverloads constructor(
    @JvmField val base64EncodedImage: String,
    @JvmField val ImageFormat: String = "JPEG"
)
