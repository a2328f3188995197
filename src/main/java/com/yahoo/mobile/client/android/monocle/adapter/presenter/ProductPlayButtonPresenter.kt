/*
 * Applies a play-button spec either to a standalone image view or, through the holder, to the
 * indicator or play button.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.ImageView

import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCGridItemViewHolder
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductPlayButtonPresenter(
        private val spec: ProductPlayButtonPresentSpec
) {
    fun bindTo(view: ImageView) {
        view.visibility = if (spec.showPlayButton) View.VISIBLE else View.GONE
    }

    fun bindTo(holder: MNCItemViewHolder) {
        // With the indicator flag set, only grid holders change, their image indicator showing the
        // video mark; otherwise the separate play button is bound, and only if the holder has one.
        if (spec.showOnImageIndicator) {
            if (holder is MNCGridItemViewHolder) {
                holder.imageIndicator.setShowVideoIndicator(spec.showPlayButton)
            }
        } else {
            holder.playButton?.let { bindTo(it) }
        }
    }
}
