package com.dratemex.mobile.client.android.analytics.events.player

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem

/**
 * The sync manager's debug info at a frame of a synced item.
 */
class SyncDebugInfoEvent(
    mediaItem: MediaItem<*, *, *, *, *, *>?,
    breakItem: BreakItem?,
    val debugInfo: PlayerSyncDebugInfo
) : TelemetryEventWithMediaItem(mediaItem, breakItem) {

    override fun type(): String = TelemetryEventType.SYNC_DEBUG_INFO.toString()

    override fun processTelemetryEvent(analyticsCollector: AnalyticsCollector) {
    }
}
