/*
 * Base fragment for the store screens. Its one helper builds search tracking params from a tracker
 * screen name and its space id, then hands them to the inherited setter.
 */
package com.yahoo.mobile.client.android.ecstore.ui.fragments

import com.yahoo.mobile.client.android.ecstore.tracking.YI13NTracker
import com.yahoo.mobile.client.android.libs.ecmix.fragment.ECSuperFragment
import com.yahoo.mobile.client.android.monocle.tracking.MNCTrackingParams

open class StoFragment : ECSuperFragment() {

    fun setSearchTrackingParams(
        @Suppress("DEPRECATION")
        screenName: YI13NTracker.ScreenName,
    ) {
        setSearchTrackingParams(
            searchTrackingParams = MNCTrackingParams.buildTrackingParams {
                setSpaceId(screenName.name, screenName.spaceId)
            }
        )
    }
}
