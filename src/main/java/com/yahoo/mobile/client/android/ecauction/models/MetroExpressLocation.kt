/*
 * Maps a JSON payload on metro express service coverage into nested immutable, parcelable models:
 * the root holds service maps, and each map names a city, its city group and service areas, plus
 * GPS points per district. Jackson ignores unknown JSON keys when reading and leaves out null
 * fields when writing. List properties default to empty.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import proguard.annotation.Keep

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
@Keep
data class MetroExpressLocation(@JsonProperty("serviceMap") val serviceMap: List<ServiceMap> = emptyList()) : ECDataModel(), Parcelable {

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @Parcelize
    @Keep
    data class ServiceMap(
            @JsonProperty("cityGroup")
            val cityGroup: List<String> = emptyList(),
            @JsonProperty("serviceArea")
            val serviceArea: List<String> = emptyList(),
            @JsonProperty("serviceCity")
            val serviceCity: String?,
            @JsonProperty("serviceDistrictGps")
            val serviceDistrictGps: List<ServiceDistrictGps> = emptyList()
    ) : ECDataModel(), Parcelable {

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_NULL)
        @Parcelize
        @Keep
        data class ServiceDistrictGps(
                @JsonProperty("city")
                val cityGroup: String?,
                @JsonProperty("district")
                val district: String?,
                @JsonProperty("latitude")
                val latitude: Double?,
                @JsonProperty("longitude")
                val longitude: Double?
        ) : ECDataModel(), Parcelable

    }

}
