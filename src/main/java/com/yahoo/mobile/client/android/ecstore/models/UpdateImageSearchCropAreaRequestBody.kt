/*
 * Holds three required strings: url, roi and model.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class UpdateImageSearchCropAreaRequestBody(
    @JvmField val url: String,
    @JvmField val roi: String,
    @JvmField val model: String
)
