package com.yahoo.mobile.client.android.tripledots.delegation.video

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * [TDSVideoState] allows to set playing start time, and the initial mute and playing status.
 */
@Parcelize
data class TDSVideoState(
    var startTime: Long = 0,
    var isAutoPlay: Boolean = true,
    var isMuted: Boolean = true
) : Parcelable
