/*
 * Holds one image's URL, width and height, all stored as nullable strings.
 */
package com.yahoo.mobile.client.android.ecshopping.models.shopping

data class PromotionsPackModuleImage(
    @JvmField
    val url: String? = null,
    @JvmField
    val width: String? = null,
    @JvmField
    val height: String? = null
)
