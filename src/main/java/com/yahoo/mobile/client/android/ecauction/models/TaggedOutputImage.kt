/*
 * Holds the record list read from a JSON "records" field, and can be passed between Android
 * components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON keys are skipped when reading, and a null records list is left out when writing.
 */
@Keep
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class TaggedOutputImage(
    @JsonProperty(value = "records")
    val records: List<RecordItem>?
) : ECDataModel(), Parcelable
