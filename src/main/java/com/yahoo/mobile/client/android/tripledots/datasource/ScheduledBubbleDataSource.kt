/*
 * Loads a channel's scheduled messages from the partner service, asking for a page size of ten at
 * the token's timestamp. It wraps each message in a ScheduledBubble and orders them by send time,
 * earliest first.
 */
package com.yahoo.mobile.client.android.tripledots.datasource

import com.yahoo.mobile.client.android.tripledots.manager.TDSCoreServiceManager
import com.yahoo.mobile.client.android.tripledots.uimodel.ScheduledBubble

internal class ScheduledBubbleDataSource(private val channelId: String) : PendingBubbleDataSource {
    private val service = TDSCoreServiceManager.getInternalCoreService()
    private val partnerService = service.partnerService


    private val pageSize = 10
    override suspend fun load(pageToken: PageToken.ByTimestamp): LoadPendingBubblesResult {
        val messages = partnerService.getScheduleMessages(channelId, pageToken.timestamp, pageSize, false)

        val sorted = messages.map { msg -> ScheduledBubble(msg) }.sortedBy { it.message.timeToSend }

        // The next token is the latest send time: with token 1000 and send times 1500 and 1200, it
        // becomes 1500; an empty page, or a latest time still equal to 1000, gives no token.
        val nextPageToken = if (sorted.isNotEmpty()) {
            val timestamp = sorted.last().message.timeToSend
            if (timestamp != pageToken.timestamp) {
                PageToken.ByTimestamp(timestamp)
            } else null
        } else null

        // an unchanged last timestamp means there is nothing new to show
        return if (nextPageToken != null) {
            LoadPendingBubblesResult.Succeed(sorted, nextPageToken)
        } else {
            LoadPendingBubblesResult.Succeed(emptyList(), null)
        }
    }
}
