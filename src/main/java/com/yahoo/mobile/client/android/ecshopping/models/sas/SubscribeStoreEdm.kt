/*
 * Holds one success flag, which Gson fills from either the subscribe or the unsubscribe response
 * key.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas

import com.google.gson.annotations.SerializedName

data class SubscribeStoreEdm(

        @JvmField
        @SerializedName(
            value = "subscribeStoreSellerEdm",
            alternate = ["unsubscribeStoreSellerEdm"]
        )
        val isSuccess: Boolean
)
