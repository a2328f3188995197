/*
 * Holds popular items from Gson, where hit_count fills resultTotal and the list may arrive under
 * either "items" or "popularItems".
 */
package com.yahoo.mobile.client.android.ecstore.models

import com.google.gson.annotations.SerializedName

import kotlin.jvm.JvmField

data class PopularItems(
        @JvmField
        val ccode: String? = null,
        @SerializedName("hit_count")
        @JvmField
        val resultTotal: Int = 0,
        @SerializedName(value = "items", alternate = ["popularItems"])
        @JvmField
        val items: List<PopularItem>? = null
)
