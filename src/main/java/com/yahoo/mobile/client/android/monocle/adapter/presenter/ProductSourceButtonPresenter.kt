/*
 * Copies the spec's label into the button TextView; null text clears it.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductSourceButtonPresenter(
    private val spec: ProductSourceButtonPresentSpec
) {
    fun bindTo(view: TextView) {
        view.text = spec.text
    }
}
