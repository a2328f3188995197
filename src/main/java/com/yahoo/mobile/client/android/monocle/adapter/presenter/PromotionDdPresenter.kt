/*
 * Binds a PromotionDdPresentSpec onto the views of a PromotionDdViewHolder; the spec is set once
 * per presenter, and bindTo can be called with any holder.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat

import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.PromotionDdViewHolder
import com.yahoo.mobile.client.android.monocle.model.MNCImageDimensions
import com.yahoo.mobile.client.android.monocle.view.PhotoBlock

class PromotionDdPresenter(private val spec: PromotionDdPresentSpec) {
    fun bindTo(holder: PromotionDdViewHolder) {
        // The adult-image search runs only when the spec enables the restricted mask. If images is
        // null or no image is marked adult, the photos stay unblurred and the mask is GONE.
        val adultImage = if (spec.isRestrictedMaskEnabled) {
            spec.images?.find { it.isAdultImage }
        } else {
            null
        }
        val showRestrictedMask = adultImage != null

        with(holder.photoBlockView) {
            setPhotos(spec.images.orEmpty(), shouldBlurImage = showRestrictedMask)
        }
        holder.restrictedMask.visibility = if (showRestrictedMask) View.VISIBLE else View.GONE

        with(holder.descriptionView) {
            text = spec.description
            spec.descriptionColor?.let {
                setTextColor(it)
            }

        }

        with(holder.itemView) {
            // Keeps the promotion on the item view under a resource-id key, readable later with
            // getTag of the same id.
            setTag(R.id.ymnc_srp_tag_item_promotion_data, spec.promotion)
        }

        with(holder.titleView) {
            text = spec.title
            spec.titleColor?.let {
                setTextColor(it)
            }
            // A null resource id becomes 0, which clears the background, so a tag background from
            // an earlier bind does not remain.
            setBackgroundResource(spec.titleBgResId ?: 0)
            spec.titleBgTint?.let {
                // SRC_ATOP paints the tint only over the drawable's opaque pixels, which keeps the
                // tag's shape.
                ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.SRC_ATOP)
                ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(it))
            }
        }

        spec.cardBgColor?.let {
            (holder.itemView as? CardView)?.setCardBackgroundColor(it)
        }
    }
}
