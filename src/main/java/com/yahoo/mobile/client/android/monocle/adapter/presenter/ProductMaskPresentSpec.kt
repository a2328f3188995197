/*
 * Mask text for a product; null means no mask is shown.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductMaskPresentSpec(val text: String? = null)
