/*
 * Converts a response image into an MNCImage, or returns null unless it has a URL and both width
 * and height parse as integers; a width of "300px" gives null.
 */
@file:JvmName("UtherProductConverterV3Kt")

package com.yahoo.mobile.client.android.monocle.network.converter

import com.yahoo.mobile.client.android.monocle.model.MNCImage
import com.yahoo.mobile.client.android.monocle.model.uther3.UtherImage

fun UtherImage.convertImage(): MNCImage? {
    val url = url ?: return null
    val width = width?.toIntOrNull() ?: return null
    val height = height?.toIntOrNull() ?: return null
    return MNCImage.buildImage {
        setUrl(url)
        setWidth(width)
        setHeight(height)
    }
}
