/*
 * One tag's name, link, score, source and model, each nullable text.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class ProductTag(
    val name: String?,
    val url: String?,
    val score: String?,
    val source: String?,
    val model: String?
)
