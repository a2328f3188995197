/*
 * Holds the source button label; it is null when no label applies.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductSourceButtonPresentSpec(
    val text: String? = null
)
