/*
 * Copies a RelatedStoreDdPresentSpec into the views of a RelatedStoreDdViewHolder. The icon, badge
 * and product count views are nullable on the holder and are skipped when absent.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.RelatedStoreDdViewHolder

internal class RelatedStoreDdPresenter(
    private val spec: RelatedStoreDdPresentSpec) {

    fun bindTo(holder: RelatedStoreDdViewHolder) {
        // A null image list binds as empty. Images are blurred under the same flag that shows the
        // mask below, so the blur and the overlay appear together.
        holder.photoBlockView.setPhotoUrls(spec.productImageUrls
            ?: emptyList(), shouldBlurImage = spec.showRestrictedMask)
        holder.restrictedMask.visibility =
            if (spec.showRestrictedMask) View.VISIBLE else View.GONE
        holder.iconView?.loadImage(spec.storeIconUrl)
        holder.titleView.text = spec.storeName
        holder.badgeView?.let {
            // The badge is shown only when both the flag and a resource id are present; the image
            // is set before VISIBLE is returned.
            it.visibility = if (spec.showBadge && spec.badgeIconResId != null) {
                it.setImageResource(spec.badgeIconResId)
                View.VISIBLE
            } else View.GONE
        }
        holder.productCountView?.text =
            string(R.string.ymnc_related_store_dd_related_products, spec.productCount.orEmpty())
        // With no merchant, the container's data is not touched and keeps whatever it was given
        // earlier.
        spec.merchant?.let { holder.container.setData(it) }
    }
}
