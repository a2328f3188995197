/*
 * Shows the spec's text in a TextView, or hides the view with GONE when the text is null.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.TextView

internal class ProductBidCountPresenter(private val spec: ProductBidCountPresentSpec) {

    fun bindTo(view: TextView) {
        if (spec.text != null) {
            view.run {
                text = spec.text
                visibility = View.VISIBLE
            }
        } else {
            view.visibility = View.GONE
        }
    }

}
