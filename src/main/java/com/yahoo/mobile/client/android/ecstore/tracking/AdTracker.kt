/*
 * Records ad clicks and impressions for three product types. Each product is turned into the same
 * fields: ad type code, item id, seller id and underscore-joined category ids, with "NA" for
 * missing values. Clicks go straight to YI13NTracker as one event each. Impressions are buffered
 * in five parallel lists that grow together. One counts only when its position is above the
 * highest position seen so far. The buffer is sent as one event of comma-joined lists once ten are
 * held, or when flushBuffer or reset is called; impressions still buffered are not logged until
 * one of these runs.
 */
package com.yahoo.mobile.client.android.ecstore.tracking

import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.SearchSdkProduct
import com.yahoo.mobile.client.android.monocle.model.MNCProduct

/**
 * The list parameters become the buffer itself and are cleared on each flush, so any lists passed
 * in are emptied by this tracker.
 */
class AdTracker(
    private val impressionEventName: String,
    private val clickEventName: String,
    private val searchKeyword: String? = null,
    private val adType: MutableList<String> = mutableListOf(),
    private val productIdList: MutableList<String> = mutableListOf(),
    private val sellerIdList: MutableList<String> = mutableListOf(),
    private val categoryIdList: MutableList<String> = mutableListOf(),
    private val positionList: MutableList<Int> = mutableListOf(),
    private var needFlush: Boolean = false
) {

    companion object {
        /**
         * Buffer size that triggers an automatic flush: positions 0 through 9 shown in order log
         * one impression event when position 9 is added.
         */
        private const val EVENT_BUFFER_SIZE: Int = 10
        private const val NULL_STRING = "NA"
    }

    // Highest position already buffered; positions at or below it are not tracked again
    private var impressionBottomIndex = -1

    fun trackProductClick(position: Int, product: MNCProduct) {
        YI13NTracker.logEvent(
            clickEventName,
            ECEventParams().apply {
                query = searchKeyword
                adType = product.getAdType()
                itemId = product.getItemId()
                sellerId = product.getSellerId()
                categoryIds = product.getCategoryIds()
                pos = position
            }
        )
    }

    fun trackProductImpression(position: Int, product: MNCProduct) {
        // Scrolling back or repeating a position is ignored. With the mark at 5, a call for
        // position 3 or 5 returns without buffering; a jump from 5 to 8 records 8 only, not 6 and
        // 7.
        if (position > impressionBottomIndex) {
            impressionBottomIndex = position
            adType.add(product.getAdType())
            productIdList.add(product.getItemId())
            sellerIdList.add(product.getSellerId())
            categoryIdList.add(product.getCategoryIds())
            positionList.add(position)
            needFlush = true
        } else {
            return
        }

        // The adType list stands for all five lists, since each accepted call appends to every one
        // of them once.
        if (adType.size >= EVENT_BUFFER_SIZE) {
            flushBuffer()
        }
    }

    fun trackProductClick(position: Int, product: ECProduct) {
        YI13NTracker.logEvent(
            clickEventName,
            ECEventParams().apply {
                query = searchKeyword
                adType = product.getAdType()
                itemId = product.getItemId()
                sellerId = product.getSellerId()
                categoryIds = product.getCategoryIds()
                pos = position
            }
        )
    }

    fun trackProductImpression(position: Int, product: ECProduct) {
        if (position > impressionBottomIndex) {
            impressionBottomIndex = position
            adType.add(product.getAdType())
            productIdList.add(product.getItemId())
            sellerIdList.add(product.getSellerId())
            categoryIdList.add(product.getCategoryIds())
            positionList.add(position)
            needFlush = true
        } else {
            return
        }

        if (adType.size >= EVENT_BUFFER_SIZE) {
            flushBuffer()
        }
    }

    fun trackProductClick(position: Int, product: SearchSdkProduct) {
        YI13NTracker.logEvent(
            clickEventName,
            ECEventParams().apply {
                query = searchKeyword
                adType = product.getAdType()
                itemId = product.getItemId()
                sellerId = product.getSellerId()
                categoryIds = product.getJoinedCategoryIds()
                pos = position
            }
        )
    }

    fun trackProductImpression(position: Int, product: SearchSdkProduct) {
        if (position > impressionBottomIndex) {
            impressionBottomIndex = position
            adType.add(product.getAdType())
            productIdList.add(product.getItemId())
            sellerIdList.add(product.getSellerId())
            categoryIdList.add(product.getJoinedCategoryIds())
            positionList.add(position)
            needFlush = true
        } else {
            return
        }

        if (adType.size >= EVENT_BUFFER_SIZE) {
            flushBuffer()
        }
    }

    /**
     * Builds one event whose list fields line up by index; for example, two buffered products with
     * categories [1, 2] and [3] give categoryIdsList "1_2,3".
     */
    fun flushBuffer() {
        // Nothing was buffered since the last flush, so no empty event is sent and repeated calls
        // do nothing.
        if (!needFlush) return

        YI13NTracker.logEvent(
            impressionEventName,
            ECEventParams().apply {
                query = searchKeyword
                adType = this@AdTracker.adType.joinToString(",")
                itemIdList = productIdList.joinToString(",")
                sellerIdList = this@AdTracker.sellerIdList.joinToString(",")
                categoryIdsList = this@AdTracker.categoryIdList.joinToString(",")
                posList = this@AdTracker.positionList.joinToString(",")
            }
        )

        // Clearing happens after logging, so the next batch starts empty; the position mark is
        // left as is, so flushed positions are still not counted again.
        adType.clear()
        productIdList.clear()
        sellerIdList.clear()
        categoryIdList.clear()
        positionList.clear()

        needFlush = false
    }

    /**
     * Flushes first so pending impressions are logged, then lowers the mark so positions from 0
     * count again.
     */
    fun reset() {
        flushBuffer()
        impressionBottomIndex = -1
    }

    /**
     * Joins the set flags in fixed order with underscores, so top ad plus highlight gives
     * "MFF_MBF"; a product with no ad info gives "NA".
     */
    private fun MNCProduct.getAdType(): String {
        val ad = this.ad ?: return NULL_STRING

        return listOfNotNull(
                "MFF".takeIf { ad.isTopAD },
                "MFC".takeIf { ad.isAD },
                "MBF".takeIf { ad.isHighlight }
            ).joinToString("_")
    }

    private fun ECProduct.getAdType(): String {
        // Without the ads summary this falls back to "TA" when the single ad field is present,
        // otherwise "NA"; in the summary, only flags equal to 1 count as set.
        val ads = this.ads ?: return if (this.ad != null) "TA" else NULL_STRING

        return listOfNotNull(
            "MFF".takeIf { ads.hasHighPriorityAd == 1 },
            "MFC".takeIf { ads.hasPriorityAd == 1 },
            "MBF".takeIf { ads.hasHighlightAd == 1 },
        ).joinToString("_")
    }

    private fun SearchSdkProduct.getAdType(): String {
        // Slingstone ad flags give the joined codes; otherwise the result is "TA" when there is an
        // ads target, or "NA".
        return if (hasSlingstoneAds()) {
            listOfNotNull(
                "MFF".takeIf { this.isAdsWithHighPriority },
                "MFC".takeIf { this.isAdsWithPriority },
                "MBF".takeIf { this.isAdsWithHighlight },
            ).joinToString("_")
        } else {
            if (hasAdsTarget()) "TA" else NULL_STRING
        }
    }

    private fun MNCProduct.getItemId(): String = id
    private fun MNCProduct.getSellerId(): String = extra?.seller?.id ?: NULL_STRING

    private fun ECProduct.getItemId(): String { return productId ?: NULL_STRING }
    /**
     * Prefers the product's own storeId and falls back to the nested store's id.
     */
    private fun ECProduct.getSellerId(): String = (storeId ?: store?.storeId) ?: NULL_STRING

    private fun SearchSdkProduct.getItemId(): String { return id ?: NULL_STRING }
    private fun SearchSdkProduct.getSellerId(): String = storeId ?: NULL_STRING

    /**
     * An empty category list maps to "NA", so each product still fills its own slot in the
     * comma-joined list.
     */
    private fun MNCProduct.getCategoryIds() =
        categoryIds.takeIf { it.isNotEmpty() }?.joinToString("_") ?: NULL_STRING

    private fun ECProduct.getCategoryIds() =
        categoryPath?.categoryId?.takeIf { it.isNotEmpty() }?.joinToString("_") ?: NULL_STRING

    private fun SearchSdkProduct.getJoinedCategoryIds() =
        categoryIds.takeIf { it.isNotEmpty() }?.joinToString("_") ?: NULL_STRING
}
