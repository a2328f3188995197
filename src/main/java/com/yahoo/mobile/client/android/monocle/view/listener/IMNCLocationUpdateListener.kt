package com.yahoo.mobile.client.android.monocle.view.listener

import android.location.Location
import com.yahoo.mobile.client.android.monocle.model.MNCMetroLocation

/**
 * Told the location that the user picked in the filter dialog: the metro express area, the device
 * location, or neither.
 */
interface IMNCLocationUpdateListener {
    fun onLocationUpdate(metroLocation: MNCMetroLocation?, location: Location?)
}
