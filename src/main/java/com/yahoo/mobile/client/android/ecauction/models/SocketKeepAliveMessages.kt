/*
 * Wraps a JSON list of socket messages and flags the batch as a keep-alive by looking only at the
 * first message's type.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * isKeepAlive is set once at construction and recomputed when a parcel is read back, so later
 * assignments are lost. A null or empty list gives false, and [{type "x"}, {type "keepAlive"}]
 * also gives false.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
@Parcelize
data class SocketKeepAliveMessages(
    @JsonProperty("messages")
    val messages: List<SocketKeepAliveMessage>? = emptyList()
) : ECDataModel(), Parcelable {

    // Derived from the first message's type; not written to the parcel
    @IgnoredOnParcel
    var isKeepAlive = messages?.firstOrNull()?.type == "keepAlive"
}
