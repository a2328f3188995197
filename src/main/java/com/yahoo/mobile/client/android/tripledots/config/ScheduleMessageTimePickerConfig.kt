/*
 * Parcelable arguments for a schedule-message time picker: the channel, whether scheduling is on
 * (off by default), and an optional preset date.
 */
package com.yahoo.mobile.client.android.tripledots.config

import android.os.Parcelable
import java.util.Calendar
import kotlinx.parcelize.Parcelize

@Parcelize
class ScheduleMessageTimePickerConfig(
    val channelId: String,
    val enableSchedule: Boolean = false,
    val defaultDateTime: Calendar? = null
) : Parcelable
