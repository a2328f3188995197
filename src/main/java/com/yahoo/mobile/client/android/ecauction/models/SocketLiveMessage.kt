/*
 * Holds one chat message from a live socket as a data model that Jackson fills from JSON and that
 * can be passed between Android components as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * Unknown JSON keys are skipped and null fields are left out on writing; content alone defaults to
 * an empty string, not null.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SocketLiveMessage(
    @JsonProperty("role") var role: String? = null,
    @JsonProperty("nickname") var nickname: String? = null,
    @JsonProperty("chatRoomId") var chatRoomId: String? = null,
    @JsonProperty("type") var type: String? = null,
    @JsonProperty("content") var content: String = "",
    @JsonProperty("timestamp") var timestamp: String? = null,
    @JsonProperty("attribute") var attribute: SocketLiveAttributes? = null
) : ECDataModel(), Parcelable
