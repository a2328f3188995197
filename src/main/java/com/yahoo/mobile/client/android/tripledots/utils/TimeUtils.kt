package com.yahoo.mobile.client.android.tripledots.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.TDSDateTimeFormat
import com.yahoo.mobile.client.android.tripledots.TDSEnvironment
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

object TimeUtils {
    val REPLACEMENT_PM by lazy { " PM" }
    val REPLACEMENT_AM by lazy { " AM" }

    /**
     * The quoted 'Z' is a literal, so no zone offset is parsed from it.
     */
    const val ISO8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    const val ISO8601_FORMAT_WITH_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    /**
     * The 'a' marker places AM/PM before the hour.
     */
    const val DATE_FORMAT_YMDHM = "yyyy/MM/dd ah:mm"
    const val DATE_FORMAT_YMD = "yyyy/MM/dd"
    const val DATE_FORMAT_HM = "ah:mm"
}

/**
 * Null gives empty text and zero or less gives the finished text. Otherwise the prefix is followed
 * by the remaining seconds as hh:mm:ss, e.g. 3725 gives "01:02:05".
 */
internal val defaultConvertFunction: (Long?) -> CharSequence = { baseTime ->
    when {
        baseTime == null -> ""
        baseTime <= 0 -> string(R.string.tds_channel_header_timer_finished)
        else -> {
            val text = string(R.string.tds_channel_header_timer_count_down)
            val countDownText = text + baseTime.toHourMinuteSecondText()
            SpannableString(countDownText).apply {
                // The span starts after the prefix, so only the time digits get the timer color.
                setSpan(
                    ForegroundColorSpan(color(R.color.tds_text_timer)),
                    text.length,
                    length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }
}

fun nowInSec(): Long = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())

fun now(): Long = System.currentTimeMillis()

fun String.toEpochTimestamp(toMillis: Boolean = false): Long? {
    return if (toMillis) {
        parseEpochTimeInMillis()
    } else {
        parseEpochTimeInSec()
    }
}

fun String.parseEpochTimeInSec(): Long? {
    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
    // The trailing 'Z' is matched literally, so the UTC zone must be set here or local time would
    // be assumed.
    format.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        format.parse(this)?.time?.toSeconds()
    } catch (thr: Throwable) {
        Log.e(TAG, thr.getStackTraceString())
        null
    }
}

fun String.parseEpochTimeInMillis(): Long? {
    // "2018-09-28T00:03:15.250Z"
    val format1 = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    // Tries the millisecond pattern first and falls back to whole seconds. Returns null when
    // neither matches, and each failure is logged.
    return getTimeStampWithFormat(format1, this)
        // "2018-09-28T00:03:15Z"
        ?: getTimeStampWithFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", this)
}

private fun getTimeStampWithFormat(format: String, source: String): Long? {
    val formatter = SimpleDateFormat(format, Locale.getDefault())
    formatter.timeZone = TimeZone.getTimeZone("UTC")
    return try {
        formatter.parse(source)?.time
    } catch (throwable: Throwable) {
        Log.e(TAG, throwable.getStackTraceString())
        null
    }
}

fun Long.toSeconds() = TimeUnit.MILLISECONDS.toSeconds(this)
fun Long.toMillis() = TimeUnit.SECONDS.toMillis(this)
fun Long.toDateText() = toTimeText(TDSDateTimeFormat.YMD)

/**
 * The receiver is epoch seconds. A custom pattern for the format overrides the default, and AM/PM
 * are replaced case-insensitively after formatting.
 */
fun Long.toTimeText(
    format: TDSDateTimeFormat,
    customFormats: Map<TDSDateTimeFormat, String>? = TDSEnvironment.config.behaviorDelegate.customDateTimeFormat()
): String {
    val formatString = when (format) {
        TDSDateTimeFormat.YMD -> customFormats?.get(format) ?: DEFAULT_DATE_PATTERN
        TDSDateTimeFormat.YMDHM -> customFormats?.get(format) ?: DEFAULT_DATE_TIME_PATTERN
        TDSDateTimeFormat.HM -> customFormats?.get(format) ?: DEFAULT_TIME_PATTERN
    }
    val cal = Calendar.getInstance()
    cal.timeInMillis = this.toMillis()
    return SimpleDateFormat(formatString, Locale.getDefault()).format(cal.time)
        .replace("AM", TimeUtils.REPLACEMENT_AM, true)
        .replace("PM", TimeUtils.REPLACEMENT_PM, true)
}

/**
 * Receiver is seconds. For 1 to 6 days it shows days plus leftover hours (90000 gives 1 day 1
 * hour). Under 24 hours it shows hh:mm:ss, and otherwise it is empty.
 */
fun Long.toCampaignCountdownText(): String {
    val days = TimeUnit.SECONDS.toDays(this)
    val hours = TimeUnit.SECONDS.toHours(this)
    return when (days) {
        in 1..6 -> string(R.string.tds_message_bubble_campaign_countdown_format_day_hour, days, hours % 24)
        else -> if (hours < 24) toHourMinuteSecondText() else ""
    }
}

/**
 * The receiver is epoch seconds, and a future time gives empty text. Branches run from largest
 * unit down, so later ones assume larger units are zero. For example, 95 days gives 3 months and
 * 20 days gives 2 weeks.
 */
fun Long.toOnlineTimeText(nowInSec: Long = com.yahoo.mobile.client.android.tripledots.utils.nowInSec()): String {
    if (this > nowInSec) {
        return ""
    }
    val elapsedSec = nowInSec - this
    val days = elapsedSec / (24 * 60 * 60)
    val hours = elapsedSec / (60 * 60)
    val minutes = elapsedSec / 60
    return when {
        days >= 180 -> string(R.string.tds_online_status_over_half_a_year)
        days >= 30 -> string(
            R.string.tds_online_status_within_half_a_year,
            days / 30
        )
        days >= 7 -> string(
            R.string.tds_online_status_within_a_month,
            minOf(days / 7, 3) // only maximum 3 weeks
        )
        days > 0 -> string(
            R.string.tds_online_status_within_a_week,
            days
        )
        hours > 0 -> string(
            R.string.tds_online_status_within_a_day,
            hours
        )
        minutes >= 5 -> string(
            R.string.tds_online_status_within_an_hour,
            minutes
        ) // minutes >= 5 means within an hour since we've checked "days" and "hours"
        else -> string(R.string.tds_online_status_just)
    }
}

/**
 * Hours are not wrapped at 24, so 90000 gives "25:00:00".
 */
fun Long.toHourMinuteSecondText(): String {
    val hours = TimeUnit.SECONDS.toHours(this)
    val minutes = TimeUnit.SECONDS.toMinutes(this)
    val seconds = TimeUnit.SECONDS.toSeconds(this)
    return String.format(Locale.TAIWAN, "%02d:%02d:%02d", hours, minutes % 60, seconds % 60)
}

fun Long.isInTheFuture(nowInSec: Long = com.yahoo.mobile.client.android.tripledots.utils.nowInSec()) = this > nowInSec

fun Long.isToday(nowInSec: Long = com.yahoo.mobile.client.android.tripledots.utils.nowInSec()): Boolean {
    // Passing null forces the default pattern, so custom formats cannot change the comparison.
    // Both sides use the local zone.
    return this.toTimeText(TDSDateTimeFormat.YMD, null) == nowInSec.toTimeText(TDSDateTimeFormat.YMD, null)
}

/**
 * True only for a positive time that is more than 14 days before now.
 */
fun Calendar.isVideoExpired(): Boolean {
    val isCalALargerThanZero = timeInMillis > 0
    val now = Calendar.getInstance()
    val compare = clone() as Calendar
    compare.add(Calendar.DAY_OF_MONTH, 14)
    val isExpired = now.after(compare)
    return isCalALargerThanZero && isExpired
}

internal fun isSameDay(calendar1: Calendar, calendar2: Calendar): Boolean {
    return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
        calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR)
}

