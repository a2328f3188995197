/*
 * Exposes the search fragment's tracking params as a read-write property, reading and writing the
 * fragment's own field on every access.
 */
package com.yahoo.mobile.client.android.monocle.fragment

import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

internal class TrackingParamsAccessor(
        private val fragment: MNCSearchFragment
        )
{
    public var value: MNCTrackingParams
        get() = fragment.trackingParams
        set(value) {
            fragment.trackingParams = value
        }


}
