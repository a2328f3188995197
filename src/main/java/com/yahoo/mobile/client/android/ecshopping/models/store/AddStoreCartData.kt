/*
 * Outer wrapper that maps the JSON key Response onto the add-to-cart response.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.google.gson.annotations.SerializedName

data class AddStoreCartData(
    @SerializedName("Response") @JvmField val response: AddStoreCartResponse?
)
