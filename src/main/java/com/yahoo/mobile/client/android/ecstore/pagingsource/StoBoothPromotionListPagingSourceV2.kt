/*
 * Pages store booth promotion rows like the template-based source, but without header or store
 * template module rows. Each load fetches through one long-lived parallel fetcher and drains its
 * cross promotion queue. The first count calculation adds a total row and point activity rows. The
 * load then empties coupons, otherwise campaigns, otherwise promotions. The key only numbers pages
 * and never reaches the fetcher, and a load that adds nothing ends paging.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.util.StoBoothPromotionParallelFetcher

class StoBoothPromotionListPagingSourceV2(
    storeId: String,
    private val pointActivities: ECPointActivities?,
    private val productUrls: List<String>?,
    private val pageSize: Int
) : PagingSource<Int, StoBoothPromotionItem>() {

    private val fetcher = StoBoothPromotionParallelFetcher(storeId)

    /**
     * Stays at -1 until the first count is computed, which keeps the count and point activity rows
     * to a single load per instance.
     */
    private var totalPromotionCount = -1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StoBoothPromotionItem> {
        val results = mutableListOf<StoBoothPromotionItem>()
        return try {
            val isInitialLoad = params.key == null
            val currentOffset = params.key ?: 0

            if (isInitialLoad) {
                // Only a null key resets the fetcher, so each later load continues from the queues
                // left after earlier fetches.
                fetcher.reset()
            }

            fetcher.fetch()

            val crossPromotionQueue = fetcher.crossPromotionQueue
            val couponQueue = fetcher.couponQueue
            val campaignQueue = fetcher.campaignQueue
            val promotionQueue = fetcher.promotionQueue


            // Cross promotions are drained on every load that finds them, not only the first; null
            // entries are skipped.
            if (crossPromotionQueue.isNotEmpty()) {
                while (crossPromotionQueue.isNotEmpty()) {
                    val crossPromotion = crossPromotionQueue.pop()
                    if (crossPromotion != null) {
                        results.add(StoBoothPromotionItem.CrossPromotionItem(crossPromotion))
                        if (!crossPromotion.promotion.isNullOrEmpty()) {
                            // Each cross promotion's list goes to the front of the promotion
                            // queue, so later cross promotions end up ahead of earlier ones.
                            promotionQueue.addAll(0, crossPromotion.promotion)
                        }
                    }
                }
            }

            // set promotions and coupons count
            if (totalPromotionCount == -1) {
                // Coupons, promotions and point activities are summed, for example 2 + 4 + 1 = 7;
                // a total of 0 adds no count row.
                totalPromotionCount = fetcher.getTotalCoupons() + fetcher.getTotalPromotions()

                val redeemActivities = pointActivities?.pointActivity ?: listOf()

                totalPromotionCount += redeemActivities.size

                // code block below for displaying rem count
                if (totalPromotionCount > 0) {
                    results.add(
                        StoBoothPromotionItem.PromotionCountItem(
                            promotionCount = totalPromotionCount,
                        )
                    )
                }

                redeemActivities.map {
                    // add redeem activity rems
                    results.add(
                        StoBoothPromotionItem.PointActivityPromotionItem(
                            it,
                            productUrls
                        )
                    )
                }
            }

            // A page drains at most one of these three queues, so a later category waits until
            // every earlier queue is empty at the start of a load.
            if (couponQueue.isNotEmpty()) {
                // add coupons to results
                while (couponQueue.isNotEmpty()) {
                    val coupon = couponQueue.pop()
                    results.add(StoBoothPromotionItem.CouponPromotionItem(coupon, productUrls))
                }
            } else if (campaignQueue.isNotEmpty()) {
                // when there are no more coupons, add campaigns to the results
                while (campaignQueue.isNotEmpty()) {
                    val campaign = campaignQueue.pop()
                    results.add(StoBoothPromotionItem.CampaignItem(campaign, productUrls))
                }
            } else if (promotionQueue.isNotEmpty()) {
                // when there are no more campaigns, add promotion to the results
                while (promotionQueue.isNotEmpty()) {
                    val promotionDetail = promotionQueue.pop()
                    // A null product list is treated as empty, so that promotion adds no row.
                    val products = promotionDetail.products ?: listOf()
                    // skip promotion without products
                    if (products.isNotEmpty()) {
                        results.add(
                            StoBoothPromotionItem.GeneralPromotionHavingProductsItem(
                                promotion = promotionDetail,
                                productCount = products.size
                            )
                        )
                    }
                }
            }

            // The key grows by pageSize only while rows are produced; for example, 0 becomes 20
            // with pageSize 20.
            val nextKey =
                if (results.isNotEmpty()) currentOffset + pageSize else null

            LoadResult.Page(results, null, nextKey)
        } catch (e: Throwable) {
            e.printStackTrace()
            // Failures are printed and surfaced to Paging as an error result.
            LoadResult.Error(e)
        }
    }

    /**
     * With no refresh key, a refresh restarts from the null-key path.
     */
    override fun getRefreshKey(state: PagingState<Int, StoBoothPromotionItem>): Int? = null
}
