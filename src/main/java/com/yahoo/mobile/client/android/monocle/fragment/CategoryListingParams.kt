/*
 * Configures a tracking params builder for the category listing by setting its event prefix, query
 * count type and space id, as a function object that can be passed wherever a builder setup lambda
 * is expected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

internal object CategoryListingParams : (MNCTrackingParams.Builder) -> Unit {

    override fun invoke(paramsBuilder: MNCTrackingParams.Builder) {
        paramsBuilder.setEventPrefix(TrackEventPrefix.CategoryListing)
        paramsBuilder.setQueryCountType(MNCQueryCountType.CategoryListing)
        paramsBuilder.setSpaceId(MNCSpaceId.CategoryListing)
    }
}
