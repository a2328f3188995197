/*
 * Carries paging data read from JSON, the offset for the next request and the total result count,
 * and can be passed between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class Pagination (
  @JsonProperty("nextOffset")
  val nextOffset: Int?,
  @JsonProperty("resultsTotal")
  val resultsTotal: Int?
): ECDataModel(), Parcelable
