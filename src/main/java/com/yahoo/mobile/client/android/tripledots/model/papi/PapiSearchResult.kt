package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * This data class represents the channels and messages matched by a search
 */
@Parcelize
data class PapiSearchResult(
        var hitChannels: List<PapiHitChannel>,
        var hitMessagesPerType:List<PapiHitMessage>
) : Parcelable
