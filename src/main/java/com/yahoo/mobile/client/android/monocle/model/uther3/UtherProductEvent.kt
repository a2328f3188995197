/*
 * Describes one product event: id, title, tag, type, string timestamps for start and end, and
 * sized images.
 */
package com.yahoo.mobile.client.android.monocle.model.uther3

class UtherProductEvent(
    val id: String? = null,
    val title: String? = null,
    val tag: String? = null,
    val type: String? = null,
    val startTs: String? = null,
    val endTs: String? = null,
    val images: List<UtherImageDimensions>? = null
)
