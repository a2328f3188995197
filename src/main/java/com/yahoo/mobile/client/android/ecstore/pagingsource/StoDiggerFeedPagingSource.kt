/*
 * Turns the promotion digger feed into paged list items for the paging library. Each load calls
 * loadPage, which fetches the feed page and, when needed, the sub-categories at the same time,
 * then wraps the result in Result. On the first page only, load adds header rows chosen from the
 * current filter and preferences. Each feed entry then becomes a card type. The filter, category
 * and shop-only values are read from LiveData each time a page loads.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.listener.IFilter
import com.yahoo.mobile.client.android.ecstore.models.Category
import com.yahoo.mobile.client.android.ecstore.models.DiggerFeeds
import com.yahoo.mobile.client.android.ecstore.models.ECDiggerFilter
import com.yahoo.mobile.client.android.ecstore.models.ReminderType
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.CategoryBar
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.CouponCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.CrossPromotionCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.FilterBar
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.NewProductCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.NewPromotionCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.NoResultCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.PointCard
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.TagToggle
import com.yahoo.mobile.client.android.ecstore.models.StoPromotionDiggerItem.TutorialCard
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string

import kotlinx.coroutines.async
import kotlinx.coroutines.supervisorScope

class StoDiggerFeedPagingSource(
    private val checkedFilter: LiveData<IFilter>,
    private val showOnlyShopActivities: LiveData<Boolean>,
    private val categoryId: LiveData<String?>? = null,
    private val storeIds: List<String>? = null,
    private val showCategoryBar: Boolean = true
) : PagingSource<String, StoPromotionDiggerItem>() {

    /**
     * categories stays null when the category bar is off or no category id is set, so no
     * sub-category request is made.
     */
    class Result(val categories: List<Category>?, val feeds: DiggerFeeds?)

    /**
     * This is read fresh on each access. When no filter is checked it is null, so neither the
     * tutorial nor the tag toggle is added.
     */
    private val filterId: String?
        get() = checkedFilter.value?.value

    override suspend fun load(
        params: LoadParams<String>
    ): LoadResult<String, StoPromotionDiggerItem> {
        return try {
            // A null key means the first page, and only that page gets header rows.
            val firstPage = params.key == null

            val result = loadPage(params.key)

            val items = mutableListOf<StoPromotionDiggerItem>()

            if (firstPage) {
                if (showCategoryBar && !result.categories.isNullOrEmpty()) {
                    items.add(CategoryBar(result.categories))
                }
                items.add(FilterBar)
                // The tutorial shows only under the "all" filter and only until that reminder is
                // acknowledged. The default of false means it shows when nothing is stored yet.
                if (filterId == "all" && !PreferenceUtils.getReminderAcknowledged(ReminderType.DIGGER_TUTORIAL, false)) {
                    items.add(TutorialCard)
                }
                if (filterId == "promotion_discount") {
                    items.add(TagToggle)
                }
            }

            val resultItems = result.feeds?.items ?: emptyList()
            // Null feeds and an empty item list both lead to NoResultCard. This check runs on
            // every page, not only the first.
            if (resultItems.isNotEmpty()) {
                // Entries that match no flag are dropped, and the order of checks decides ties.
                // For example, an entry that is both a new-products feed and a promotion feed
                // becomes NewProductCard. A non-empty page whose entries all match no flag adds no
                // cards and no NoResultCard.
                result.feeds?.items?.mapNotNull {
                    when {
                        it.isNewProductsFeed -> NewProductCard(it)
                        it.isPromotionFeed -> NewPromotionCard(it)
                        it.isCrossPromotion -> CrossPromotionCard(it)
                        it.isCouponFeed -> CouponCard(it)
                        it.isPointEventFeed -> PointCard(it)
                        else -> null
                    }
                }?.run { items.addAll(this) }
            } else {
                items.add(NoResultCard)
            }

            // nextKey is null when feeds or nextOffset is missing, and that ends forward paging.
            LoadResult.Page(
                data = items,
                prevKey = null, // Only paging forward.
                nextKey = result.feeds?.nextOffset
            )
        } catch (e: Throwable) {
            // A failure in either request lands here and is returned as an error page rather than
            // being thrown to the pager.
            e.printStackTrace()
            LoadResult.Error(e)
        }
    }

    private suspend fun loadPage(offset: String?): Result {
        // Awaiting a failed child rethrows its exception, so the error still reaches the catch in
        // load.
        return supervisorScope {

            // This local copy hides the constructor property and takes the LiveData value once for
            // this page.
            val categoryId = categoryId?.value
            val categoriesDeferred = if (showCategoryBar && categoryId != null) {
                async { loadSubCategories(categoryId) }
            } else null

            val dataDeferred = async { loadDiggerFeeds(offset) }

            // Both requests are already running, so waiting on categories first does not delay the
            // feed request.
            val categories = categoriesDeferred?.await()
            val feeds = dataDeferred.await()

            Result(categories, feeds)
        }
    }

    private suspend fun loadDiggerFeeds(offset: String?): DiggerFeeds? {
        return ECStoreClient.getPromotionDiggerFeeds(
            offset,
            storeIds,
            categoryId?.value,
            checkedFilter.value?.value,
            showOnlyShopActivities.value ?: false
        )
    }

    private suspend fun loadSubCategories(categoryId: String): List<Category> {
        return ECStoreClient.getSubCategories(categoryId, true)
            ?.asSequence()
            ?.filter {
                // A missing or non-numeric level counts as 0 and is kept. For example, "2" is
                // kept, "3" is dropped and "x" is kept.
                val level = it.level?.toIntOrNull() ?: 0
                level <= 2
            }
            ?.toList() ?: emptyList()
    }

    override fun getRefreshKey(state: PagingState<String, StoPromotionDiggerItem>): String? {
        // With no refresh key, a refresh reloads from the first page, so the headers are rebuilt.
        return null
    }

    companion object {
        /**
         * The ids "all" and "promotion_discount" must match the strings that load compares
         * against. The labels are resolved from string resources on each call.
         */
        fun createFilters(): List<IFilter> {
            return listOf(
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_all),
                    "all"
                ),
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_coupon),
                    "coupon"
                ),
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_point_events),
                    "point_events"
                ),
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_promotion_discount),
                    "promotion_discount"
                ),
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_promotion_extra_value),
                    "promotion_extra_value"
                ),
                ECDiggerFilter(
                    string(R.string.sto_digger_filter_promotion_freebies),
                    "promotion_freebies"
                )
            )
        }
    }
}
