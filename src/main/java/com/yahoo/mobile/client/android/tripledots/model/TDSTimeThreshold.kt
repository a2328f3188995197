package com.yahoo.mobile.client.android.tripledots.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Time threshold made of a time unit and a duration.
 */
@Parcelize
data class TDSTimeThreshold(val timeUnit: Int, val duration: Int) : Parcelable
