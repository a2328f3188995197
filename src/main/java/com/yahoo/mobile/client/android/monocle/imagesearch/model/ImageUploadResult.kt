package com.yahoo.mobile.client.android.monocle.imagesearch.model

import com.google.gson.annotations.SerializedName

/**
 * The image search service's answer to an image upload or a region update: the id that the
 * similar items request names (its request_id) and the URL of the uploaded image, with which a
 * later search of another region updates the region only.
 */
class ImageUploadResult(
    @SerializedName("request_id")
    val requestId: String? = null,

    @SerializedName("url")
    val imageUrl: String? = null
)
