package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Video resource with optional dimensions.
 */
@Parcelize
data class TDSVideo(
    val url: String? = null,
    val width: Int? = null,
    val height: Int? = null,
) : Parcelable {

    /**
     * Thumbnail image with optional dimensions.
     */
    @Parcelize
    data class Thumbnail(
        val url: String? = null,
        val width: Int? = null,
        val height: Int? = null,
    ) : Parcelable
}
