/*
 * Binds one product to a hot-product row in price comparison, filling the image, restricted mask,
 * title, provider subtitle, price and tag row. Each part is built by a spec or spec factory and
 * then applied by its presenter. The restricted-mask flag in conditionData.uiSpec decides both
 * whether the image is blurred and how the mask is set up. At construction the whole item view is
 * registered as clickable with the event hub. toProviderName turns a product's property into the
 * localized provider label shown as the subtitle.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.adapter.holder

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayout
import com.yahoo.mobile.client.android.libs.mango.Tag
import com.yahoo.mobile.client.android.libs.planeswalker.listing.eventHub
import com.yahoo.mobile.client.android.libs.planeswalker.listing.inflateItemView
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresentSpec
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductImagePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductPricePresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresentSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductRestrictedMaskPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagPresenter
import com.yahoo.mobile.client.android.monocle.adapter.presenter.ProductTagSpecFactory
import com.yahoo.mobile.client.android.monocle.adapter.presenter.TagSpecFactory
import com.yahoo.mobile.client.android.monocle.criteria.MNCProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.view.MNCUriImageView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

class HotProductViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(inflateItemView(parent, R.layout.ymnc_item_price_compare_hot_product)) {

    private val imageView: MNCUriImageView by lazy {
        itemView.findViewById<MNCUriImageView>(R.id.ymnc_srp_item_image)
    }

    private val restrictedMask: View by lazy {
        itemView.findViewById<View>(R.id.ymnc_srp_item_restricted_mask)
    }

    private val titleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_item_title)
    }

    private val subtitleView: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_item_subtitle)
    }

    private val price: TextView by lazy {
        itemView.findViewById<TextView>(R.id.ymnc_srp_item_price1)
    }

    private val tags: FlexboxLayout by lazy {
        itemView.findViewById<FlexboxLayout>(R.id.ymnc_srp_item_tags)
    }

    init {
        eventHub {
            setClickableViews(itemView)
        }
    }

    fun bindTo(conditionData: MNCPartnerSearchConditionData, product: MNCProduct) {

        // Only one image is bound, cropped to fill the view. Blurring needs both conditions: an
        // adult product with the mask flag off is shown unblurred, and a non-adult product is
        // never blurred.
        val imageSpec = ProductImagePresentSpec(
            product,
            ImageView.ScaleType.CENTER_CROP,
            imageLimit = 1,
            shouldBlurImage = product.isAdultProduct && conditionData.uiSpec.isRestrictedMaskEnabled
        )
        ProductImagePresenter(imageSpec).bindTo(imageView)

        val restrictedMaskSpec = ProductRestrictedMaskPresentSpecFactory().create(product, conditionData.uiSpec.isRestrictedMaskEnabled)
        ProductRestrictedMaskPresenter(restrictedMaskSpec).bindTo(restrictedMask)

        titleView.text = product.title
        // When the product has no property, the subtitle is set to null. This clears any text left
        // from the product this recycled holder showed before.
        subtitleView.text = product.property?.toProviderName()

        // Maps the product's property to an app property that drives price formatting. Auction,
        // Store and Sas map one to one; Shopping, null and any other value take the else branch.
        val pricePresentSpec = ProductPricePresentSpecFactory(
            when (product.property) {
                MNCProperty.Auction -> MNCAppProperty.Auction
                MNCProperty.Store -> MNCAppProperty.Store
                MNCProperty.Sas -> MNCAppProperty.Sas
                else -> MNCAppProperty.Yahoo
            }
        ).create(product)
        ProductPricePresenter(pricePresentSpec).bindTo(price, null, null)

        // The tag specs use the global MonocleEnvironment.appProperty, not the product-derived
        // property used for the price above.
        val tagPresenters = ProductTagSpecFactory(TagSpecFactory(MonocleTagFamily(itemView.context)))
            .create(MonocleEnvironment.appProperty, product)
            .map { ProductTagPresenter(it) }

        // Holders are recycled, so the old tags are cleared first. Without this, each bind would
        // add its tags after those of earlier products.
        tags.removeAllViews()
        tagPresenters.forEach {
            // A new Tag view is created for every tag on every bind; none are reused.
            val tagView = Tag(tags.context)
            it.bindTo(tagView)
            tags.addView(tagView)
        }
    }
}

/**
 * Only Store and Auction get their own labels. Sas, Shopping and every other property resolve to
 * the shopping label, so the else branch and the Sas/Shopping branch return the same string.
 */
internal fun MNCProperty.toProviderName(): String
        = when (this) {
    MNCProperty.Store -> string(R.string.ymnc_price_compare_provider_store)
    MNCProperty.Auction -> string(R.string.ymnc_price_compare_provider_auction)
    MNCProperty.Sas, MNCProperty.Shopping -> string(R.string.ymnc_price_compare_provider_shopping)
    else -> string(R.string.ymnc_price_compare_provider_shopping)
}
