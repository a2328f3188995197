/*
 * Builds the view specification for one video card. create takes the current search condition data
 * and a VideoDd, pulls out its product, and asks eight sub-factories for the title, price, tag
 * list, bottom info, primary action, subtitle, like button and restricted-mask specs, which it
 * bundles into one VideoDdPresenterSpec. Each sub-factory is built lazily on first use and then
 * reused by later calls on the same instance. Six of them receive the same app property.
 */
package com.yahoo.mobile.client.android.monocle.adapter.presenter

import android.content.Context
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.VideoDd
import com.yahoo.mobile.client.android.monocle.theme.MonocleTagFamily
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData

/**
 * A factory for [VideoDdPresenterSpec].
 *
 * It is responsible to return different [VideoDdPresenterSpec] by the specified [MNCProduct]
 * object.
 */
class VideoDdPresenterFactory internal constructor(
    context: Context,
    private val property: MNCAppProperty
) {
    /**
     * Lazy delegates defer building each sub-factory until create first needs it, so parts never
     * used by any call cost nothing.
     */
    private val titleSpecFactory: ProductTitlePresentSpecFactory by lazy { ProductTitlePresentSpecFactory() }
    private val priceSpecFactory: ProductPricePresentSpecFactory by lazy { ProductPricePresentSpecFactory(property) }
    private val tagListSpecFactory: ProductTagListPresentSpecFactory by lazy {
        // The constructor's context is used only here, captured by this lambda to build the tag
        // family behind the tag factory on first access.
        ProductTagListPresentSpecFactory(property, TagSpecFactory(MonocleTagFamily(context)))
    }
    private val subTitleSpecFactory: ProductSubTitlePresentSpecFactory by lazy { ProductSubTitlePresentSpecFactory(property) }
    private val likeButtonSpecFactory: ProductLikeButtonPresentSpecFactory by lazy { ProductLikeButtonPresentSpecFactory(property) }
    private val bottomInfoPresentSpcFactory: ProductBottomInfoPresentSpecFactory by lazy { ProductBottomInfoPresentSpecFactory(property) }
    private val bottomActionSpecFactory: ProductBottomActionPresentSpecFactory by lazy { ProductBottomActionPresentSpecFactory(property) }
    private val restrictedMaskSpecFactory: ProductRestrictedMaskPresentSpecFactory by lazy { ProductRestrictedMaskPresentSpecFactory() }

    /**
     * Null goes as the last argument to the tag-list and bottom-action factories. The restricted
     * mask is switched by the uiSpec flag in the condition data, not by the product alone.
     */
    fun create(conditionData: MNCSearchConditionData, videoDd: VideoDd): VideoDdPresenterSpec {
        val product = videoDd.product
        return VideoDdPresenterSpec(
            titleSpec = titleSpecFactory.create(product),
            priceSpec = priceSpecFactory.create(product),
            tagListSpec = tagListSpecFactory.create(product, null),
            bottomInfoPresentSpec = bottomInfoPresentSpcFactory.create(conditionData, product),
            primaryActionPresentSpec = bottomActionSpecFactory.create(
                conditionData,
                product,
                null
            ),
            subTitleSpec = subTitleSpecFactory.create(conditionData, product),
            likePresentSpec = likeButtonSpecFactory.create(
                conditionData,
                product
            ),
            restrictedMaskSpec = restrictedMaskSpecFactory.create(
                product,
                conditionData.uiSpec.isRestrictedMaskEnabled
            )
        )
    }
}
