/*
 * Shows the view when the spec flag is set; otherwise sets it GONE, freeing its layout space.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View

class ProductRestrictedMaskPresenter(
    private val maskSpec: ProductRestrictedMaskPresentSpec
) {
    fun bindTo(view: View) {
        view.visibility = if (maskSpec.showRestrictedMask) View.VISIBLE else View.GONE
    }
}
