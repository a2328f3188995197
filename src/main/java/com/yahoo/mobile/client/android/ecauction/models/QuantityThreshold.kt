/*
 * Holds discount, discountPercentage and threshold values read from JSON: unknown fields are
 * ignored when reading, null fields are left out when writing, and any field may be null.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class QuantityThreshold(
    @JsonProperty("discount")
    val discount: String?,

    @JsonProperty("discountPercentage")
    val discountPercentage: String?,

    @JsonProperty("threshold")
    val threshold: Int?
) : ECDataModel(), Parcelable
