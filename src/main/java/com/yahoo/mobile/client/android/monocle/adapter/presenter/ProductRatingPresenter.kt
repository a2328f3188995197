/*
 * Shows or hides a view holder's rating stars and count from a ProductRatingPresentSpec; either
 * view may be absent and is then skipped.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder

class ProductRatingPresenter(private val spec: ProductRatingPresentSpec) {
    fun bindTo(holder: MNCItemViewHolder) {
        val ratingScore = spec.ratingScore
        holder.ratingStars?.let { v ->
            v.visibility = if (ratingScore != null && ratingScore > 0) {
                v.rating = ratingScore
                View.VISIBLE
            } else View.GONE
        }

        val ratingCount = spec.ratingCount
        holder.ratingCount?.let { v ->
            ratingCount?.let { v.text = ratingCount }
            v.visibility = if (ratingCount != null) View.VISIBLE else View.GONE
        }
    }
}
