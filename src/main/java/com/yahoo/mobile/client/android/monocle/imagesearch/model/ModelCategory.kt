package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * A class of objects that the detection model finds, with its title and the lowest confidence
 * that counts as found.
 */
data class ModelCategory(
    val id: Int,
    val title: String,
    val threshold: Float
)
