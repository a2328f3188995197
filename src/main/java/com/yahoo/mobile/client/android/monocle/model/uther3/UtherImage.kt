/*
 * Describes one image by its url, width and height, all kept as nullable strings.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherImage(
    val url: String? = null,
    val width: String? = null,
    val height: String? = null
)
