/*
 * Names the screens a search can be opened from, each tied to its own request key.
 */
package com.yahoo.mobile.client.android.tripledots.uimodel

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
enum class SearchEntry(val requestKey: String) : Parcelable {
    ChannelList("REQUEST_KEY_NAVIGATE_SEARCH_RESULT_FROM_CHANNEL_LIST"),
    Channel("REQUEST_KEY_NAVIGATE_SEARCH_RESULT_FROM_CHANNEL")
}
