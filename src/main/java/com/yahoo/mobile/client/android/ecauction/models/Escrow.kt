/*
 * Holds an escrow record with three optional string fields. It is read from JSON and can be passed
 * between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import kotlinx.parcelize.Parcelize

/**
 * Reading goes through EscrowDeserializer, so the JsonProperty names mainly shape serialization.
 * Null fields are left out when writing, and unknown keys are skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonDeserialize(using = EscrowDeserializer::class)
@Keep
@Parcelize
data class Escrow(
    @JsonProperty("displayTime")
    val displayTime: String? = null,
    @JsonProperty("statusFilterId")
    val statusFilterId: String? = null,
    @JsonProperty("statusId")
    val statusId: String? = null
): ECDataModel(), Parcelable
