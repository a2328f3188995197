/*
 * Builds the search result list with native ads mixed in, driven by getProductsWithAds. It asks
 * createNativeAds for up to limit / adsInterval ads, polled from an SrpAdsQueue built from one
 * queue per ad type, where each createQueueOf method returns EmptyAdsQueue when the app property
 * or search conditions rule that type out. Products whose id matches an ad's filterProductId are
 * then dropped, the ads are placed among the remaining products, and full-span ads at odd indices
 * are swapped back one place. The session and its per-type sessions are shared by every call, so
 * their state carries across pages until clearAllocationHistory.
 */
package com.yahoo.mobile.client.android.monocle.ads

import androidx.annotation.VisibleForTesting
import com.yahoo.mobile.client.android.monocle.MNCAppProperty
import com.yahoo.mobile.client.android.monocle.manager.MNCConfigManager
import com.yahoo.mobile.client.android.monocle.model.MNCProduct
import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.model.NativeAd
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import java.util.Collections

/**
 * A class that inserts "NativeAds" to srp page.
 */
class SrpAdsAllocator @JvmOverloads constructor(
    private val property: MNCAppProperty,
    private val adsInterval: Int = 10,
    private val adsMinDistance: Int = 3,
    private val session: SrpAdsQueue.Session = SrpAdsQueue.Session(),
    private val hasVideoComponent: Boolean = false
) {

    /**
     * Clear allocation history and let the allocation can be started
     * from the first ads type
     */
    fun clearAllocationHistory() {
        session.clear()
    }

    @VisibleForTesting
    fun createNativeAds(conditionData: MNCSearchConditionData, products: List<MNCProduct>, searchResult: MNCSearchResult): List<Any> {
        val intentDd = AdsQueueForIntentDd(conditionData)
        val campaignDd = createQueueOfCampaignDd(session.distinctCampaignDds, conditionData, products, searchResult)
        val promotionDd = createQueueOfPromotionDd(session.distinctPromotionDds, property, conditionData, products, searchResult)
        val eventDd = createQueueOfEventDd(session.distinctEventDds, products, searchResult)
        val relatedStoreDd = createQueueOfRelatedStoreDd(session.distinctRelatedStoreDds, conditionData, products, searchResult)
        val keywordDd = createQueueOfKeywordDd(conditionData, searchResult)
        val couponDd = createQueueOfCouponDd(session.distinctCouponDds, conditionData, products)
        val attributeDd = createQueueOfAttributeDd(conditionData, searchResult)
        val videoDd = createQueueOfVideoDd(session.distinctVideoDds, products)
        // The queues reach SrpAdsQueue in this argument order, not the order they were created
        // above, together with the same session used across calls.
        val srpAdsQueue = SrpAdsQueue(
            session,
            intentDd,
            promotionDd,
            campaignDd,
            relatedStoreDd,
            keywordDd,
            couponDd,
            attributeDd,
            eventDd,
            videoDd
        )

        // Integer division: a limit of 25 with the default interval of 10 gives 2 polls, and a
        // limit below adsInterval gives none.
        val adsCount = conditionData.limit / adsInterval
        val nativeAds = mutableListOf<Any>()

        repeat(adsCount) {
            // A null poll adds nothing, so the result can hold fewer than adsCount ads.
            srpAdsQueue.poll()?.let {
                nativeAds.add(it)
            }
        }

        return nativeAds
    }

    @VisibleForTesting
    fun createQueueOfAttributeDd(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult): AdsQueue {
        // Attribute ads need a search with no keyword; keyword ads below need one, so at most one
        // of the two queues is ever non-empty.
        return if (!conditionData.hasKeyword
            && conditionData.filterSet.attributes.isEmpty()
            && conditionData.campaign == null
            && conditionData.nddGroupId.isNullOrEmpty()
            && conditionData.barCode.isNullOrEmpty()
        ) {
            AdsQueueForAttributeDd(searchResult)
        } else {
            EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfCampaignDd(session: DistinctAdsQueue.Session, conditionData: MNCSearchConditionData, products: List<MNCProduct>, searchResult: MNCSearchResult): AdsQueue {
        return if (conditionData.campaign == null) {
            AdsQueueForCampaignDd(session, products, searchResult)
        } else {
            EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfCouponDd(session: DistinctAdsQueue.Session, conditionData: MNCSearchConditionData, products: List<MNCProduct>): AdsQueue {
        return when (property) {
            // Coupon ads only for Auction, with the config flag on and the search not limited to a
            // store or seller.
            MNCAppProperty.Auction -> if (MNCConfigManager.isEnableCouponDd && !conditionData.isInStoreOrSeller()) {
                AdsQueueForCouponDd(session, products)
            } else {
                EmptyAdsQueue
            }
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfEventDd(session: DistinctAdsQueue.Session, products: List<MNCProduct>, searchResult: MNCSearchResult): AdsQueue {
        return AdsQueueForEventDd(session, products, searchResult)
    }

    @VisibleForTesting
    fun createQueueOfKeywordDd(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult): AdsQueue {
        return if (conditionData.hasKeyword
            && conditionData.campaign == null
            && conditionData.nddGroupId.isNullOrEmpty()
            && conditionData.barCode.isNullOrEmpty()
        ) {
            AdsQueueForKeywordDd(searchResult)
        } else {
            EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfPromotionDd(session: DistinctAdsQueue.Session, property: MNCAppProperty, conditionData: MNCSearchConditionData, products: List<MNCProduct>, searchResult: MNCSearchResult): AdsQueue {
        // A missing category counts as level 0, so Sas still gets promotion ads when no category
        // or a level 0 category is set.
        val level = conditionData.category?.level ?: 0
        return if (property == MNCAppProperty.Sas && conditionData.hasCategory && level > 0) {
            // for sas, do not insert promotion dd if category level > 0
            EmptyAdsQueue
        } else {
            AdsQueueForPromotionDd(session, property, products, searchResult)
        }
    }

    @VisibleForTesting
    fun createQueueOfRelatedStoreDd(session: DistinctAdsQueue.Session, conditionData: MNCSearchConditionData, products: List<MNCProduct>, searchResult: MNCSearchResult): AdsQueue {
        return when (property) {
            // Auction always gets a related store queue, with the last argument true; Sas and
            // Store get one with false unless the search is inside a store or seller; other
            // properties get none.
            MNCAppProperty.Auction -> AdsQueueForRelatedStoreDd(session, products, searchResult, true)
            MNCAppProperty.Sas,
            MNCAppProperty.Store -> if (conditionData.isInStoreOrSeller()) {
                EmptyAdsQueue
            } else {
                AdsQueueForRelatedStoreDd(session, products, searchResult, false)
            }
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun createQueueOfVideoDd(session: DistinctAdsQueue.Session, products: List<MNCProduct>): AdsQueue {
        return if (!hasVideoComponent) {
            // Do not create queue of video dd if video component is not available
            EmptyAdsQueue
        } else when (property) {
            MNCAppProperty.Sas -> AdsQueueForVideoDd(session, products)
            else -> EmptyAdsQueue
        }
    }

    @VisibleForTesting
    fun fillCardGap(src: List<Any>): List<Any> {
        val items = src.toMutableList()
        for (i in 0 until items.size) {
            val value = items[i]
            // A full-span ad at an odd index trades places with the item before it, e.g. [p0, ad,
            // p1] becomes [ad, p0, p1]; the loop then goes on from the next index.
            if (value is NativeAd && value.isFullSpan() && i > 0 && i % 2 == 1) {
                // swap to connect a couple of the full span cards and keep the single cells together
                Collections.swap(items, i - 1, i)
            }
        }
        return items
    }

    @VisibleForTesting
    fun filterProductsByNativeAds(products: List<MNCProduct>, nativeAds: List<Any>): List<MNCProduct> {
        // Items that are not NativeAd, or whose filterProductId is null, remove nothing.
        val filterProductIds = nativeAds
            .mapNotNull { (it as? NativeAd)?.filterProductId }

        return products.filter { !filterProductIds.contains(it.id) }
    }

    fun getProductsWithAds(conditionData: MNCSearchConditionData, searchResult: MNCSearchResult): Pair<List<Any>, Int> {
        var optimizedProductIndex = 0
        val products = searchResult.products
        // With no products, no queues are built or polled and the result is an empty list with
        // index 0.
        if (products.isEmpty()) {
            return Pair(emptyList(), optimizedProductIndex)
        }

        val nativeAds = createNativeAds(conditionData, products, searchResult)

        // make sure that no duplicated items are added in products array
        val nonAddProducts = filterProductsByNativeAds(products, nativeAds)

        // mix products with nativeAds
        val mergedResults = mixProductWithNativeAds(nonAddProducts, nativeAds)

        // reorder full span ads so they pair up in the grid
        val orderedItems = fillCardGap(mergedResults)
        // All kept products end up in orderedItems, so this is the number of ads placed, e.g. 32
        // items from 30 products gives 2.
        optimizedProductIndex = orderedItems.size - nonAddProducts.size
        return Pair(orderedItems, optimizedProductIndex)
    }

    @VisibleForTesting
    fun mixProductWithNativeAds(products: List<MNCProduct>, nativeAds: List<Any>): List<Any> {
        return mutableListOf<Any>().apply {
            when {
                // With the defaults, fewer than 13 products means every ad simply follows the
                // products.
                products.size < adsInterval + adsMinDistance -> {
                    addAll(products)
                    addAll(nativeAds)
                }
                else -> {
                    val adsPositionMap = mutableMapOf<Int, Any>().apply {
                        nativeAds.forEachIndexed { index, item ->
                            val position = (item as? MNCProduct)?.intentNativeAds?.position ?: ((index + 1) * adsInterval)
                            put(position, item)
                        }
                    }

                    for (index in products.indices) {
                        val product = products[index]
                        // Inserting at index puts the ad at that output index: with ads at 10 and
                        // 20, the second goes in after product 18 and before product 19, since the
                        // first ad already shifted the list by one.
                        if (adsPositionMap.containsKey(index)) {
                            val nativeAd = adsPositionMap.remove(index)
                            if (nativeAd != null) {
                                add(index, nativeAd)
                            }
                        }
                        add(product)
                    }

                    // fill the rest of ads with tail
                    val tail = adsPositionMap.values
                    addAll(tail)
                }
            }
        }
    }
}
