package com.yahoo.mobile.client.android.ecstore.stream

import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.network.ECStoreClient

/**
 * The discovery stream's sources, in the order the stream shows them. Each source is paged on its
 * own: the paging source asks a source for its next page until the source has given all its cards,
 * then goes on to the next source.
 */
class ECStreamPool {

    /** The card types of the discovery stream; the adapter uses their ordinals as view types. */
    enum class DiscoveryStreamCardType {
        RECENT_CATEGORIES_CARD,
        HEADER_CARD,
        ENTRIES_CARD,
        BIG_PROMO_BANNER_CARD,
        STAR_STORES_CARD,
        MARQUEES_CARD,
        SNAPUP_CARD,
        COUPON_CARD,
        POPULAR_ITEMS_CARD,
        BRAND_PROMO_CARD,
        DS_CATEGORIES_CARD,
        TOPIC_ENTRIES_CARD,
        PROMOTE_STORE_BANNER_CARD,
        RECOMMENDED_PROMOTE_BANNER_CARD,
        YOU_MIGHT_LIKE_DIVIDER_CARD,
        RECOMMENDED_PRODUCT_CARD,
        POLICY_ANNOUNCEMENT_CARD
    }

    /**
     * One page of a source. retrievedCardCount counts the source's cards given so far, this page
     * included, and totalCardCount all the cards the source has: the source is done when they are
     * equal (both 0 for a source with nothing to show).
     */
    class FetchResponse {
        val items = mutableListOf<StoDiscoveryStreamItem>()
        var retrievedCardCount = 0
        var totalCardCount = 0
        var requestId: String? = null
        var requestAdId: String? = null
        var ccode: String? = null

        /** A response with at least one card. */
        val isValid: Boolean
            get() = items.isNotEmpty()

        /** Adds the one card of a single-card source, or nothing when there is none. */
        internal fun addSingleCard(item: StoDiscoveryStreamItem?) = apply {
            if (item != null) {
                items.add(item)
                retrievedCardCount = 1
                totalCardCount = 1
            }
        }
    }

    abstract class StreamSource {
        /** The source's place in its pool, set when it is added. */
        var streamIndex = -1
            internal set

