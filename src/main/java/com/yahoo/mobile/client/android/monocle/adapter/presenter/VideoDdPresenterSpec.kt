package com.yahoo.mobile.client.android.monocle.adapter.presenter

/**
 * Everything a video row shows, one spec per part; the subtitle is optional.
 */
data class VideoDdPresenterSpec(
    val titleSpec: ProductTitlePresentSpec,
    val priceSpec: ProductPricePresentSpec,
    val tagListSpec: ProductTagListPresentSpec,
    val bottomInfoPresentSpec: ProductBottomInfoPresentSpec,
    val primaryActionPresentSpec: ProductBottomActionPresentSpec,
    val subTitleSpec: ProductSubTitlePresentSpec?,
    val likePresentSpec: ProductLikeButtonPresentSpec,
    val restrictedMaskSpec: ProductRestrictedMaskPresentSpec
)
