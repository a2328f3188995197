/*
 * Maps the JSON field "getEgsCategory" onto category; it is null when that field is absent.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

import com.google.gson.annotations.SerializedName

data class GqlCategoryData(
    @SerializedName("getEgsCategory")
    val category: GqlCategory? = null
)
