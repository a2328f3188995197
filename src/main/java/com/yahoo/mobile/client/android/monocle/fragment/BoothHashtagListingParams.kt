/*
 * Configures a tracking params builder for booth hashtag listing; being a function of the builder,
 * the object can be passed wherever a builder setup lambda is expected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

internal object BoothHashtagListingParams : (MNCTrackingParams.Builder) -> Unit {

    /**
     * It uses the same query count type as HashtagListingParams, and only the event prefix and
     * space id mark the booth variant.
     */
    override fun invoke(paramsBuilder: MNCTrackingParams.Builder) {
        paramsBuilder.setEventPrefix(TrackEventPrefix.BoothHashtagListing)
        paramsBuilder.setQueryCountType(MNCQueryCountType.HashtagListing)
        paramsBuilder.setSpaceId(MNCSpaceId.BoothHashtagListing)
    }
}
