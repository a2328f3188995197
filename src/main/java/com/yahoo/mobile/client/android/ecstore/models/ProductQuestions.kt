/*
 * Wraps the optional question list that ProductQna checks for emptiness.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductQuestions(
    val question: List<ProductQuestion>? = null
)
