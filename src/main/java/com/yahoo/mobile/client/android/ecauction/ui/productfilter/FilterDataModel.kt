package com.yahoo.mobile.client.android.ecauction.ui.productfilter

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * The values a listing is filtered and posted by. Its location is the service's location id; the
 * post form keeps the last one chosen.
 */
class FilterDataModel {

    @Parcelize
    data class LocationType(@JsonProperty("locationId") val locationId: Int) : Parcelable {
        companion object {
            /**
             * A listing without a location (id 0 or below) has none.
             */
            @JvmStatic
            fun byLocationId(locationId: Int): LocationType? = locationId.takeIf { it > 0 }?.let { LocationType(it) }
        }
    }
}
