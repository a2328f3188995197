/*
 * Reports similar-products panel interactions as tracking events. Each callback builds an event
 * from an event name or pattern, adds fields through chained with-calls, and sends it. Every event
 * starts from the same trackingParams and one empty MNCSearchConditionData, so product details
 * come only from explicit arguments such as the anchor product's id. logScreen instead builds a
 * screen view from MNCSpaceId.Similar, and logDismissed sends nothing.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData
import com.yahoo.mobile.client.android.monocle.view.MNCProductsComparisonManager

internal class SimilarProductsDefaultTracker(
    private val trackingParams: MNCTrackingParams
) : IMNCSimilarPanelTracker {
    /**
     * Built once with no arguments and shared by all events; no callback writes search conditions
     * into it.
     */
    private val dummyConditionData = MNCSearchConditionData()

    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
        // Sends nothing when the condition has no anchor product, and the target name falls back
        // to na when the title is null.
        conditionData.product?.let { product ->
            TrackEventPattern.CompareButtonClicked.createEvent(trackingParams, dummyConditionData)
                .withScreenName()
                .withSearchKeyword()
                .withContentId()
                .withTargetId(product.id)
                .withTargetName(product.title ?: "na")
                .withLinkPosition(product.indexOfProducts)
                .withProperty()
                .withSeller()
                .send()
        }
    }

    /**
     * Sends two events in order. The first is a similar-item click whose target id is a fixed
     * literal and whose content id is the anchor product's id or na. The second is an image-search
     * start tagged with the SimilarPanel target name.
     */
    override fun logImageSearchEntranceClicked(conditionData: MNCSimilarProductsConditionData) {
        val product = conditionData.product
        TrackEventName.SimilarItemClick.createEvent(trackingParams, dummyConditionData)
            .withContentId(product?.id ?: "na")
            .withTargetId("圖片搜尋")
            .withScreenName()
            .withProperty(product)
            .withSeller(product?.extra?.seller)
            .send()

        TrackEventName.StartImageSearch.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withTargetName(MNCTrackTargetName.SimilarPanel)
            .send()
    }

    /**
     * The clicked product supplies the target type, id and ccode. Content id, property and seller
     * describe the anchor product from conditionData. An unknown product.targetType gives a null
     * target type.
     */
    override fun logItemClicked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, position: Int, totalCount: Int) {
        val conditionProduct = conditionData.product
        TrackEventName.SimilarItemClick.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionProduct?.id ?: "na")
            .withTargetType(MNCTrackTargetType.fromValue(product.targetType))
            .withTargetId(product)
            .withCcode(product.ccode)
            .withScreenName()
            .withProperty(conditionProduct)
            .withSeller(conditionProduct?.extra?.seller)
            .send()
    }

    /**
     * Uses MNCSpaceId.Similar rather than the space id in trackingParams.
     */
    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
        TrackEventName.Similar.createScreenView(MNCSpaceId.Similar, dummyConditionData)
            .withSpaceId()
            .withContentId(conditionData.product?.id ?: "na")
            .withScreenName()
            .withProperty()
            .send()
    }

    /**
     * Here targetType and ccode arrive as plain strings instead of being read from product, and
     * product itself is not read.
     */
    override fun logItemDisplayed(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, targetType: String, ccode: String, totalCount: Int) {
        TrackEventPattern.ItemDisplayed.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withTargetType(targetType)
            .withCcode(ccode)
            .withNum(ccode, totalCount)
            .withScreenName()
            .send()
    }

    /**
     * isLiked true reports status Add, and false reports Remove.
     */
    override fun logProductLiked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, isLiked: Boolean) {
        TrackEventPattern.LikeButtonClicked.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withTargetType(MNCTrackTargetType.fromValue(product.targetType))
            .withTargetId(product)
            .withTargetStatus(if (isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove)
            .withCcode(product.ccode)
            .withScreenName()
            .send()
    }

    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
        TrackEventPattern.SwipeToFull.createEvent(trackingParams, dummyConditionData)
            .withContentId(conditionData.product?.id ?: "na")
            .withScreenName()
            .withProperty()
            .withSeller()
            .send()
    }

    override fun logSortButtonClicked(conditionData: MNCSimilarProductsConditionData, sortType: MNCSimilarProductsSortType) {
        TrackEventPattern.SortClicked.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withLinkName(sortType)
            .send()
    }

    /**
     * Takes no condition data; only the screen name and the given target name are sent.
     */
    override fun logKeepComparedProducts(targetName: String) {
        TrackEventPattern.CompareKeep.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withTargetName(targetName)
            .send()
    }

    /**
     * The count comes from the shared productCount in MNCProductsComparisonManager, not from
     * conditionData, which is not read.
     */
    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
        TrackEventPattern.StartProductComparison.createEvent(trackingParams, dummyConditionData)
            .withScreenName()
            .withNum(MNCProductsComparisonManager.productCount)
            .send()
    }

    override fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int) {
        // no-op
    }
}
