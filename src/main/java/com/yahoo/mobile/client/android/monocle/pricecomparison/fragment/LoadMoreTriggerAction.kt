package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker

/**
 * Starts loading the next page when paging is allowed. SrpLoadMoreListener clears isLoading once
 * that load ends.
 */
internal class LoadMoreTriggerAction(
    private val fragment: MNCPriceCompareFragment
) : () -> Unit {
    override fun invoke() {
        // Skip while a load is already in progress
        if (fragment.isLoading.value == true) {
            return
        }
        // Nothing to load more
        if (fragment.adapter.totalCount == 0 || !fragment.canLoadMore) {
            // deactivate LoadMore
            fragment.isLoading.value = false
            return
        }
        // Run the request from the view's message queue
        fragment.recyclerView.post {
            // Measure the search response time
            if (fragment.enableTelemetry) {
                TelemetryTracker.startDurationEvent("search_query_response")
            }
            // Show the loading-more indicator
            fragment.adapter.setLoadingMoreVisible(true)

            // Set search parameters.
            fragment.conditionData.pageSize = 20
            // SrpLoadMoreListener advances page only after a full page of 20 arrives.
            fragment.conditionData.page = fragment.page
            fragment.conditionData.spaceId = fragment.trackingParams.spaceId.toString()

            // Activating the loader
            fragment.currentSearchProductRequest = fragment.dataSource.load(fragment.conditionData, fragment.onLoadMoreFinished)
        }

        // This is set before the posted block runs, so a second trigger in the meantime returns at
        // the first check.
        fragment.isLoading.setValue(true)
    }
}
