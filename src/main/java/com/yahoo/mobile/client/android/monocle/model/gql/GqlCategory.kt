/*
 * Category name plus an adult-content flag that defaults to false.
 */
package com.yahoo.mobile.client.android.monocle.model.gql

data class GqlCategory(
    val name : String? = null,
    val isAdult: Boolean = false
)
