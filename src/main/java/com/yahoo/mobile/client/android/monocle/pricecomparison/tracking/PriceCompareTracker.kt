/*
 * Sends analytics for the price-compare results page: the page screen view, item, ranking and
 * hot-sell impressions and clicks, and similar-count clicks. Each method builds an event from a
 * TrackEventPattern using the construction-time tracking params and the converted search
 * conditions. It adds fields from the product or conditions, tags the event with the experiment
 * bucket and sends it at once. The tracker keeps no state beyond the cached bucket name, so its
 * methods need no particular call order.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.tracking

import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.model.MNCPriceCompareProduct
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.MNCPartnerSearchConditionData
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.getI13nSortName
import com.yahoo.mobile.client.android.monocle.pricecomparison.uimodel.toSearchConditionData
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPattern

class PriceCompareTracker(private val trackingParams: MNCTrackingParams) {
    /**
     * Resolved from the config on first use and reused for every later event. It is empty when no
     * bucket is active or the bucket has no experiment name.
     */
    private val bucket: String by lazy {
        MNCConfigManager.getActiveBucket("emo_bucket")?.experimentName ?: ""
    }

    fun logItemClicked(conditionData: MNCPartnerSearchConditionData, product: MNCPriceCompareProduct) {
        TrackEventPattern.ItemClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withSearchKeyword(conditionData.keyword ?: "")
            .withTargetId(product)
            .withSeller(product)
            .withBucket(bucket)
            .send()
    }

    /**
     * Unlike the click, the impression also sends the product name and price. A null keyword goes
     * out as an empty string.
     */
    fun logItemDisplayed(conditionData: MNCPartnerSearchConditionData, product: MNCPriceCompareProduct) {
        TrackEventPattern.ItemDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withSearchKeyword(conditionData.keyword ?: "")
            .withTargetId(product)
            .withTargetName(product)
            .withSeller(product)
            .withPrice(product)
            .withBucket(bucket)
            .send()
    }

    fun logChartDdClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        // Ranking events identify the product by its group id, sending "na" when that id is null,
        // and attach no seller.
        TrackEventPattern.RankingClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.productGroupId ?: "na")
            .withTargetName(product)
            .withBucket(bucket)
            .send()
    }

    fun logChartDdDisplayed(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        TrackEventPattern.RankingDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product.productGroupId ?: "na")
            .withTargetName(product)
            .withBucket(bucket)
            .send()
    }

    fun logScreen(conditionData: MNCPartnerSearchConditionData) {
        // This is the only screen view here, and it also records the current sort through
        // getI13nSortName.
        TrackEventPattern.PageDisplayed.createScreenView(
            trackingParams,
            conditionData.toSearchConditionData()
        ).withSpaceId()
            .withSearchKeyword(conditionData.keyword ?: "")
            .withSortType(conditionData.getI13nSortName())
            .withBucket(bucket)
            .send()
    }

    fun logSimilarCountClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCPriceCompareProduct,
    ) {
        TrackEventPattern.SimilarClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId(product)
            .withTargetName(product)
            .withBucket(bucket)
            .send()
    }

    fun logHotItemDisplayed(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCProduct,
    ) {
        // The target id joins the property value and the product id with an underscore: property
        // "p" and id 42 give "p_42", and a missing property gives "_42".
        TrackEventPattern.YahooHotSellDisplayed
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId((product.property?.value ?: "") + '_' + product.id)
            .withTargetName(product)
            .withProperty(product)
            .withBucket(bucket)
            .send()
    }

    fun logHotItemClicked(
        conditionData: MNCPartnerSearchConditionData,
        product: MNCProduct,
    ) {
        // Uses the same target id as the hot-sell impression, and adds price, url and the
        // product's index in its list as the link position.
        TrackEventPattern.YahooHotSellClicked
            .createEvent(trackingParams, conditionData.toSearchConditionData())
            .withTargetId((product.property?.value ?: "") + '_' + product.id)
            .withTargetName(product)
            .withPrice(product)
            .withProperty(product)
            .withUrl(product)
            .withLinkPosition(product.indexOfProducts)
            .withBucket(bucket)
            .send()
    }
}
