/*
 * Carries a subscription's status, level and endTs as strings, each bound to the JSON key of the
 * same name and parcelable for passing between Android components.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class BroadcastSubscribeState(
    @JsonProperty("status")
    val status: String,
    @JsonProperty("level")
    val level: String,
    @JsonProperty("endTs")
    val endTs: String
) : ECDataModel(), Parcelable
