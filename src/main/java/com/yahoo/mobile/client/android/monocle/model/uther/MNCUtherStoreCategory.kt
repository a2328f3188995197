/*
 * A store category node that Gson reads from JSON. subCategory nests child nodes of the same type,
 * and isExpandSubcategory starts false.
 */
package com.yahoo.mobile.client.android.monocle.model.uther

import com.google.gson.annotations.SerializedName

data class MNCUtherStoreCategory (
    @SerializedName(value = "storeCategoryId", alternate = ["ec_store_category"])
    var storeCategoryId: String? = null,
    @SerializedName(value = "name", alternate = ["catname"])
    var name: String? = null,
    var count: String? = null,
    var level: String? = null,
    var isLeaf: String? = null,
    var parentStoreCategoryId: String? = null,

    var isExpandSubcategory: Boolean = false,
    val subCategory: List<MNCUtherStoreCategory>? = null
)
