/*
 * Wraps the freeAdTables JSON array in a Parcelable model, so a whole list of offers travels as
 * one object.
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
data class FreeAdvertisementTables(
    @JsonProperty("freeAdTables")
    val freeAdTables: List<FreeAdvertisementTable> = listOf()
) : ECDataModel(), Parcelable
