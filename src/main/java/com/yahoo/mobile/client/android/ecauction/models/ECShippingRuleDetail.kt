/*
 * One row of a shipping rule list, pairing an integer amount with a freight, read by Jackson and
 * parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * Fields missing from the JSON stay 0, and unknown keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class ECShippingRuleDetail(
    @JsonProperty("amount") var amount: Int = 0,
    @JsonProperty("freight") var freight: Int = 0
): ECDataModel(), Parcelable
