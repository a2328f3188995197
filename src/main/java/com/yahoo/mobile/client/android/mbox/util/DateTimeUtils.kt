/*
 * Formats a past timestamp as a relative label in minutes, hours or days ago, and switches to an
 * absolute month, day and time once more than ten days have passed.
 */
package com.yahoo.mobile.client.android.mbox.util

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.platform.mobile.messaging.mbox.R

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import kotlin.math.roundToLong

object DateTimeUtils {
    /**
     * Formats in a fixed time zone rather than the device's, so the absolute date ignores device
     * settings.
     */
    private val over10DaysDateFormat =
        SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH).apply {
            timeZone = TimeZone.getTimeZone("Asia/Taipei")
        }

    fun convertToRelativeTime(time: Long, now: Long = System.currentTimeMillis()): String {
        val elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(now - time)
        // Each unit is rounded, not truncated, which moves the boundaries: 90 s gives 2 minutes,
        // and 3570 s rounds to 60 minutes, so the label becomes 1 hour ago.
        val elapsedMinutes: Long = (elapsedSeconds / 60.0).roundToLong()
        val elapsedHours: Long = (elapsedSeconds / 3600.0).roundToLong()
        val elapsedDays: Long = (elapsedSeconds / 86400.0).roundToLong()

        return when {
            // A timestamp in the future makes the elapsed value negative and also lands here.
            elapsedSeconds < 60 -> string(R.string.mbox_nc_date_now)

            elapsedMinutes < 60 -> string(R.string.mbox_nc_date_minutes_ago, elapsedMinutes)

            elapsedHours < 24 -> string(R.string.mbox_nc_date_hours_ago, elapsedHours)

            elapsedDays <= 10 -> string(R.string.mbox_nc_date_days_ago, elapsedDays)

            else -> over10DaysDateFormat.format(Date(time))
        }
    }
}
