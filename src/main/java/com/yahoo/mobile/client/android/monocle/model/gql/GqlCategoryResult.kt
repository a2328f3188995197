/*
 * Top-level response wrapper whose data field holds the category payload.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlCategoryResult(
    val data: GqlCategoryData? = null
)
