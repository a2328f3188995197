/*
 * Parcelable model that pairs a broadcast subscribe state with a welcome string, which Jackson
 * maps from the JSON keys broadcast and welcome.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize

@Parcelize
data class BroadcastSubscribe(
        @JsonProperty("broadcast")
        val broadcast: BroadcastSubscribeState,
        @JsonProperty("welcome")
        val welcome: String) : ECDataModel(), Parcelable
