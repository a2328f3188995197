/*
 * A stateless singleton function that configures a tracking params builder with the price-compare
 * SRP event prefix and the listing space id.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCSpaceId
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams
import com.yahoo.mobile.client.android.monocle.tracking.TrackEventPrefix

/**
 * Setup TrackingParams for events
 */
internal object TrackingParamsBuilderAction : (MNCTrackingParams.Builder) -> Unit {
    /**
     * Mutates the builder in place and returns nothing, so the caller still builds the params.
     */
    override fun invoke(trackingBuilder: MNCTrackingParams.Builder) {
        trackingBuilder.setEventPrefix(TrackEventPrefix.PriceCompareSrp)
        trackingBuilder.setSpaceId(MNCSpaceId.PriceCompareListing)
    }
}
