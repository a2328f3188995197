/*
 * Holds a mutable, nullable url that defaults to null and can be set after construction.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class UploadImageSearchPhotoResult(
    @JvmField var url: String? = null
)
