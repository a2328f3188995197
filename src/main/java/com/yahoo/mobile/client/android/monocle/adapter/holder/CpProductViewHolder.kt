/*
 * Shows one product in a result row by giving each child view its own presenter, built from the
 * product, its app property and the search condition's UI spec. Views are looked up lazily, and
 * the whole row is registered as clickable at construction. bindTo can run again when a recycled
 * holder gets a new product, and it redraws every view. Images are blurred only for adult products
 * while the restricted mask is enabled.
 */
package com.yahoo.mobile.client.android.monocle.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTitlePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTopPromoImagePresenter
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView

class CpProductViewHolder(parent: ViewGroup) :
    RecyclerView.ViewHolder(parent.inflateItemView(R.layout.ymnc_item_cpb_product)) {
    private val imageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_image) }
    private val restrictedMask: View by lazy { itemView.findViewById<View>(R.id.ymnc_srp_item_restricted_mask) }
    private val topPromoImageView: MNCUriImageView by lazy { itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_top_img_promo) }
    private val titleView: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_title) }
    private val price1: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price1) }
    private val priceHint: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price_hint) }
    private val price2: TextView by lazy { itemView.findViewById<TextView>(R.id.ymnc_srp_item_price2) }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(conditionData: MNCSearchConditionData, product: MNCProduct) {
        // A product with no property or no app property returns here and leaves every view as it
        // was. The app property is required by the promo-image and price spec factories below.
        val property = product.property?.appProperty ?: return

        // Both flags must be true. For example, an adult product with the mask disabled, or a
        // non-adult product with it enabled, gives false, and its images are not blurred.
        val isMasked = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled

        // Only the first product image is shown, scaled to fit inside the view without cropping.
        ProductImagePresenter(
            ProductImagePresentSpec(
                product = product,
                scaleType = ImageView.ScaleType.FIT_CENTER,
                imageLimit = 1,
                shouldBlurImage = isMasked
            )
        ).bindTo(imageView)
        // The mask presenter gets the raw enabled flag and the product rather than isMasked, so
        // the spec factory decides the mask's state itself.
        ProductRestrictedMaskPresenter(
            ProductRestrictedMaskPresentSpecFactory().create(
                product = product,
                isEnabled = conditionData.uiSpec.isRestrictedMaskEnabled
            )
        ).bindTo(restrictedMask)

        // The same isMasked flag keeps the promo image blurred in step with the main image.
        ProductTopPromoImagePresenter(
            ProductTopPromoImagePresentSpecFactory(
                property = property,
                imageScaleType = ImageView.ScaleType.FIT_CENTER,
                shouldBlurImage = isMasked
            ).create(product)
        ).bindTo(topPromoImageView)

        ProductTitlePresenter(
            ProductTitlePresentSpecFactory().create(
                product = product
            )
        ).bindTo(titleView)

        // A single presenter fills both price views and the hint, so the spec built from the app
        // property settles all three together.
        ProductPricePresenter(
            ProductPricePresentSpecFactory(
                property
            ).create(product)
        ).bindTo(price1, price2, priceHint)
    }
}
