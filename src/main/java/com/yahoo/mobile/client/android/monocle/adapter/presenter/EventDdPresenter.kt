/*
 * Copies an EventDdPresentSpec onto an EventDdViewHolder's views: photos and restricted mask,
 * description, title and its tinted background, and card color.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.view.View
import androidx.cardview.widget.CardView
import androidx.core.view.ViewCompat
import com.yahoo.mobile.client.android.monocle.adapter.holder.EventDdViewHolder

internal class EventDdPresenter(private val spec: EventDdPresentSpec) {
    fun bindTo(holder: EventDdViewHolder) {
        // True only if the spec allows masking and at least one image is adult. For example,
        // masking allowed but no adult images gives false: no blur and no mask.
        val isRestrictedMaskEnabled = spec.isRestrictedMaskEnabled && (spec.images?.find { it.isAdultImage } != null)
        with(holder.photoBlockView) {
            // second parameter is left at its default
            setPhotos(spec.images ?: listOf(), shouldBlurImage = isRestrictedMaskEnabled)
        }
        // GONE, not INVISIBLE, so a hidden mask takes no layout space.
        holder.restrictedMask.visibility = if (isRestrictedMaskEnabled) View.VISIBLE else View.GONE
        with(holder.descriptionView) {
            text = spec.description
            // A null color skips setTextColor, so a reused holder keeps its earlier color.
            spec.descriptionColor?.let { setTextColor(it) }
        }
        with(holder.titleView) {
            text = spec.title
            spec.titleColor?.let { setTextColor(it) }
            // A null resource id passes 0, which removes the background.
            setBackgroundResource(spec.titleBgResId ?: 0)
            spec.titleBgTint?.let { tint ->
                ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.SRC_ATOP)
                ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(tint))
            }
        }
        // The color applies only if itemView is a CardView; otherwise it is skipped.
        spec.cardBgColor?.let {
            (holder.itemView as? CardView)?.setCardBackgroundColor(it)
        }
    }
}
