/*
 * Pages store coupons and promotions, and loads campaigns and cross promotions once, for one store
 * into four public queues that callers drain. fetch picks the streams that need data, runs them
 * through fetchDataInParallel, then moves each result into its queue, records totals and sets end
 * flags. fetchDataInParallel starts one async request per chosen stream and awaits all of them,
 * advancing the paged start indices. The counters and flags are shared by fetch,
 * fetchDataInParallel and reset without locking. reset rewinds the paging and end flags.
 */
package com.yahoo.mobile.client.android.ecstore.util

import com.yahoo.mobile.client.android.ecstore.models.Coupon
import com.yahoo.mobile.client.android.ecstore.models.PromotionDetail
import com.yahoo.mobile.client.android.ecstore.models.Promotions
import com.yahoo.mobile.client.android.ecstore.models.StoreCoupons
import com.yahoo.mobile.client.android.ecstore.models.StorePromotionCodes
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope
import java.util.LinkedList

/**
 * A stream whose enable flag is false is never requested, so its queue stays empty and its total
 * stays 0.
 */
class StoBoothPromotionParallelFetcher(
    private val storeId: String,
    private val enableFetchingCoupon: Boolean = true,
    private val enableFetchingPromotion: Boolean = true,
    private val enableFetchingCampaign: Boolean = true,
    private val enableFetchingCrossPromotion: Boolean = true
) {

    companion object {
        /**
         * Each page size is both the length requested and the step added to the matching start
         * index after a non-null result.
         */
        private const val COUPON_PAGE_SIZE = 100
        private const val PROMOTION_PAGE_SIZE = 10
        private const val PROMOTION_PRODUCT_COUNT = 3
    }

    /**
     * Start indices are 1-based; only the coupon and promotion streams page through results.
     */
    private var couponStreamStartIndex = 1
    private var promotionStreamStartIndex = 1

    /**
     * Once an end flag is true, fetch skips that stream until reset clears it.
     */
    private var isReachCouponStreamEnd = false
    private var isReachPromotionStreamEnd = false
    private var isReachCampaignStreamEnd = false
    private var isReachCrossPromotionStreamEnd = false

    /**
     * fetch only refills a queue after the caller has emptied it, so a partly drained queue blocks
     * new pages for that stream.
     */
    val couponQueue = LinkedList<Coupon>()
    val promotionQueue = LinkedList<PromotionDetail>()
    val campaignQueue = LinkedList<StorePromotionCodes.Campaign>()
    val crossPromotionQueue = LinkedList<Promotions>()

    private var couponTotalCount: Int = 0

    private var promotionTotalCount: Int = 0

    private var campaignTotalCount: Int = 0

    suspend fun fetch() {
        val needFetchCoupon = enableFetchingCoupon
                && couponQueue.isEmpty()
                && !isReachCouponStreamEnd

        val needFetchCampaign = enableFetchingCampaign
                && campaignQueue.isEmpty()
                && !isReachCampaignStreamEnd

        val needFetchPromotion = enableFetchingPromotion
                && promotionQueue.isEmpty()
                && !isReachPromotionStreamEnd

        val needFetchCrossPromotion = enableFetchingCrossPromotion
                && crossPromotionQueue.isEmpty()
                && !isReachCrossPromotionStreamEnd

        // Returning here avoids an empty supervisorScope when every stream is disabled, still
        // queued or finished.
        if (!needFetchCoupon && !needFetchCampaign && !needFetchPromotion && !needFetchCrossPromotion) {
            return
        }

        val fetchResult = fetchDataInParallel(needFetchCoupon, needFetchCampaign, needFetchPromotion, needFetchCrossPromotion)

        if (needFetchCoupon) {
            val coupons = fetchResult.couponResult?.coupons ?: emptyList()
            // A null result or an empty page ends the coupon stream, even though a non-null empty
            // page has already advanced couponStreamStartIndex.
            if (fetchResult.couponResult == null || coupons.isEmpty()) {
                isReachCouponStreamEnd = true
            } else {
                // 对于 Coupon，totalCount = resultSize - hiddenCount
                val resultSize = fetchResult.couponResult.total
                val hiddenCount = fetchResult.couponResult.hiddenCount
                // With total 120 and hiddenCount 5 this gives 115; with total 3 and hiddenCount 5
                // it is clamped to 0.
                couponTotalCount = (resultSize - hiddenCount).coerceAtLeast(0)
                couponQueue.addAll(coupons)
            }
        }

        if (needFetchCampaign) {
            val campaigns = fetchResult.campaignResult?.campaigns ?: emptyList()
            if (fetchResult.campaignResult != null && campaigns.isNotEmpty()) {
                campaignTotalCount = fetchResult.campaignResult.resultsTotal
                campaignQueue.addAll(campaigns)
            }
            // Campaigns load in one call, so the stream is marked finished whether or not anything
            // came back.
            isReachCampaignStreamEnd = true
        }

        if (needFetchPromotion) {
            val promotions = fetchResult.promotionResult?.promotion ?: emptyList()
            if (fetchResult.promotionResult == null || promotions.isEmpty()) {
                isReachPromotionStreamEnd = true
            } else {
                promotionTotalCount = fetchResult.promotionResult.total
                promotionQueue.addAll(promotions)
            }
        }

        if (needFetchCrossPromotion) {
            val promotions = fetchResult.crossPromotionResult?.promotion ?: emptyList()
            if (fetchResult.crossPromotionResult != null && promotions.isNotEmpty()) {
                // The whole Promotions response becomes a single queue entry rather than one entry
                // per promotion.
                crossPromotionQueue.add(fetchResult.crossPromotionResult)
            }
            // Cross promotions are also one-shot, like campaigns.
            isReachCrossPromotionStreamEnd = true
        }
    }

    private suspend fun fetchDataInParallel(
        needFetchCoupon: Boolean,
        needFetchCampaign: Boolean,
        needFetchPromotion: Boolean,
        needFetchCrossPromotion: Boolean
    ): FetchResult {
        // supervisorScope keeps one failing request from cancelling the others, but await rethrows
        // that failure, so it escapes fetch before any queue, total or flag is updated.
        return supervisorScope {
            val couponDeferred = if (needFetchCoupon) {
                async {
                    ECStoreClient.getStoreCoupons(storeId, couponStreamStartIndex, COUPON_PAGE_SIZE)
                }
            } else {
                null
            }

            val campaignDeferred = if (needFetchCampaign) {
                async {
                    ECStoreClient.getStorePromotionCodes(storeId)
                }
            } else {
                null
            }

            val promotionDeferred = if (needFetchPromotion) {
                async {
                    ECStoreClient.getStorePromotionsWithProduct(
                        storeId,
                        promotionStreamStartIndex,
                        PROMOTION_PAGE_SIZE,
                        PROMOTION_PRODUCT_COUNT,
                        "end_time"
                    )
                }
            } else {
                null
            }

            val crossPromotionDeferred = if (needFetchCrossPromotion) {
                async {
                    ECStoreClient.getStoreCrossPromotions(storeId, PROMOTION_PRODUCT_COUNT)
                }
            } else {
                null
            }

            // All requests are started before the first await, so they run concurrently and the
            // awaiting order does not change the total wait.
            val couponResult = couponDeferred?.await()
            val campaignResult = campaignDeferred?.await()
            val promotionResult = promotionDeferred?.await()
            val crossPromotionResult = crossPromotionDeferred?.await()

            // Starting from 1, successive non-null coupon pages request indices 1, 101, 201;
            // promotion pages request 1, 11, 21.
            if (couponResult != null) {
                couponStreamStartIndex += COUPON_PAGE_SIZE
            }

            if (promotionResult != null) {
                promotionStreamStartIndex += PROMOTION_PAGE_SIZE
            }

            FetchResult(
                couponResult = couponResult,
                campaignResult = campaignResult,
                promotionResult = promotionResult,
                crossPromotionResult = crossPromotionResult
            )
        }
    }

    fun getTotalCoupons(): Int = couponTotalCount

    fun getTotalPromotions(): Int = promotionTotalCount

    fun getTotalCampaigns(): Int = campaignTotalCount

    /**
     * Queues and totals are left as they are, so after reset a stream is requested again from
     * index 1 only once its queue is empty.
     */
    fun reset() {
        couponStreamStartIndex = 1
        promotionStreamStartIndex = 1
        isReachCouponStreamEnd = false
        isReachPromotionStreamEnd = false
        isReachCampaignStreamEnd = false
        isReachCrossPromotionStreamEnd = false
    }

    /**
     * Holds results from parallel fetch operations
     */
    class FetchResult(
        val couponResult: StoreCoupons?,
        val campaignResult: StorePromotionCodes?,
        val promotionResult: Promotions?,
        val crossPromotionResult: Promotions?
    )
}
