/*
 * Builds pages of store booth promotion rows for Paging 3 from one parallel fetcher that stays
 * alive across loads. Each load calls fetch, then drains the cross promotion queue. It then
 * empties only one of the coupon, campaign or promotion queues, trying them in that order. Header
 * rows, store template module rows, the total count row and point activity rows come only from the
 * first load or the first count calculation. The Int key is never passed to the fetcher; it only
 * counts pages, and paging stops when a load adds no rows.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.models.ECPointActivities
import com.yahoo.mobile.client.android.ecstore.models.StoBoothPromotionItem
import com.yahoo.mobile.client.android.ecstore.models.StoreTemplate
import com.yahoo.mobile.client.android.ecstore.util.StoBoothPromotionParallelFetcher

/**
 * storeTemplate supplies the header and module rows, and productUrls is handed to every coupon,
 * campaign and point activity row.
 */
class StoBoothPromotionListPagingSource(
    storeId: String,
    private val pointActivities: ECPointActivities?,
    private val storeTemplate: StoreTemplate?,
    private val productUrls: List<String>?,
    private val pageSize: Int
) : PagingSource<Int, StoBoothPromotionItem>() {

    private val fetcher = StoBoothPromotionParallelFetcher(storeId)

    /**
     * -1 means the total has not been computed yet; once it is set, this instance never emits the
     * count or point activity rows again.
     */
    private var totalPromotionCount = -1

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, StoBoothPromotionItem> {
        val results = mutableListOf<StoBoothPromotionItem>()
        return try {
            val isInitialLoad = params.key == null
            val currentOffset = params.key ?: 0

            if (isInitialLoad) {
                // A null key marks the first load, so the fetcher is reset before fetching; later
                // loads reuse whatever state the fetcher kept.
                fetcher.reset()
            }

            fetcher.fetch()

            val modules = storeTemplate?.modules?.module
            val isStoreTemplateAvailable = !modules.isNullOrEmpty()

            val crossPromotionQueue = fetcher.crossPromotionQueue
            val couponQueue = fetcher.couponQueue
            val campaignQueue = fetcher.campaignQueue
            val promotionQueue = fetcher.promotionQueue

            val shouldShowCrossPromotions = crossPromotionQueue.isNotEmpty()

            if (isInitialLoad) {
                // The header is added only on the first load, and only when template modules or
                // cross promotions exist.
                if (isStoreTemplateAvailable || shouldShowCrossPromotions) {
                    results.add(StoBoothPromotionItem.StoreTemplateHeader)
                }
            }

            if (shouldShowCrossPromotions) {
                while (crossPromotionQueue.isNotEmpty()) {
                    val crossPromotion = crossPromotionQueue.pop()
                    if (crossPromotion != null) {
                        results.add(StoBoothPromotionItem.CrossPromotionItem(crossPromotion))
                        if (!crossPromotion.promotion.isNullOrEmpty()) {
                            // Inserting at index 0 puts each cross promotion's promotions ahead of
                            // those already queued; for example, A with [a1, a2] followed by B
                            // with [b1] leaves [b1, a1, a2, ...].
                            promotionQueue.addAll(0, crossPromotion.promotion)
                        }
                    }
                }
            }

            if (isInitialLoad && isStoreTemplateAvailable) {
                modules.orEmpty()
                    .forEach {
                        // A module whose getPromotionItemType() returns null produces no row.
                        it.getPromotionItemType()?.let { type ->
                            results.add(
                                StoBoothPromotionItem.StoreTemplateModuleItem(
                                    module = it,
                                    itemType = type
                                )
                            )
                        }
                    }
            }


            // set promotions and coupons count
            if (totalPromotionCount == -1) {
                // For example, 3 coupons plus 5 promotions plus 2 point activities gives 10;
                // campaigns and cross promotions are not counted.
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

                // map is used only for its side effect of adding one row per point activity.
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

            // Only one category is drained per load: coupons while any are queued, otherwise
            // campaigns, otherwise promotions.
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

            // With pageSize 20 the keys run null, 20, 40 and so on; a load with no rows returns
            // null and ends paging.
            val nextKey =
                if (results.isNotEmpty()) currentOffset + pageSize else null

            // prevKey is always null, so pages are only ever appended after the current ones.
            LoadResult.Page(results, null, nextKey)
        } catch (e: Throwable) {
            // Any Throwable, including one thrown by fetch, is printed and returned as
            // LoadResult.Error instead of being rethrown.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

    /**
     * Returning null sends a refresh through the first load path, which resets the fetcher.
     */
    override fun getRefreshKey(state: PagingState<Int, StoBoothPromotionItem>): Int? = null
}
