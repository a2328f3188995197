/*
 * Handles the outcome of a load-more request for the fragment: it closes the response-time
 * measurement, clears the loading flag and the loading-more indicator, then on a non-null result
 * updates paging and appends the products. The size 20 checked here matches the page size the load
 * trigger requests.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult
import com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener.SrpDataLoadedListener
import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker

class SrpLoadMoreListener(
    private val fragment: MNCPriceCompareFragment
) : SrpDataLoadedListener {
    override fun onSuccess(result: PriceCompareResult?) {
        if (fragment.enableTelemetry) {
            TelemetryTracker.stopDurationEvent("search_query_response")
        }
        fragment.isLoading.value = false

        fragment.adapter.setLoadingMoreVisible(false)
        // A null result only clears the loading state, leaving page and canLoadMore as they were.
        result?.apply {
            // A full page means more results may follow, so advance to the next page
            if (productCount == 20) {
                // For example, 20 products on page 3 move page to 4; 7 products leave page at 3
                // and stop further loads.
                fragment.page = fragment.page.inc()
                fragment.canLoadMore = true
            } else {
                fragment.canLoadMore = false
            }

            fragment.adapter.appendData(this)
            fragment.logItemsDisplayed(this)
        }
    }

    /**
     * The failure path leaves page and canLoadMore untouched, so the next trigger asks for the
     * same page again.
     */
    override fun onFailure(statusCode: Int, message: String?) {
        fragment.isLoading.value = false
        fragment.adapter.setLoadingMoreVisible(false)
    }
}
