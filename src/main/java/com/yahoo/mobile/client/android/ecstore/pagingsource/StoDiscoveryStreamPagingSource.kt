/*
 * Pages a discovery feed by walking an ordered pool of stream sources, fetching pages from one
 * source until its card counts say it is done and then moving on to the next source. Each key
 * records which source to use and how far into it paging has gone. load also writes request ids
 * from each valid response into shared LiveData. getRefreshKey clears the shared state the caller
 * holds and starts the refresh timer that the first load afterwards stops.
 */
package com.yahoo.mobile.client.android.ecstore.pagingsource

import androidx.lifecycle.MutableLiveData
import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.quatador.mobile.analytics.ColdStartParamMap
import com.quatador.mobile.analytics.OathAnalytics
import com.quatador.mobile.analytics.OathAnalyticsUtils
import com.yahoo.mobile.client.android.ecstore.ECStoreApplication
import com.yahoo.mobile.client.android.ecstore.models.StoDiscoveryStreamItem
import com.yahoo.mobile.client.android.ecstore.models.StoSlingstoneRequest
import com.yahoo.mobile.client.android.ecstore.stream.CouponStreamSource
import com.yahoo.mobile.client.android.ecstore.stream.ECStreamPool
import com.yahoo.mobile.client.android.ecstore.stream.RecentCategoriesStreamSource
import com.yahoo.mobile.client.android.ecstore.tracking.AdTracker
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.ecstore.util.ColdStartTracker
import com.yahoo.mobile.client.android.ecstore.util.NetworkUtils
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment

