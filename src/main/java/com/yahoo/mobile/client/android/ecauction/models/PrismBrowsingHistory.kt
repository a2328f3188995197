/*
 * Holds a hit count and a list of browsed listings, read from JSON by Jackson and passed between
 * Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON keys are skipped, and null properties are left out on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class PrismBrowsingHistory(
    @param:JsonProperty("hitCount")
    val hitCount: Int = 0,
    @param:JsonProperty("items")
    val items: List<PrismBrowsingListing> = listOf()
) : ECDataModel(), Parcelable
