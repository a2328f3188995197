package com.yahoo.mobile.client.android.tripledots.model

import androidx.annotation.Keep

/**
 * What the image server answers to an upload: the image's id, its display image, and its
 * renditions named by rule ("origin", "resize05", …).
 */
@Keep
data class MapiImageUploadResult(
    val id: String? = null,
    val src: TDSImage? = null,
    val image: List<TDSImage>? = null
)
