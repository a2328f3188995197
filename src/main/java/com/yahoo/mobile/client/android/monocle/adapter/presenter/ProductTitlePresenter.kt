/*
 * Sets the text view's text to the spec's name, which may be null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.widget.TextView

class ProductTitlePresenter(private val spec: ProductTitlePresentSpec) {

    fun bindTo(view: TextView) {
        view.text = spec.name
    }
}
