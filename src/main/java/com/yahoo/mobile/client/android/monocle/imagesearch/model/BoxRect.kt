package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * A detected box, by its top-left corner and its size.
 */
data class BoxRect(
    val x: Float,
    val y: Float,
    val width: Float,
    val height: Float
) {
    val minX: Float get() = x
    val minY: Float get() = y
    val maxX: Float get() = x + width
    val maxY: Float get() = y + height
}
