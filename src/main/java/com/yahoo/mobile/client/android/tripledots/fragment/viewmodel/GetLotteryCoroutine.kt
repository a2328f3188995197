/*
 * Fetches the lottery for an event, stores it in the channel cache, then asks the view model to
 * refresh the visible bubbles whose message content equals the given content; any failure is
 * logged and sent to telemetry instead of being thrown.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.TDSMessageContent
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

/**
 * GetLottery coroutine
 */
internal class GetLotteryCoroutine(private val model: ChannelViewModel,
                                   private val eventId: String,
                                   private val content: TDSMessageContent) {

    suspend fun run() {
        try {
            val lottery = model.repository.getLottery(eventId)
            model.channelCache.saveCachedLottery(eventId, lottery)
            model.updateCurrentVisibleBubbles(3) {
                it.message?.content == content
            }
        } catch (e: Throwable) {
            TDSLog.e("ChannelViewModel", "[getLottery]" + e.getStackTraceString())
            model.telemetryTracker.logEvent(e)
        }
    }
}
