/*
 * Suspending loader of pending bubbles, paged by timestamp; its result may be null.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

internal interface PendingBubbleDataSource {
    suspend fun load(pageToken: PageToken.ByTimestamp) : LoadPendingBubblesResult?
}
