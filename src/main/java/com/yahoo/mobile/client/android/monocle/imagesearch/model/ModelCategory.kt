package com.yahoo.mobile.client.android.monocle.imagesearch.model

/**
 * A class of objects that the detection model finds, with its title and the lowest confidence
 * that counts as found.
 */
data class ModelCategory(
    val id: Int,
    val title: String,
    val threshold: Float,
    /** How much this category's boxes may overlap before one of two is dropped; null keeps the model's. */
    val iouConfig: ModelIouConfig? = null
)
