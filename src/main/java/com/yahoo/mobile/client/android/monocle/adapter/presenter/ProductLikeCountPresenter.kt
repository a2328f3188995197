package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import android.widget.TextView
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import java.lang.ref.WeakReference

/**
 * This class is responsible to set up a like count TextView with [ProductLikeCountPresentSpec]
 *
 * @property spec A ProductLikeCountPresentSpec
 */
class ProductLikeCountPresenter(private val spec: ProductLikeCountPresentSpec) {

    /**
     * Bind to the specified holder
     *
     * @param holder A holder
     */
    fun bindTo(holder: MNCItemViewHolder) {
        // Does nothing if the holder has no like count view.
        holder.likeCount?.apply {
            visibility = if (spec.likeCount != null) {
                text = spec.likeCount.toString()
                // The weak reference lets the button reach this TextView without keeping it alive.
                holder.likeButton?.setLikeCountView(WeakReference<TextView>(this))
                View.VISIBLE
            } else {
                // When the count is hidden, the old text is left in place.
                View.GONE
            }
        }
    }
}
