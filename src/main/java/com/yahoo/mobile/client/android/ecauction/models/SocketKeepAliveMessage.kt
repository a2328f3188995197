/*
 * Models one socket message, a type string plus a content string, read from JSON and passed
 * between Android components as a parcel.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Keep protects the class from code shrinking, and Jackson skips JSON fields that have no matching
 * property.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class SocketKeepAliveMessage(
    @JsonProperty("type") val type: String,
    @JsonProperty("content") val content: String
) : ECDataModel(), Parcelable
