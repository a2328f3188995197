/*
 * Holds a discount, a discount percentage and an integer threshold read from JSON, with every
 * field nullable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON keys are ignored when reading, and null fields are omitted when writing. Both
 * discount values stay strings, so any arithmetic must parse them first.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TotalThreshold(
    @JsonProperty(value = "discount")
    val discount: String?,

    @JsonProperty(value = "discountPercentage")
    val discountPercentage: String?,

    @JsonProperty(value = "threshold")
    val threshold: Int?
) : ECDataModel(), Parcelable
