/*
 * Single-field wrapper whose products stays null unless a value is given.
 */
package com.yahoo.mobile.client.android.ecstore.models

data class PromotionProductsResult (@JvmField val products: PromotionProducts? = null)
