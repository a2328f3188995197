/*
 * Configures a tracking params builder for the search listing by setting its event prefix, query
 * count type and space id, as a function object that can be passed wherever a builder setup lambda
 * is expected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

internal object SearchListingParams : (MNCTrackingParams.Builder) -> Unit {

    override fun invoke(paramsBuilder: MNCTrackingParams.Builder) {
        paramsBuilder.setEventPrefix(TrackEventPrefix.SearchListing)
        paramsBuilder.setQueryCountType(MNCQueryCountType.SearchListing)
        paramsBuilder.setSpaceId(MNCSpaceId.SearchListing)
    }
}
