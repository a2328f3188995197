/*
 * Builds the full presentation spec for one product card by handing each visual part to its own
 * sub-factory and combining the results into one MNCProductPresentSpec. Theme attributes are read
 * from the context when the object is constructed, while each sub-factory is created lazily on
 * first use and then reused for later products, so a factory whose part the item style turns off
 * is never built. The item style decides which optional parts exist and leaves disabled ones null;
 * image, title, masks, price, bottom action and info, ads and tag list are always requested. The
 * item decorator is passed to several sub-factories and can also suppress the like button and like
 * count.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.Context
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.fragment.utils.IMNCSearchItemDecorator
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.theme.MonocleItemStyle
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * The property and item style are fixed for the lifetime of an instance, so one instance can be
 * reused for many products with the same style.
 */
class MNCProductPresentSpecFactory(
    context: Context,
    private val property: MNCAppProperty,
    private val itemStyle: MonocleItemStyle
) {

    /**
     * The resolved styled attributes are kept as a field because the lazy ads factory reads two
     * more colors from them later.
     */
    private val styledAttrs = context.getStyledAttrs()
    /**
     * The link color is resolved eagerly, though only the more-button factory uses it.
     */
    private val linkColor = styledAttrs.getColor(R.attr.ymncLinkActive)

    /**
     * The main image and the top promo image factories both take the item style's image scale
     * type, so the two images scale the same way.
     */
    private val imageSpecFactory: ProductImagePresentSpecFactory by lazy {
        ProductImagePresentSpecFactory(property, itemStyle.imageScaleType)
    }

    private val titleSpecFactory: ProductTitlePresentSpecFactory by lazy {
        ProductTitlePresentSpecFactory()
    }

    private val restrictedMaskFactory: ProductRestrictedMaskPresentSpecFactory by lazy {
        ProductRestrictedMaskPresentSpecFactory()
    }

    private val maskSpecFactory: ProductMaskPresentSpecFactory by lazy {
        ProductMaskPresentSpecFactory(property)
    }

    private val priceSpecFactory: ProductPricePresentSpecFactory by lazy {
        ProductPricePresentSpecFactory(property)
    }

    /**
     * Both background colors are read from the stored styled attributes only when this factory is
     * first needed.
     */
    private val adsSpecFactory: ProductAdsPresentSpecFactory by lazy {
        ProductAdsPresentSpecFactory(
            property,
            styledAttrs.getColor(R.attr.ymncBackgroundLevel2),
            styledAttrs.getColor(R.attr.ymncAdBackground)
        )
    }

    /**
     * The context parameter is captured by this lazy block, so it stays referenced until the tag
     * list factory is first built.
     */
    private val tagListSpecFactory: ProductTagListPresentSpecFactory by lazy {
        ProductTagListPresentSpecFactory(
            property,
            TagSpecFactory(MonocleTagFamily(context))
        )
    }

    private val crossPropertySourceSpecFactory: ProductCrossPropertySourcePresentSpecFactory by lazy {
        ProductCrossPropertySourcePresentSpecFactory(property)
    }

    private val bottomActionSpecFactory: ProductBottomActionPresentSpecFactory by lazy {
        ProductBottomActionPresentSpecFactory(property)
    }

    private val bottomInfoSpecFactory: ProductBottomInfoPresentSpecFactory by lazy {
        ProductBottomInfoPresentSpecFactory(property)
    }

    private val subTitleSpecFactory: ProductSubTitlePresentSpecFactory by lazy {
        ProductSubTitlePresentSpecFactory(property)
    }

    private val moreButtonSpecFactory: ProductMoreButtonPresentSpecFactory by lazy {
        ProductMoreButtonPresentSpecFactory(property, linkColor)
    }

    private val likeButtonSpecFactory: ProductLikeButtonPresentSpecFactory by lazy {
        ProductLikeButtonPresentSpecFactory(property)
    }

    private val likeCountSpecFactory: ProductLikeCountPresentSpecFactory by lazy {
        ProductLikeCountPresentSpecFactory(property)
    }

    private val topTagSpecFactory: ProductTopTagPresentSpecFactory by lazy {
        ProductTopTagPresentSpecFactory(property)
    }

    private val topPromoImageSpecFactory: ProductTopPromoImagePresentSpecFactory by lazy {
        ProductTopPromoImagePresentSpecFactory(property, itemStyle.imageScaleType)
    }

    private val playButtonSpecFactory: ProductPlayButtonPresentSpecFactory by lazy {
        ProductPlayButtonPresentSpecFactory(property)
    }

    private val sourceButtonSpecFactory: ProductSourceButtonPresentSpecFactory by lazy {
        ProductSourceButtonPresentSpecFactory(property)
    }

    private val locationSpecFactory: ProductLocationPresentSpecFactory by lazy {
        ProductLocationPresentSpecFactory(property)
    }

    private val ratingSpecFactory: ProductRatingPresentSpecFactory by lazy {
        ProductRatingPresentSpecFactory(property)
    }

    private val bidCountSpecFactory: ProductBidCountPresentSpecFactory by lazy {
        ProductBidCountPresentSpecFactory(property)
    }

    private val timeLeftSpecFactory: ProductTimeLeftPresentSpecFactory by lazy {
        ProductTimeLeftPresentSpecFactory(property)
    }

    /**
     * Returns a fresh spec for each call; the decorator may be null, in which case the like button
     * and like count depend only on the item style.
     */
    fun create(
        conditionData: MNCSearchConditionData,
        product: MNCProduct,
        itemDecorator: IMNCSearchItemDecorator?
    ): MNCProductPresentSpec {
        // Named arguments are evaluated in the order written, so sub-factories are initialized in
        // this order on the first call; the rating spec further down is built when either the star
        // or the count style flag is set, and one spec serves both.
        return MNCProductPresentSpec(
            // product
            imageSpec = imageSpecFactory.create(conditionData, product, itemDecorator),
            titleSpec = titleSpecFactory.create(product),
            restrictedMaskSpec = restrictedMaskFactory.create(
                product,
                conditionData.uiSpec.isRestrictedMaskEnabled
            ),
            maskSpec = maskSpecFactory.create(product),
            priceSpec = priceSpecFactory.create(product),
            // product bottom property
            bottomActionSpec = bottomActionSpecFactory.create(conditionData, product, itemDecorator),
            bottomInfoSpec = bottomInfoSpecFactory.create(conditionData, product),
            // product property
            adsSpec = adsSpecFactory.create(product),
            tagListSpec = tagListSpecFactory.create(product, itemDecorator),
            // style base
            moreButtonSpec = if (itemStyle.showSoldOutAction) moreButtonSpecFactory.create(product) else null,
            subTitleSpec = if (itemStyle.showSubTitle) subTitleSpecFactory.create(
                conditionData,
                product
            ) else null,
            likeButtonSpec = if (itemStyle.showLikeButton && itemDecorator?.bottomRightViewFactory == null) {
                // Built only if the style enables it and no decorator bottom-right factory exists;
                // for example, showLikeButton true with a decorator that supplies that factory
                // yields null.
                likeButtonSpecFactory.create(conditionData, product)
            } else null,
            likeCountSpec = if (itemStyle.showLikeCount && itemDecorator?.bottomRightViewFactory == null) {
                // Follows the same rule as the like button, so a decorator with a bottom-right
                // factory removes both the like button and the count together.
                likeCountSpecFactory.create(conditionData, product)
            } else null,
            topTagSpec = if (itemStyle.showFastDelivery) topTagSpecFactory.create(product) else null,
            topPromoImageSpec = if (itemStyle.showPromoImage) {
                // Uses the same image scale type as the main image, taken from the item style.
                topPromoImageSpecFactory.create(product)
            } else null,
            playButtonSpec = if (itemStyle.showPlayButton) playButtonSpecFactory.create(product) else null,
            crossPropertySourceSpec = if (itemStyle.showCrossPropertySource) {
                // Left null unless the style enables it, so products from other properties show no
                // source label in styles that turn it off.
                crossPropertySourceSpecFactory.create(product)
            } else null,
            sourceButtonSpec = if (itemStyle.showSourceButton) sourceButtonSpecFactory.create(conditionData, product) else null,
            locationSpec = if (itemStyle.showLocationTag) locationSpecFactory.create(conditionData, product) else null,
            ratingSpec = if (itemStyle.showRatingStar || itemStyle.showRatingCount) ratingSpecFactory.create(product) else null,
            bidCountSpec = if (itemStyle.showBidCount) bidCountSpecFactory.create(product) else null,
            timeLeftSpec = if (itemStyle.showTimeLeft) timeLeftSpecFactory.create(conditionData, product) else null
        )
    }
}
