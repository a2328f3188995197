/*
 * Gson reads the model description into this class from JSON with snake_case keys: its versions,
 * supported categories, download URL and checksum.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModelInfo(
        @SerializedName("model_version")
        var modelVersion: Int? = null,

        @SerializedName("model_min_version")
        var modelMinVersion: Int? = null,

        @SerializedName("supported_categories")
        var categories: List<ModelCategory>? = null,

        @SerializedName("model_download_url")
        var modelDownloadUrl: String? = null,

        @SerializedName("model_checksum")
        var modelChecksum: String? = null
)
