package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import com.yahoo.mobile.client.android.tripledots.TDSChannelTag

import kotlinx.parcelize.Parcelize

/**
 * Subject assigned by the user to a channel tag.
 */
@Parcelize
data class TDSUserAttributes(
    val tag: TDSChannelTag,
    var subject: String,
) : Parcelable
