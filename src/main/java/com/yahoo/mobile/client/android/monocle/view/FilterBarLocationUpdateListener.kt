package com.yahoo.mobile.client.android.monocle.view

import android.location.Location
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation
import com.yahoo.mobile.client.android.monocle.uimodel.MNCSearchConditionData
import com.yahoo.mobile.client.android.monocle.view.listener.IMNCLocationUpdateListener

/**
 * Keeps the filter bar's search condition on the location picked in its filter dialog, so the
 * next search runs for it.
 */
internal class FilterBarLocationUpdateListener(private val conditionData: MNCSearchConditionData) : IMNCLocationUpdateListener {
    override fun onLocationUpdate(metroLocation: MNCMetroLocation?, location: Location?) {
        conditionData.metroLocation = metroLocation
        conditionData.gpsLocation = location
    }
}
