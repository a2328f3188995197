/*
 * Always succeeds with no bubbles and no next token, whatever token is given.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

internal class DraftBubbleDataSource : PendingBubbleDataSource {

    override suspend fun load(pageToken: PageToken.ByTimestamp): LoadPendingBubblesResult {
        return LoadPendingBubblesResult.Succeed(emptyList(), null)
    }
}
