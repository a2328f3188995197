/*
 * Formatted price texts for one product, and whether price2 is struck through.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductPricePresentSpec(val price1: String, val priceHint: String? = null, val price2: String? = null, val strikePrice2: Boolean = false)
