/*
 * Carries a relay server URL and stream key for a linkage name and service, read from JSON and
 * passable as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Keep stops code shrinking from removing or renaming the class, and linkageName and streamKey are
 * non-null with no defaults.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class StreamRelay(
    @JsonProperty("linkageName") var linkageName: String,
    @JsonProperty("service") var service: String?,
    @JsonProperty("streamServerUrl") var streamServerUrl: String?,
    @JsonProperty("streamKey") var streamKey: String
) : Parcelable
