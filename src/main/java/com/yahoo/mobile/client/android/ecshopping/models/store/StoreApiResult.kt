/*
 * Gson fills response from the JSON key "result" or its alternate "addStoreStoreQuestion".
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.google.gson.annotations.SerializedName

data class StoreApiResult<T>(
    @SerializedName(value = "result", alternate = ["addStoreStoreQuestion"])
    @JvmField val response: StoreApiResponse<T>? = null
)
