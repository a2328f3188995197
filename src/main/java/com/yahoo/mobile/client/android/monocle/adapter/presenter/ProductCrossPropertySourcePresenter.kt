/*
 * Applies a cross-property source spec to an item holder: it sets the center-right content id,
 * then shows or hides the optional source label and sets its text.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductCrossPropertySourcePresenter(private val spec: ProductCrossPropertySourcePresentSpec) {
    fun bindTo(holder: MNCItemViewHolder) {
        holder.centerRightInfo.setContentId(spec.centerRightInfo)

        // The holder's source label may be null, and the safe calls then skip both steps.
        holder.crossPropertySource?.visibility = if (spec.showSource) View.VISIBLE else View.GONE
        holder.crossPropertySource?.text = spec.text
    }
}
