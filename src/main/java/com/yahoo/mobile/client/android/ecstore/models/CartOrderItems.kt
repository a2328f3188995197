/*
 * Wraps a list of cart orders read from the JSON key "Result".
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class CartOrderItems(
        @SerializedName("Result")
        val items: List<CartOrderItem>? = null)
