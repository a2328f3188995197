package com.yahoo.mobile.client.android.tripledots.datasource

/**
 * Outcome of a pending-bubble load: a page of bubbles with an optional next timestamp token, or
 * the throwable that failed it.
 */
internal sealed class LoadPendingBubblesResult {

    class Succeed(
        val bubbles: List<PendingBubble>,
        val nextPageToken: PageToken.ByTimestamp?
    ) : LoadPendingBubblesResult()

    class Failed(val error: Throwable) : LoadPendingBubblesResult()
}
