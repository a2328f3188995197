/*
 * Carries two optional thresholds, one on quantity and one on total, read from JSON by Jackson and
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
 * Unknown JSON keys are skipped instead of failing the parse, and a null threshold is left out
 * when writing JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
@Keep
data class Rules(
    @JsonProperty("quantityThreshold")
    val quantityThreshold: QuantityThreshold?,

    @JsonProperty("totalThreshold")
    val totalThreshold: TotalThreshold?
) : ECDataModel(), Parcelable
