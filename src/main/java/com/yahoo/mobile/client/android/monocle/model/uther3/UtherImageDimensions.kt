package com.yahoo.mobile.client.android.monocle.model.uther3

/**
 * Grouping class for images, keyed by dimension
 *
 */
class UtherImageDimensions(
    val small: UtherImage? = null,
    val large: UtherImage? = null,
    val xlarge: UtherImage? = null
)
