/*
 * Bundles the subtitle text, store rating and badge flag with an optional text size, color and
 * background resource.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductSubTitlePresentSpec(
    val subtitle: String? = null,
    val storeRating: String? = null,
    val showStoreBadge: Boolean = false,
    val textSize: Float? = null,
    val textColor: Int? = null,
    val bgResId: Int? = null
)
