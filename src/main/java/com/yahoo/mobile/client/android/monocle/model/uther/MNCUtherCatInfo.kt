/*
 * Category record deserialized with Gson that accepts either id/parent or
 * storeCategoryId/parentStoreCategoryId JSON keys; absent fields stay null.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class MNCUtherCatInfo(
    @SerializedName(value = "id", alternate = ["storeCategoryId"])
    val id: String? = null,
    val name: String? = null,
    @SerializedName(value = "parent", alternate = ["parentStoreCategoryId"])
    val parent: String? = null,
    val level: String? = null
)
