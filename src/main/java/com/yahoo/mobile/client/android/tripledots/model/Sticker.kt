/*
 * Parcelable sticker holding a name, a source image and a thumbnail image.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class Sticker(
    val name: String,
    val src: TDSImage,
    val thumbnail: TDSImage
) : Parcelable
