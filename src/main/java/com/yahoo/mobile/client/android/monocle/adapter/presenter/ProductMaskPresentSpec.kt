package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Null text means no mask is shown.
 */
internal data class ProductMaskPresentSpec(val text: String? = null)
