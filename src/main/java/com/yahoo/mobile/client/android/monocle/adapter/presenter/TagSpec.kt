package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Holds a tag's style, text color and text; the drawable and fill color default to null.
 */
data class TagSpec(
    val style: Int,
    val textColor: Int,
    val text: String,
    val drawableId: Int? = null,
    val filledColor: Int? = null
)