internal fun isSameMinute(calendar1: Calendar, calendar2: Calendar): Boolean {
    return calendar1.get(Calendar.ERA) == calendar2.get(Calendar.ERA) &&
        calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
        calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR) &&
        calendar1.get(Calendar.HOUR_OF_DAY) == calendar2.get(Calendar.HOUR_OF_DAY) &&
        calendar1.get(Calendar.MINUTE) == calendar2.get(Calendar.MINUTE)
}

internal fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
    // Non-positive timestamps never match, not even each other. Valid ones are millis compared in
    // the default zone.
    if (timestamp1 <= 0 || timestamp2 <= 0) {
        return false
    }
    val cal1 = Calendar.getInstance()
    cal1.timeInMillis = timestamp1
    val cal2 = Calendar.getInstance()
    cal2.timeInMillis = timestamp2
    return isSameDay(cal1, cal2)
}

internal fun isSameMinute(timestamp1: Long, timestamp2: Long): Boolean {
    if (timestamp1 <= 0 || timestamp2 <= 0) {
        return false
    }
    val cal1 = Calendar.getInstance()
    cal1.timeInMillis = timestamp1
    val cal2 = Calendar.getInstance()
    cal2.timeInMillis = timestamp2
    return isSameMinute(cal1, cal2)
}

private const val TAG = "TDS String Extension"
private const val DEFAULT_DATE_PATTERN = "yyyy/MM/dd"
private const val DEFAULT_TIME_PATTERN = "ah:mm"
private const val DEFAULT_DATE_TIME_PATTERN = "$DEFAULT_DATE_PATTERN $DEFAULT_TIME_PATTERN"

/**
 * Shows a countdown's remaining seconds as hh:mm:ss; hours don't wrap, so 100 h is 100:00:00.
 */
internal fun getDefaultConvertFunction(): (Long) -> CharSequence = { remainedSec ->
    String.format(Locale.US, "%02d:%02d:%02d", remainedSec / 3600, remainedSec / 60 % 60, remainedSec % 60)
}
