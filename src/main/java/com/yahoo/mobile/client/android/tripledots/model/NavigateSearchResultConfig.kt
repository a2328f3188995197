/*
 * Parcelable target of a search hit: the keyword plus the matched message's channel, type and id.
 */
package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
class NavigateSearchResultConfig(
    val keyword: String,
    val channelId: String,
    val msgType: TDSMessageType,
    val msgId: String
) : Parcelable
