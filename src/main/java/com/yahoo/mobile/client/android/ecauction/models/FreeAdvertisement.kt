/*
 * Holds one free advertisement record that Jackson reads from JSON and Android passes between
 * components as a Parcelable. Unknown JSON keys are ignored, and null fields are left out when the
 * record is written.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import proguard.annotation.Keep

@Keep
@Parcelize
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
data class FreeAdvertisement(
    @JsonProperty("freeAdTableId")
    var freeAdTableId: String? = null,

    @JsonProperty("adName")
    val adName: String? = null,

    @JsonProperty("adCode")
    val adCode: String? = null,

    @JsonProperty("adDuration")
    val adDuration: Long = 0,

    @JsonProperty("createdTs")
    val createdTs: String? = null,

    @JsonProperty("expiredTs")
    val expiredTs: String? = null,

    @JsonProperty("listingId")
    var listingId: String? = null
) : ECDataModel(), Parcelable {

    /**
     * Declaring toString here stops the data class from generating its field listing, so the text
     * comes from ECDataModel instead.
     */
    override fun toString(): String {
        return super.toString()
    }
}
