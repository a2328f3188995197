package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import androidx.cardview.widget.CardView
import com.yahoo.mobile.client.android.monocle.adapter.holder.CampaignDdViewHolder

/**
 * Presenter for generating UI appearance of the CampaignDdViewHolder defined in the given spec object
 */
internal class CampaignDdPresenter(
        private val spec: CampaignDdPresentSpec
){
    /**
     * bind the spec definition to the viewHolder's views
     * @param holder the CampaignDdViewHolder instance whose views's content and style will be changed.
     */
    fun bindTo(holder: CampaignDdViewHolder){
        // The mask applies only when it is enabled and at least one image is adult; null images
        // count as unrestricted.
        val isRestrictedImage = spec.isRestrictedMaskEnabled && null != spec.images?.find { it.isAdultImage }
        holder.photoBlockView.setPhotos(spec.images ?: emptyList(), shouldBlurImage = isRestrictedImage)
        holder.restrictedMask.visibility =  if (isRestrictedImage) View.VISIBLE else View.GONE
        holder.titleView.text = spec.title
        // A null color skips these calls, so the views keep their current colors; the card color
        // is applied only when itemView is a CardView.
        spec.titleColor?.let {
            holder.titleView.setTextColor(it)
            holder.nameView.setTextColor(it)
            holder.typeView.setTextColor(it)
        }
        spec.cardBgColor?.let{
            (holder.itemView as? CardView)?.setCardBackgroundColor(it)
        }
    }
}
