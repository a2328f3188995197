/*
 * Drives the digger paging source against a fake feed that records the content types and category
 * ids of each feed request. The fake returns a promotion only when PROMOTION is among the
 * requested types. Two loads, one per filter, check the order of item kinds on the page, the store
 * joined to a feed item by its storeId, and the exact variables sent.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import com.yahoo.mobile.client.android.ecstore.models.ECDiggerFilter
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.network.StoFakeGraphQL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The promotion digger: its feed is asked for by the chosen filter's content types and the chosen category, and its
 * promotion feeds become promotion cards under the category and filter bars, with their store; a filter with no
 * feeds shows the no-result card.
 */
@RunWith(RobolectricTestRunner::class)
class StoDiggerFeedPagingSourceTest {

    @Test
    fun promotionsOfTheChosenFilterAndCategoryAreListed() = runBlocking {
        val asked = mutableListOf<String>()
        StoFakeGraphQL.answer { query, variables ->
            when (query) {
                "subCategories" -> """{"data":{"subCategories":[{"categoryId":"110","name":"T-shirts","level":"2"}]}}"""
                "storeAppFeed" -> {
                    // Recording both values lets the last assertion check which content types each
                    // filter maps to and that the chosen category 100 is sent.
                    asked.add("${variables["contentTypes"].asString} ${variables["categoryIds"]?.asString}")
                    // Without PROMOTION in the types the feed is empty, which is the case that
                    // must end in the no-result card.
                    if (!variables["contentTypes"].asString.contains("PROMOTION")) """{"data":{"Result":{"items":[]}}}"""
                    else """{"data":{"Result":{"stores":[{"storeId":"cottonday","storeName":"Cotton Day"}],"items":[{"storeId":"cottonday",
                        "contentType":"PROMOTION","content":{"promotion":{"promotionId":"501","title":"Tees: buy 2, get 10% off"},"products":[]}}]}}}"""
                }
                else -> null
            }
        }

        // The all filter's page starts with the category bar, filter bar and tutorial card, and
        // ends with the single promotion card.
        val all = load(ECDiggerFilter("All", "all"))
        assertEquals(listOf(StoPromotionDiggerItem.CategoryBar::class, StoPromotionDiggerItem.FilterBar::class,
            StoPromotionDiggerItem.TutorialCard::class, StoPromotionDiggerItem.NewPromotionCard::class), all.map { it::class })
        val card = all.last() as StoPromotionDiggerItem.NewPromotionCard
        // The store name comes from the response's stores list, matched to the item through
        // storeId cottonday.
        assertEquals(listOf("Tees: buy 2, get 10% off", "Cotton Day"), listOf(card.feed.content?.promotion?.title, card.feed.store?.storeName))
        assertEquals(StoPromotionDiggerItem.NoResultCard, load(ECDiggerFilter("Coupons", "coupon")).last())
        // The all filter asks for four content types, the coupon filter asks for ECOUPON alone,
        // and both send category 100.
        assertEquals(listOf("CROSS_PROMOTION,PROMOTION,ECOUPON,POINTS_EVENT 100", "ECOUPON 100"), asked)
    }

    private suspend fun load(filter: ECDiggerFilter): List<StoPromotionDiggerItem> {
        // A new source is built for each call, so the two loads share no paging state. The
        // category 100 given here is what arrives as categoryIds.
        val source = StoDiggerFeedPagingSource(MutableLiveData(filter), MutableLiveData(false), MutableLiveData("100"))
        // One refresh with load size 20 returns the whole first page.
        return (source.load(PagingSource.LoadParams.Refresh(null, 20, false)) as PagingSource.LoadResult.Page).data
    }
}
