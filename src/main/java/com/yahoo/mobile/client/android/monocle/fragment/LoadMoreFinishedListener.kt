/*
 * Receives the outcome of a load-more request. On success and on failure alike, it clears the
 * fragment's loading flag and hides the adapter's loading-more row, which lets
 * LoadMoreTriggeredAction start another page. Only a non-null successful result moves the paging
 * offset and adds products.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker

internal class LoadMoreFinishedListener(
        private val fragment: MNCSearchFragment
       ) : IMNCSrpDataLoadedListener
{
    // The offset is left unchanged here, so the next trigger asks for the same page again.
    override fun onFailure(statusCode: Int, message: String?) {
        fragment.isLoading.value = false;
        fragment.adapter.setLoadingMoreVisible(false)
    }

    override fun onSuccess(result: MNCSearchResult?) {
        if (fragment.enableTelemetry) {
            // This ends the duration event that LoadMorePostRunnable.run started before the
            // request.
            TelemetryTracker.stopDurationEvent("search_query_response")
        }
        fragment.isLoading.value = false
        fragment.adapter.setLoadingMoreVisible(false)
        if (result != null) {
            // The offset moves by the page size of 20 that LoadMorePostRunnable sets as the limit,
            // and it moves even when the page comes back empty.
            fragment.offset += 20
            if (!result.products.isEmpty()) {
                fragment.adapter.appendDataWithNativeAds(result)
            }

            // This is the end of the results: from offset 0 with a totalCount of 45, the offset
            // reaches 60 after the third page, so the global search button and bottom space
            // appear. A totalCount of 0 never shows them.
            if (fragment.adapter.totalCount >= 1 && fragment.offset >= fragment.adapter.totalCount) {
                fragment.displayGlobalSearchButton()
                fragment.adapter.showBottomSpace()
            }

            fragment.relatedKeywords = result.relatedKeywords
        }
    }
}
