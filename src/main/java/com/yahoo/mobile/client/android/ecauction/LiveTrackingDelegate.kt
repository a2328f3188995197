package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom
import com.yahoo.mobile.client.android.ecauction.tracking.ECEventParams
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker
import com.yahoo.mobile.client.android.ecauction.tracking.LivePlayerForViewerTracker
import com.yahoo.mobile.client.android.libs.live.LiveMediaBrowserManager

/**
 * Times how long a live stream (or a replay) plays: a timed event starts when the stream starts
 * and ends when it stops, under the live or the replay viewing event.
 */
class LiveTrackingDelegate : LiveMediaBrowserManager.LiveTrackingDelegate {
    override fun onStartPlayingLiveStream(liveRoom: ECLiveRoom) {
        FlurryTracker.logTimeEventStart(eventName(liveRoom), params(liveRoom))
    }

    override fun onStopPlayingLiveStream(liveRoom: ECLiveRoom) {
        FlurryTracker.logTimeEventEnd(eventName(liveRoom), params(liveRoom))
    }

    private fun eventName(liveRoom: ECLiveRoom): String =
        if ("live".equals(liveRoom.status, ignoreCase = true)) {
            LivePlayerForViewerTracker.EVENT_NAME_LIVEBUYER_VIEW_CLASSIC
        } else {
            LivePlayerForViewerTracker.EVENT_NAME_LIVEREPLAY_VIEW_CLASSIC
        }

    private fun params(liveRoom: ECLiveRoom): ECEventParams =
        ECEventParams().setContentSeller(liveRoom.host?.id).setContentId(liveRoom.id)
}
