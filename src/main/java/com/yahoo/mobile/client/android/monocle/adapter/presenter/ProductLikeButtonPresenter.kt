package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.view.View
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.holder.MNCItemViewHolder
import com.yahoo.mobile.client.android.monocle.view.MNCLikeButton
import com.yahoo.mobile.client.android.monocle.view.ProductConstraintLayout

/**
 * This class set up a product like button with referenced [ProductLikeButtonPresentSpec]
 *
 * @property spec A product like button presentation specification
 */
class ProductLikeButtonPresenter(private val spec: ProductLikeButtonPresentSpec) {

    //region Public Functions
    /**
     * Bind to the specified holder
     *
     * @param holder A holder
     */
    fun bindTo(holder: MNCItemViewHolder) {
        this.bindTo(holder.likeButton, holder.container)
    }

    /**
     * Bind to the specified product like button
     *
     * @param likeButton A product like button
     * @param container A product container
     */
    fun bindTo(likeButton: MNCLikeButton?, container: ProductConstraintLayout) {
        // The holder may have no like button. The container below is still bound in that case.
        if (likeButton != null) {
            // GONE rather than INVISIBLE, so a hidden button takes no layout space.
            likeButton.visibility = if (spec.visible) View.VISIBLE else View.GONE
            // The product is tagged on the button on every bind, even when the button is hidden.
            likeButton.setTag(R.id.ymnc_srp_tag_product, spec.product)
        }
        container.setData(spec.product)
    }
    //endregion
}
