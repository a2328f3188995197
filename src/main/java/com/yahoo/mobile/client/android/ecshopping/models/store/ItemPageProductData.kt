/*
 * Gson maps the JSON field "Result" onto an optional product item.
 */
package com.yahoo.mobile.client.android.ecshopping.models.store

import com.google.gson.annotations.SerializedName

data class ItemPageProductData(@SerializedName("Result") @JvmField val result: ESProductItem? = null)
