/*
 * Holds the shipping text for a presenter to show; null means no text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductShippingInfoPresentSpec(
    var text: String? = null
)
