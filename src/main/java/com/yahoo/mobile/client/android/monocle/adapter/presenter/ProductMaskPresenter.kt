/*
 * Shows the mask text in a TextView, hiding the view when that text is null or empty.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.TextView

class ProductMaskPresenter(private val maskSpec: ProductMaskPresentSpec) {

    fun bindTo(view: TextView) {
        view.text = maskSpec.text
        view.visibility =
            if (maskSpec.text.isNullOrEmpty()) View.GONE
            else View.VISIBLE
    }
}
