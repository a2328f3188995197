/*
 * Performs the next-page request after LoadMoreTriggeredAction has posted it onto the recycler
 * view. It starts telemetry timing, shows the loading-more row, writes the paging values into the
 * fragment's shared condition data, and then asks the data source to load, passing the fragment's
 * onLoadMoreFinished callback.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.tracking.TelemetryTracker
import com.yahoo.mobile.client.android.monocle.uimodel.setLimit
import com.yahoo.mobile.client.android.monocle.uimodel.setOffset

internal class LoadMorePostRunnable(
        private val action: LoadMoreTriggeredAction
        ) : Runnable
{
    override fun run() {
        val fragment = action.fragment
        if (fragment.enableTelemetry) {
            TelemetryTracker.startDurationEvent(
                    "search_query_response")
        }
        fragment.adapter.setLoadingMoreVisible(true)

        // A page size of 20 has to match the step that LoadMoreFinishedListener adds to the
        // offset, or pages would overlap or be skipped.
        fragment.conditionData.setLimit(20)
        fragment.conditionData.setOffset(fragment.offset)
        fragment.conditionData.spaceId = fragment.trackingParams.spaceId.toString()

        // The returned request is stored on the fragment, and the result arrives later through
        // fragment.onLoadMoreFinished.
        fragment.currentSearchProductRequest =
            fragment.dataSource.load(
                    fragment.conditionData, fragment.onLoadMoreFinished)
    }
}
