/*
 * Date helpers that round a date up to the next whole hour, parse ISO 8601 timestamps to epoch
 * milliseconds, and turn a remaining duration into a localized label with a theme color attribute.
 * Parsing goes through a private SimpleDateFormat subclass. It first rewrites the zone suffix into
 * a form that the Z pattern accepts.
 */
package com.yahoo.mobile.client.android.monocle.util

import androidx.annotation.AttrRes

import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.monocle.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.floor

object DateTimeUtils {

    /**
     * Adds one hour and then zeroes minutes and seconds, so 10:25:40 becomes 11:00:00 and 10:00:00
     * also becomes 11:00:00.
     */
    fun getNextHour(date: Date): Date {
        return Calendar.getInstance().apply {
            time = date
            add(Calendar.HOUR, 1)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
        }.time
    }

    /**
     * Returns epoch milliseconds, or 0 when the text can't be parsed. A new formatter is built on
     * each call, so no formatter state is shared between calls.
     */
    fun getTimeForISO8601(formattedString: String): Long {
        val formatter = TimezoneDateFormatter()
        return try {
            formatter.parse(formattedString).time
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * Picks the label by the largest whole unit, passing only that unit's count as the format
     * argument. For example, 5 400 000 ms is 5400 s, which gives 90 minutes (not under 60), then 1
     * hour (under 24), so the hours text gets 1.
     */
    fun getTimeLeft(remainTime: Long): TimeLeft {
        val secondsLeft = TimeUnit.MILLISECONDS.toSeconds(remainTime)
        return when {
            // Zero or negative time shows the closed text.
            secondsLeft <= 0 -> {
                TimeLeft(
                    string(R.string.ymnc_product_close),
                    R.attr.ymncTextSecondaryAlt
                )
            }

            secondsLeft < 60 -> {
                TimeLeft(
                    string(R.string.ymnc_product_timeleft_seconds, secondsLeft),
                    R.attr.ymncTextPrice
                )
            }

            // The minutes are floored here, and the same value is computed again for the format
            // argument.
            floor(secondsLeft / 60.0).toLong().let { minutesLeft ->
                minutesLeft < 60
            } -> {
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_minutes_seconds,
                        floor(secondsLeft / 60.0).toLong()
                    ),
                    R.attr.ymncTextPrice
                )
            }

            floor(secondsLeft / 3600.0).toLong().let { hoursLeft ->
                hoursLeft < 24
            } -> {
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_hours_minutes,
                        floor(secondsLeft / 3600.0).toLong()
                    ),
                    R.attr.ymncTextSecondaryAlt
                )
            }

            else -> {
                // Days are floored too, so 172 799 s still gives 1.
                TimeLeft(
                    string(
                        R.string.ymnc_product_timeleft_days_hours,
                        floor(secondsLeft / (24 * 3600.0)).toLong()
                    ),
                    R.attr.ymncTextSecondaryAlt
                )
            }
        }
    }

    data class TimeLeft(
        val relativeTime: String,
        @AttrRes val colorAttribute: Int
    )

    /**
     * The Z pattern only reads offsets written as +hhmm, such as +0800.
     */
    private class TimezoneDateFormatter : SimpleDateFormat(DATE_FORMAT, Locale.TAIWAN) {
        companion object {
            const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ"
        }

        /**
         * Rewrites the trailing zone. A final Z or z becomes +0000, +08:00 becomes +0800, and a
         * bare +08 becomes +0800. Each replacement's output no longer matches the patterns that
         * come after it.
         */
        private fun getFixedInputDateString(dateString: String) = dateString
            .replace("[zZ]\\z".toRegex(), "+0000")
            .replace("([+-]\\d{2}):(\\d{2})\\z".toRegex(), "$1$2")
            .replace("([+-]\\d{2})\\z".toRegex(), "$100")

        override fun parse(string: String): Date {
            val workingDate = getFixedInputDateString(string)
            // DateFormat.parse throws ParseException for text it can't read, and getTimeForISO8601
            // turns that into 0.
            return super.parse(workingDate)!!
        }
    }
}
