/*
 * Converts auction image models into the image types of two UI libraries. Single images become an
 * MNCImage or a TDSImage. A list of listing image sets becomes one MNCMultiImage with one
 * dimensions entry per set, each wrapping that set's converted sizes.
 */
@file:JvmName("ECAuctionImageKt")

package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImage
import com.yahoo.mobile.client.android.ecauction.models.ECAuctionImages
import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.model.MNCMultiImage
import com.yahoo.mobile.client.android.tripledots.model.TDSImage

fun ECAuctionImage.toMNCImage(): MNCImage {
    return MNCImage.buildImage {
        setUrl(this@toMNCImage.url)
        width = this@toMNCImage.width
        height = this@toMNCImage.height
    }
}

/**
 * One image dimensions entry per listing image, holding every size of that image.
 */
fun List<ECAuctionImages>.toMNCMultiImage(): MNCMultiImage = MNCMultiImage.Builder()
    .setImages(map { images ->
        MNCImageDimensions.Builder().setImageDimensions(images.image.orEmpty().map { it.toMNCImage() }).build()
    })
    .build()

fun ECAuctionImage.toTDSImage(): TDSImage {
    // Unlike toMNCImage, this conversion carries the rule field along.
    return TDSImage(width = width, height = height, url = url, rule = rule)
}
