/*
 * Binds a subtitle spec onto a subtitle text view and optional rating and badge views. It sets
 * text, visibility and optional styling, then re-anchors constraint edges based on which optional
 * views were passed. The holder overload passes in the holder's three views.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductSubTitlePresenter(private val spec: ProductSubTitlePresentSpec) {

    fun bindTo(
            holder: MNCItemViewHolder
    ) {
        bindTo(holder.subTitle, holder.storeRating, holder.storeBadge)
    }

    fun bindTo(
        subTitle: TextView,
        storeRating: TextView? = null,
        storeBadge: ImageView? = null
    ) {
        spec.subtitle?.let {
            subTitle.text = it
        }
        // A null subtitle hides the view but keeps any earlier text, since the text is only set
        // when present.
        subTitle.visibility = if (spec.subtitle != null) View.VISIBLE else View.GONE

        // Null style fields leave the color, size or background from an earlier bind in place.
        spec.textColor?.let { subTitle.setTextColor(it) }
        spec.textSize?.let { subTitle.textSize = it }
        spec.bgResId?.let { subTitle.setBackgroundResource(it) }

        // align edge bewteen subtitle and rating badge
        val endId = when {
            storeRating == null -> R.id.guideline_margin_right
            storeBadge == null -> R.id.ymnc_srp_item_store_rating
            else -> -1
        }

        if (endId > 0) {
            val params = subTitle.layoutParams
            // Only ConstraintLayout params carry these edges. Under other parents the layout is
            // left unchanged.
            if (params is ConstraintLayout.LayoutParams) {
                params.endToStart = endId
                subTitle.layoutParams = params
            }
        }

        storeBadge?.visibility = if (spec.showStoreBadge) View.VISIBLE else View.GONE

        storeRating?.let {
            spec.storeRating?.let { rating ->
                it.text = rating
            }

            it.visibility = if (spec.storeRating != null) View.VISIBLE else View.GONE

            // align edge between store badge / rating view and subtitle
            if (storeBadge == null) {
                val params = it.layoutParams
                if (params is ConstraintLayout.LayoutParams) {
                    params.startToEnd = R.id.ymnc_srp_item_subtitle
                    it.layoutParams = params
                }
            }
        }
    }

}
