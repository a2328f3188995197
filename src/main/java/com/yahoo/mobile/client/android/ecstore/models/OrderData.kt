/*
 * Gson fills order from the JSON key getStoreOrder; if absent it stays null.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

data class OrderData(
        @SerializedName("getStoreOrder")
        val order: Order? = null
)
