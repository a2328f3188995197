/*
 * Parcelable page of messages with its pagination data; either may be null.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.annotation.SuppressLint
import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class TDSMessages(
    var messages: List<TDSMessage>? = null,
    val pagination: TDSPagination?
) : Parcelable
