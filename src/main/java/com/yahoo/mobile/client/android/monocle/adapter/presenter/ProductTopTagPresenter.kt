/*
 * Shows the spec's drawable in the tag view and makes the view visible. When the spec has no
 * drawable, the view is hidden with GONE.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView

internal class ProductTopTagPresenter(
    private val spec: ProductTopTagPresentSpec
) {

    fun bindTo(view: ImageView) {
        view.visibility = spec.drawableResId?.run {
            view.setImageResource(this)
            View.VISIBLE
        } ?: View.GONE
    }

}
