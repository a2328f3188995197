/*
 * One labeled detection: its id, title, confidence score and box.
 */
package com.yahoo.mobile.client.android.monocle.imagesearch.model

data class Recognition(
    val id: Int,
    val title: String,
    val confidence: Float,
    val rect: BoxRect
)
