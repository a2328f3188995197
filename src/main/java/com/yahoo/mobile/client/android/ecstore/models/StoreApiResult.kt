/*
 * Holds a StoreApiResponse that Gson reads from the result key or from any listed alternate key,
 * so one type fits several differently named payloads.
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class StoreApiResult<T>(
        @JvmField
        @SerializedName(value = "result", alternate = ["body", "addStoreSellerCollection", "removeStoreSellerCollection", "addStoreCart", "addStoreCartV2", "addStoreProductCollection", "removeStoreProductCollection", "addStoreStoreQuestion", "addStoreProductQuestion"])
        val response: StoreApiResponse<T>? = null
)
