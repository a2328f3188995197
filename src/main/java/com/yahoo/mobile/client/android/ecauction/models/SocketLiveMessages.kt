/*
 * Wraps a page of live socket messages with optional pagination data, read from JSON and passable
 * as a Parcelable.
 */
package com.yahoo.mobile.client.android.ecauction.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

/**
 * A missing messages key leaves an empty list rather than null.
 */
@Parcelize
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
data class SocketLiveMessages(
    @JsonProperty("messages") var messages: List<SocketLiveMessage> = emptyList(),
    @JsonProperty("pagination") var pagination: ECPagination? = null
) : ECDataModel(), Parcelable
