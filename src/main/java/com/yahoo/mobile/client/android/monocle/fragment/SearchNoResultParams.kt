/*
 * Sets only the no-result event prefix on a tracking params builder, with no query count type or
 * space id.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

internal object SearchNoResultParams : (MNCTrackingParams.Builder) -> Unit {

    override fun invoke(paramsBuilder: MNCTrackingParams.Builder) {
        paramsBuilder.setEventPrefix(TrackEventPrefix.SearchNoResult)
    }
}
