package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.adapter.holder.CouponDdViewHolder

/**
 * Presenter for generating UI appearance of the CouponDdViewHolder defined in the given spec object
 */
internal class CouponDdPresenter(
        private val spec: CouponDdPresentSpec
){
    /**
     * bind the spec definition to the viewHolder's views
     * @param holder the CouponDdViewHolder instance whose views's content and style will be changed.
     */
    fun bindTo(holder: CouponDdViewHolder) {
        // True only when the mask is enabled and some image is adult; null images give false.
        val isRestrictedImage = spec.isRestrictedMaskEnabled && null != spec.images?.find { it.isAdultImage }
        holder.photoBlockView.setPhotos(spec.images ?: emptyList())
        // Set on every bind, so a reused holder never keeps a previous item's mask.
        holder.restrictedMask.visibility =  if (isRestrictedImage) View.VISIBLE else View.GONE
        holder.descriptionView.text = spec.description
    }
}
