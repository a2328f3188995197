package com.yahoo.mobile.client.android.tripledots.model

import com.yahoo.mobile.client.android.tripledots.datasource.PageToken

/**
 * The result with the loaded [tabs] and opaque reference [nextPageToken] to the next page of data.
 *
 * If [nextPageToken] is null, it means there is no more data to be loaded.
 */
sealed class LoadChannelTabResult {
    class Succeed(val tabs: List<ChannelTab>, val nextPageToken: PageToken?) :
        LoadChannelTabResult() {
        /**
         * An empty tabs page ends paging even when a token is present.
         */
        fun hasNextPage() = tabs.isNotEmpty() && nextPageToken != null
    }

    class Failed(val error: Throwable) : LoadChannelTabResult()
}
