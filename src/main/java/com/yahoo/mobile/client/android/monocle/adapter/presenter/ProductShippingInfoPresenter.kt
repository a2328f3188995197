/*
 * Copies the spec's shipping text into a TextView; null text leaves it empty.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductShippingInfoPresenter(
    private val spec: ProductShippingInfoPresentSpec
) {
    fun bindTo(view: TextView) {
        view.text = spec.text
    }
}