        /**
         * isRefreshing is true for the first page of a new stream (a refresh), so cached data is
         * fetched again; pageIndexOfStream counts this source's pages from 0.
         */
        abstract suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): FetchResponse
    }

    private val streamSources = mutableListOf<StreamSource>()

    fun addStreamSource(source: StreamSource) {
        source.streamIndex = streamSources.size
        streamSources.add(source)
    }

    fun getStreamSource(streamIndex: Int): StreamSource? = streamSources.getOrNull(streamIndex)

    fun hasMoreStreamSource(streamIndex: Int): Boolean = streamIndex + 1 < streamSources.size

    /** The store banners carousel at the top. */
    class HeaderCardStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getPromoteStoreBanners(isRefreshing)
                ?.takeIf { !it.dsBanners.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.HeaderCard(it) }
        )
    }

    /**
     * The entries, the big banners, the star stores and the marquees of the stream's entries, each
     * as a card of its own when it has content.
     */
    class EntriesStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): FetchResponse {
            val response = FetchResponse()
            val entries = ECStoreClient.getDiscoveryStreamEntries(isRefreshing) ?: return response
            if (!entries.entries.isNullOrEmpty()) {
                response.items.add(StoDiscoveryStreamItem.EntriesCard(entries))
            }
            val hasStarStores = !entries.stores.isNullOrEmpty()
            entries.banners?.forEach { banner ->
                banner.hasStarStores = hasStarStores
                response.items.add(StoDiscoveryStreamItem.BigPromoBannerCard(banner))
            }
            if (hasStarStores) {
                response.items.add(StoDiscoveryStreamItem.StarStoresCard(entries))
            }
            if (!entries.marquees.isNullOrEmpty()) {
                response.items.add(StoDiscoveryStreamItem.MarqueesCard(entries))
            }
            response.retrievedCardCount = response.items.size
            response.totalCardCount = response.items.size
            return response
        }
    }

    class SnapupStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getSnapup()
                ?.takeIf { !it.items.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.SnapupCard(it) }
        )
    }

    class PopularItemsStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getPopularItems(null, null)
                ?.takeIf { !it.items.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.PopularItemsCard(it) }
        )
    }

    class BrandPromotionStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getBrandsPromo()
                ?.takeIf { !it.stores.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.BrandPromoCard(it) }
        )
    }

    @OptIn(kotlin.time.ExperimentalTime::class)
    class DsCategoriesStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getDsCategories()
                ?.takeIf { !it.dsCategories.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.CategoriesCard(it) }
        )
    }

    /** The hot topics of the stream's entries (fetched with the entries, so read from their cache). */
    class TopicEntriesStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getDiscoveryStreamEntries(false)
                ?.takeIf { !it.topics.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.TopicEntriesCard(it) }
        )
    }

    /** The banners of categories recommended to the user, a card each. */
    class RecommendedPromoteBannerStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): FetchResponse {
            val response = FetchResponse()
            ECStoreClient.getRecommendedPromoteBanners(BANNER_COUNT)?.banners?.forEach {
                response.items.add(StoDiscoveryStreamItem.RecommendedPromoteBannerCard(it))
            }
            response.retrievedCardCount = response.items.size
            response.totalCardCount = response.items.size
            return response
        }

        private companion object {
            const val BANNER_COUNT = 3
        }
    }

    /** The promoted store banners (the header's, already fetched), a card each. */
    class PromoteStoreBannerStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): FetchResponse {
            val response = FetchResponse()
            ECStoreClient.getPromoteStoreBanners(false)?.dsBanners?.forEach {
                response.items.add(StoDiscoveryStreamItem.PromoteStoreBannerCard(it))
            }
            response.retrievedCardCount = response.items.size
            response.totalCardCount = response.items.size
            return response
        }
    }

    /**
     * The products recommended to the user, PAGE_SIZE a page up to the stream's 200, under a
     * divider card on the first page. The request's ids go with the response for tracking.
     */
    class RecommendedProductsStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int): FetchResponse {
            val response = FetchResponse()
            val start = pageIndexOfStream * PAGE_SIZE
            if (start >= MAX_PRODUCTS) {
                return response
            }
            val result = ECStoreClient.getSlingstoneProductsStream(start, minOf(PAGE_SIZE, MAX_PRODUCTS - start))
                ?: return response
            val products = result.toSearchSdkProducts(start)
            if (products.isNotEmpty() && pageIndexOfStream == 0) {
                response.items.add(StoDiscoveryStreamItem.YouMightLikeDividerCard)
            }
            products.forEach { response.items.add(StoDiscoveryStreamItem.RecommendedProductCard(it)) }
            response.requestId = result.requestId
            response.requestAdId = result.requestAdId
            response.ccode = result.ccode
            response.retrievedCardCount = start + products.size
            // An empty page ends the source even when the total promised more.
            response.totalCardCount = if (products.isEmpty()) {
                response.retrievedCardCount
            } else {
                minOf(result.resultTotal, MAX_PRODUCTS).coerceAtLeast(response.retrievedCardCount)
            }
            return response
        }

        private companion object {
            const val PAGE_SIZE = 20
            const val MAX_PRODUCTS = 200
        }
    }

    class PolicyAnnouncementStreamSource : StreamSource() {
        override suspend fun fetch(isRefreshing: Boolean, pageIndexOfStream: Int) = FetchResponse().addSingleCard(
            ECStoreClient.getPolicyAnnouncement()
                ?.takeIf { !it.imgUrl.isNullOrEmpty() }
                ?.let { StoDiscoveryStreamItem.PolicyAnnouncementCard(it) }
        )
    }
}
