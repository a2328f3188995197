/*
 * Configures a tracking params builder for booth category listing; being a function of the
 * builder, the object can be passed wherever a builder setup lambda is expected.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.model.MNCQueryCountType
import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

internal object BoothCategoryListingParams : (MNCTrackingParams.Builder) -> Unit {

    /**
     * It uses the same query count type as CategoryListingParams, and only the event prefix and
     * space id mark the booth variant.
     */
    override fun invoke(paramsBuilder: MNCTrackingParams.Builder) {
        paramsBuilder.setEventPrefix(TrackEventPrefix.BoothCategoryListing)
        paramsBuilder.setQueryCountType(MNCQueryCountType.CategoryListing)
        paramsBuilder.setSpaceId(MNCSpaceId.BoothCategoryListing)
    }
}
