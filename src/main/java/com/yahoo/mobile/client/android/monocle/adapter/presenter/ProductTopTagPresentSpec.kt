/*
 * Holds the optional drawable resource for a product's top tag, where null means no tag is shown.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

data class ProductTopTagPresentSpec(
    val drawableResId: Int? = null
)
