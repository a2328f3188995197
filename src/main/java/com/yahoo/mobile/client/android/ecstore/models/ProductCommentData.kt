/*
 * Wraps a single product comment, which is null when absent.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class ProductCommentData(
    val comment: ProductComment? = null
)
