/*
 * Logs search analytics: a hot-key tap with its name as the link name, and a result page view
 * keyed by target type.
 */
package com.yahoo.mobile.client.android.tripledots.tracking

import androidx.lifecycle.Lifecycle

internal class SearchTracker(lifecycle: Lifecycle): Tracker(lifecycle) {

    fun logSearchHotKey(name: String) {
        createEvent(TrackEventName.SearchHotKey)
            .withLinkName(name)
            .send()
    }

    fun logSearchSrp(targetType: String) {
        createEvent(TrackEventName.SearchSrpView)
            .withTargetType(targetType)
            .send()
    }

}
