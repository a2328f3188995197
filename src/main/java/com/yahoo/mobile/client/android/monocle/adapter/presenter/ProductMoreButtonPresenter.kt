/*
 * Applies a more-button spec to an MNCMoreButton, hiding it when the spec has no action.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.view.MNCMoreButton

class ProductMoreButtonPresenter(
        private val spec: ProductMoreButtonPresentSpec
) {
    fun bindTo(moreButton: MNCMoreButton) {
        // Visibility is the value of this if; on the action path, text, colour and tags are set
        // first, and a null textColor keeps the current colour.
        moreButton.visibility = if (spec.action == null) {
            View.GONE
        } else {
            moreButton.text = spec.text
            spec.textColor?.let { moreButton.setTextColor(it) }

            moreButton.setTag(R.id.ymnc_srp_tag_more_button_product, spec.product)
            moreButton.setTag(R.id.ymnc_srp_tag_more_button_action, spec.action)

            View.VISIBLE
        }
    }
}
