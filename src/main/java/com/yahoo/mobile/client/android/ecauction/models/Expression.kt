/*
 * Holds a list of category ids and a usability flag kept as a string, mapped by Jackson's default
 * binding.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

/**
 * Neither field has a default, so Kotlin callers must pass both, even if null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@Keep
@Parcelize
data class Expression(
    @JsonProperty("categoryIdList")
    val categoryIdList: List<String>?,
    @JsonProperty("useable")
    val useable: String?
): ECDataModel(), Parcelable
