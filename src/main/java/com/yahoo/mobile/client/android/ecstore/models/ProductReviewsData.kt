/*
 * Gson fills result from the capitalised Result JSON key.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class ProductReviewsData(
    @SerializedName("Result") @JvmField val result: ProductReviewsResult? = null
)
