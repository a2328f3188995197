/*
 * Holds the center-right slot view id, a source visibility flag and optional text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductCrossPropertySourcePresentSpec(
    val centerRightInfo: Int = -1,
    val showSource: Boolean = false,
    val text: String? = null
)
