/*
 * Holds a parcelable place made of a city, a district and optional coordinates. It can check
 * whether every field is set and can turn the coordinates into an Android Location for a given
 * provider name.
 */
package com.yahoo.mobile.client.android.monocle.model

import android.location.Location
import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MNCMetroLocation(
        var city: String?,
        var district: String?,
        var latitude: Double?,
        var longitude: Double?
) : Parcelable {
    fun isValid(): Boolean = city != null && district != null && latitude != null && longitude != null
    fun toGpsLocation(provider : String): Location? {
        // Only the two coordinates are checked here, so a location with a null city or district
        // still yields a Location, while a missing coordinate gives null.
        return if (latitude != null && longitude != null){
            Location(provider).apply {
                latitude = this@MNCMetroLocation.latitude!!
                longitude = this@MNCMetroLocation.longitude!!
            }
        } else {
            null
        }
    }
}
