/*
 * Holds one item read from JSON by Jackson under the keys type, url and xy, and can be passed
 * between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@JsonInclude(JsonInclude.Include.NON_NULL)
@Parcelize
@Keep
data class RecordItem(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("url")
    val url: String,
    @JsonProperty("xy")
    val xy: String
) : ECDataModel(), Parcelable
