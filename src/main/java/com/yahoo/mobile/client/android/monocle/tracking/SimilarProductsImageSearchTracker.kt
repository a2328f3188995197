/*
 * Reports image-search result activity for the similar-products panel, turning four callbacks into
 * TrackEvent sends: a screen view when shown, a like toggle, an item click and a close on
 * dismissal; the other callbacks send nothing. Every event is built against the single
 * MNCSearchConditionData held here rather than the callback's conditionData, so send() checks that
 * object's uiSpec for whether to log. Where a content name is set, it comes from the label chosen
 * at construction.
 */
package com.yahoo.mobile.client.android.monocle.tracking

import com.yahoo.mobile.client.android.monocle.fragment.IMNCSimilarPanelTracker
import com.yahoo.mobile.client.android.monocle.fragment.MNCSimilarProductsSortType
import com.yahoo.mobile.client.android.monocle.imagesearch.model.BoundingBoxLabel
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSimilarProductsConditionData

internal class SimilarProductsImageSearchTracker(
    private val selectedLabel: BoundingBoxLabel
) : IMNCSimilarPanelTracker {
    /**
     * Params with a fixed result space id, shared by every createEvent call here; logScreen builds
     * its own through createScreenView instead.
     */
    private val trackingParams: MNCTrackingParams = MNCTrackingParams.buildTrackingParams { -> setSpaceId(MNCSpaceId.ImageSearchResult) }
    /**
     * Default-constructed and reused for all events, so the callbacks' conditionData never reaches
     * the tracker.
     */
    private val dummyConditionData = MNCSearchConditionData()

    override fun logScreen(conditionData: MNCSimilarProductsConditionData) {
        // As a screen view this updates the shared currentSpaceId, then is logged once as a screen
        // view and once as an event with the same args.
        TrackEventName.ImageSearchResultDisplayed.createScreenView(MNCSpaceId.ImageSearchResult, dummyConditionData)
            .withSpaceId()
            .withScreenName()
            .withContentName(selectedLabel.recognition.title)
            .send()
    }

    override fun logCompareButtonClicked(conditionData: MNCSimilarProductsConditionData) {
        // NO-OP
    }

    override fun logSortButtonClicked(conditionData: MNCSimilarProductsConditionData, sortType: MNCSimilarProductsSortType) {
        // NO-OP
    }

    override fun logProductLiked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, isLiked: Boolean) {
        // target_status is Add when the product became liked and Remove when it was unliked.
        TrackEventName.ImageSearchResultLikeClicked.createEvent(trackingParams, dummyConditionData)
            .withTargetId(product.id)
            .withTargetStatus(if (isLiked) MNCTrackTargetStatus.Add else MNCTrackTargetStatus.Remove)
            .withProperty(product)
            .send()
    }

    override fun logImageSearchEntranceClicked(conditionData: MNCSimilarProductsConditionData) {
        // NO-OP
    }

    override fun logItemClicked(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, position: Int, totalCount: Int) {
        // Position is passed through unchanged, and a missing request id or ROI is sent as "na".
        TrackEventName.ImageSearchResultItemClicked.createEvent(trackingParams, dummyConditionData)
            .withContentName(selectedLabel.recognition.title)
            .withNum(totalCount)
            .withTargetId(product.id)
            .withLinkPosition(position)
            .withProperty(product)
            .withContentId(product.imageSearchRequestId ?: "na")
            .withContentCatPath(product.imageSearchRoi ?: "na")
            .send()
    }

    override fun logItemDisplayed(conditionData: MNCSimilarProductsConditionData, product: MNCProduct, targetType: String, ccode: String, totalCount: Int) {
        // NO-OP
    }

    override fun logDismissed(conditionData: MNCSimilarProductsConditionData, loadedAt: Long, totalCount: Int) {
        // Logged under the item-click name, told apart by link_position "close"; loadedAt <= 0
        // gives num -1 and time 0, otherwise time is elapsed ms clamped at 0, e.g. loadedAt 1000
        // and now 4500 give 3500.
        TrackEventName.ImageSearchResultItemClicked.createEvent(trackingParams, dummyConditionData)
            .withContentName(selectedLabel.recognition.title)
            .withNum(if (loadedAt <= 0) -1 else totalCount)
            .withLinkPosition("close")
            .withTime(if (loadedAt <= 0) 0L else (System.currentTimeMillis() - loadedAt).coerceAtLeast(0))
            .send()
    }

    override fun logSwipeToFull(conditionData: MNCSimilarProductsConditionData) {
        // NO-OP
    }

    override fun logStartProductComparison(conditionData: MNCSimilarProductsConditionData) {
        // NO-OP
    }

    override fun logKeepComparedProducts(targetName: String) {
        // NO-OP
    }
}
