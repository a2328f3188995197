/*
 * Add-to-cart reply holding status text and a result, read from the JSON keys Status and Result.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.google.gson.annotations.SerializedName

data class AddStoreCartResponse(
    @SerializedName("Status") val status: String?,
    @SerializedName("Result") @JvmField val result: ESResult?
)