class StoDiscoveryStreamPagingSource(
    private val adTracker: AdTracker,
    private val isSkipFetching: MutableLiveData<Boolean?>,
    private val slingstoneRequest: MutableLiveData<StoSlingstoneRequest>,
    private val lastDisplayProductIndex: MutableLiveData<Int>,
    private val hasDisplaySlingstoneModule: MutableLiveData<Boolean>
) : PagingSource<StoDiscoveryStreamPagingSource.PageKey, StoDiscoveryStreamItem>() {
    /**
     * Built once per instance, so every load of this paging source reads from the same sources in
     * the same order.
     */
    private val streamPool: ECStreamPool

    init {
        // The order of addStreamSource calls sets each source's streamIndex, starting at 0, so
        // reordering these lines reorders the feed.
        streamPool = ECStreamPool().apply {
            addStreamSource(RecentCategoriesStreamSource())
            addStreamSource(ECStreamPool.HeaderCardStreamSource())
            addStreamSource(ECStreamPool.EntriesStreamSource())
            addStreamSource(ECStreamPool.SnapupStreamSource())
            addStreamSource(CouponStreamSource())
            addStreamSource(ECStreamPool.PopularItemsStreamSource())
            addStreamSource(ECStreamPool.BrandPromotionStreamSource())
            addStreamSource(ECStreamPool.DsCategoriesStreamSource())
            addStreamSource(ECStreamPool.TopicEntriesStreamSource())
            addStreamSource(ECStreamPool.RecommendedPromoteBannerStreamSource())
            addStreamSource(ECStreamPool.PromoteStoreBannerStreamSource())
            addStreamSource(ECStreamPool.RecommendedProductsStreamSource())
            addStreamSource(ECStreamPool.PolicyAnnouncementStreamSource())
        }
    }

    override suspend fun load(params: LoadParams<PageKey>): LoadResult<PageKey, StoDiscoveryStreamItem> {
        // A null key means the first page after creation or refresh, and PageKey() then starts at
        // source 0, page 0.
        val isFirstLoad = params.key == null
        val pageKey = params.key ?: PageKey()

        if (isSkipFetching.value == true) {
            // Fetching is skipped, so return an empty page without a next key.
            return LoadResult.Page(
                data = emptyList(),
                prevKey = null,
                nextKey = null
            )
        }

        // Offline returns a page with no next key, so paging stops until the next refresh.
        if (!NetworkUtils.isNetworkAvailable()) {
            ColdStartTracker.setColdStartRefreshContentTimeLogged()
            ECStoreApplication.setShouldDisplayCrashHandlingPage(false)
            return EMPTY_PAGE
        }

        // If the pool has no source at this index, the feed ends with an empty page.
        val streamSource = streamPool.getStreamSource(pageKey.streamIndex) ?: return EMPTY_PAGE

        val pageIndexOfStream = pageKey.pageIndexOfStream
        val apiResponse = streamSource.fetch(isFirstLoad, pageIndexOfStream)

        val outItems = mutableListOf<StoDiscoveryStreamItem>()
        if (apiResponse.isValid) {
            // This is overwritten on every valid response, so it keeps the ids of the latest page
            // only. An invalid response adds no items, but its counts still decide the next key.
            slingstoneRequest.value = StoSlingstoneRequest(
                requestId = apiResponse.requestId,
                requestAdId = apiResponse.requestAdId,
                requestCCode = apiResponse.ccode
            )

            outItems.addAll(apiResponse.items)
        }

        // Example: 10 cards retrieved of 30 gives the same source with the page index plus 1 and
        // the running count plus 10. Counts of 30 of 30, with another source left, give page 0 of
        // the next source. Any other case, including a count above the total or the last source,
        // ends paging.
        val nextKey = when {
            apiResponse.retrievedCardCount < apiResponse.totalCardCount -> {
                // Fetch the next page offset of current stream source.
                pageKey.copy(
                    pageIndexOfStream = pageKey.pageIndexOfStream + 1,
                    streamRetrievedCardCount = pageKey.streamRetrievedCardCount + apiResponse.retrievedCardCount
                )
            }
            apiResponse.retrievedCardCount == apiResponse.totalCardCount &&
                    streamPool.hasMoreStreamSource(pageKey.streamIndex) -> {
                // Loading the next stream source from the beginning.
                PageKey(streamIndex = pageKey.streamIndex + 1)
            }
            else -> {
                null
            }
        }

        // This stop pairs with the logDurationStart call in getRefreshKey and runs only for the
        // first page of a load sequence.
        if (isFirstLoad) {
            ECStoreApplication.setShouldDisplayCrashHandlingPage(false)

            val coldBootNetWorkType = OathAnalyticsUtils.getNetworkType(ECSuperEnvironment.getContext())
            OathAnalytics.logDurationStop(
                "content_refresh",
                ColdStartParamMap.withDefaults().networkType(coldBootNetWorkType)
            )
        }

        return LoadResult.Page(
            data = outItems,
            prevKey = null,
            nextKey = nextKey
        )
    }

    /**
     * Paging calls this when the data is invalidated. It resets the skip flag to false, so a
     * refresh fetches again even if fetching was skipped before.
     */
    override fun getRefreshKey(state: PagingState<PageKey, StoDiscoveryStreamItem>): PageKey? {
        adTracker.reset()
        isSkipFetching.value = false
        lastDisplayProductIndex.value = null
        hasDisplaySlingstoneModule.value = false
        PreferenceUtils.setDsEntriesCache(null)

        // Used to calculate the refresh duration time for this feature.
        OathAnalytics.logDurationStart("content_refresh")

        FlurryTracker.logFlurryEvent(
            "common_pull_refresh",
            ECFlurryParams().setScreenName(YI13NTracker.SCREENNAME_DISCOVERY_STREAM)
        )

        // Always started from the first page of the first stream source when users swipe to refresh.
        return null
    }

    companion object {
        /**
         * One shared terminal page with no keys, returned whenever load cannot go on.
         */
        private val EMPTY_PAGE = LoadResult.Page<PageKey, StoDiscoveryStreamItem>(
            data = emptyList(),
            prevKey = null,
            nextKey = null
        )
    }

    /**
     * Keys are compared by value because this is a data class. The defaults give the first page of
     * the first source, which is where every refresh starts because getRefreshKey returns null.
     */
    data class PageKey(
        val streamIndex: Int = 0,
        val pageIndexOfStream: Int = 0,
        val streamRetrievedCardCount: Int = 0,
        val streamTotalCardCount: Int? = null
    )
}
