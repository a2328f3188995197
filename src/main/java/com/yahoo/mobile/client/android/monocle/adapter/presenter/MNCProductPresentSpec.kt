package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Defines how each part of a product item is presented.
 */
data class MNCProductPresentSpec(
    val imageSpec: ProductImagePresentSpec,
    val titleSpec: ProductTitlePresentSpec,
    val restrictedMaskSpec: ProductRestrictedMaskPresentSpec,
    val maskSpec: ProductMaskPresentSpec,
    val priceSpec: ProductPricePresentSpec,
    val crossPropertySourceSpec: ProductCrossPropertySourcePresentSpec? = null,
    val bottomActionSpec: ProductBottomActionPresentSpec,
    val bottomInfoSpec: ProductBottomInfoPresentSpec,
    val adsSpec: ProductAdsPresentSpec,
    val tagListSpec: ProductTagListPresentSpec,
    val moreButtonSpec: ProductMoreButtonPresentSpec? = null,
    val subTitleSpec: ProductSubTitlePresentSpec? = null,
    val likeButtonSpec: ProductLikeButtonPresentSpec? = null,
    val likeCountSpec: ProductLikeCountPresentSpec? = null,
    val topTagSpec: ProductTopTagPresentSpec? = null,
    val topPromoImageSpec: ProductTopPromoImagePresentSpec? = null,
    val playButtonSpec: ProductPlayButtonPresentSpec? = null,
    val sourceButtonSpec: ProductSourceButtonPresentSpec? = null,
    val locationSpec: ProductLocationPresentSpec? = null,
    val ratingSpec: ProductRatingPresentSpec? = null,
    val bidCountSpec: ProductBidCountPresentSpec? = null,
    val timeLeftSpec: ProductTimeLeftPresentSpec? = null
)
