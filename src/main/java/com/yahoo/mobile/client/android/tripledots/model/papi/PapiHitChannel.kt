/*
 * Parcelable data class grouping matching TDSMessage items under one channel id and channel type;
 * @Parcelize generates the parceling code from the constructor properties.
 */
package com.yahoo.mobile.client.android.tripledots.model.papi

import android.os.Parcelable
import com.yahoo.mobile.client.android.tripledots.model.TDSMessage
import kotlinx.parcelize.Parcelize

@Parcelize
data class PapiHitChannel (
    var channelId          : String?              = null,
    var channelType        : String?              = null,
    var hitMessages        : List<TDSMessage>?    = null,
) : Parcelable
