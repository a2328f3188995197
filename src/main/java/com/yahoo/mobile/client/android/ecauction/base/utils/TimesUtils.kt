/*
 * Holds stateless time helpers that turn epoch seconds, epoch milliseconds and ISO date-time
 * strings into one another and into display text: pattern-formatted dates, countdowns, relative
 * ago/later phrases, chat message clock times and video lengths. Most methods read "now" through
 * getCurrentTime, which returns epoch seconds unless milliseconds are asked for, so parameters
 * named EpochSecond must be given seconds. Parsing and formatting go through the ECSuper wrapper
 * types, with the pattern constants as their format argument. The message and relative time
 * helpers fall back to getFormatDateTimeStringFromEpochSecond for full dates.
 */
package com.yahoo.mobile.client.android.ecauction.base.utils

import android.content.Context
import androidx.annotation.IntRange
import com.yahoo.mobile.client.android.ecauction.base.R
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperLocalDate
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperLocalDateTime
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperOffsetDateTime
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperTemporalAccessor
import com.yahoo.mobile.client.android.libs.ecmix.utils.StringFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.format.DateTimeParseException
import org.threeten.bp.temporal.ChronoUnit

object TimesUtils {
    const val PATTERN_YMDHM = "yyyy/MM/dd HH:mm"
    /**
     * Unlike PATTERN_YMDHM, this pattern also carries seconds and puts the time on a second line.
     */
    const val PATTERN_YMDHM_WITH_NEWLINE = "yyyy/MM/dd\nHH:mm:ss"
    const val PATTERN_YMDHMS = "yyyy/MM/dd HH:mm:ss"
    @DateFormatPattern
    const val DATE_FORMAT_UI = "yyyy/MM/dd"
    const val PATTERN_YMD = "yyyy/MM/dd"
    const val PATTERN_MD = "MM/dd"
    const val PATTERN_HM = "HH:mm"

    /**
     * Marks String parameters that must hold a date pattern, such as the constants above.
     */
    @Retention(AnnotationRetention.RUNTIME)
    annotation class DateFormatPattern

    /**
     * Doubles [defaultTime] for every count, e.g. for retry back-off.
     */
    @JvmStatic
    fun curveDelayTime(@IntRange(from = 0) counts: Int, @IntRange(from = 0) defaultTime: Long): Long {
        // The product is computed as a double and truncated to Long. For example, counts 3 and
        // defaultTime 1000 give 1000 * 2^3 = 8000, while counts 0 returns defaultTime unchanged.
        return if (counts > 0) (defaultTime * 2.0.pow(counts)).toLong() else defaultTime
    }

    @JvmStatic
    fun getCountDownTimeString(timestampInEpochSecond: String?): String? {
        // Now is taken in whole seconds, so the remaining duration never has a sub-second part.
        val currentTime = Instant.ofEpochSecond(getCurrentTime())
        var endTime: Instant
        try {
            // Input that is not a number reaches the catch below and yields null.
            endTime = Instant.ofEpochSecond(timestampInEpochSecond!!.toLong())
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return null
        }

        // An end time at or before now also yields null, so callers get null both for expired and
        // for unreadable timestamps.
        if (endTime.isBefore(currentTime) || endTime == currentTime) {
            return null
        }

        // Each unit is found by subtracting the larger ones already taken. For example, 90061
        // seconds split into 1 day, 1 hour, 1 minute and 1 second.
        val remainingTime = Duration.between(currentTime, endTime)
        val remainingDays = remainingTime.toDays()
        val remainingHours = remainingTime.minusDays(remainingDays).toHours()
        val remainingMinutes = remainingTime.minusDays(remainingDays).minusHours(remainingHours).toMinutes()
        val remainingSeconds = remainingTime.minusDays(remainingDays).minusHours(remainingHours).minusMinutes(remainingMinutes).seconds
        // Only the two most significant units are shown, so the 90061-second example prints
        // "01天01時". Under a minute, only the unpadded seconds are printed.
        return when {
            remainingDays > 0 -> String.format(Locale.TAIWAN, "%02d天%02d時", remainingDays, remainingHours)
            remainingHours > 0 -> String.format(Locale.TAIWAN, "%02d時%02d分", remainingHours, remainingMinutes)
            remainingMinutes > 0 -> String.format(Locale.TAIWAN, "%02d分%02d秒", remainingMinutes, remainingSeconds)
            else -> String.format(Locale.TAIWAN, "%d秒", remainingSeconds)
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getCurrentTime(toMillisecond: Boolean = false): Long {
        // toEpochSecond drops the millisecond part, so the seconds value is always the current
        // second.
        val utcTime = ECSuperInstant.now()
        return if (toMillisecond) utcTime.toEpochMilli() else utcTime.toEpochSecond()
    }

    @JvmStatic
    fun getDateFormatUiStringFromIsoInstant(isoInstant: String): String {
        return getFormatDateTimeStringFromIsoInstant(isoInstant, DATE_FORMAT_UI)
    }

    @JvmStatic
    fun getEpochSecondFromIsoDateTimeString(isoDateTimeString: CharSequence): Long {
        return ECSuperInstant.parseDateTimeString(isoDateTimeString).toEpochSecond()
    }

    @JvmStatic
    fun getEpochSecondFromIsoInstantString(isoInstantString: CharSequence): Long {
        return ECSuperInstant.parseInstantString(isoInstantString).toEpochSecond()
    }

    @JvmStatic
    fun getFormatDateTimeStringFromEpochSecond(endTimestampInEpochSeconds: Long, @DateFormatPattern formatPattern: String): String {
        return ECSuperInstant.ofEpochSecond(endTimestampInEpochSeconds).format(formatPattern)
    }

    @JvmStatic
    fun getFormatDateTimeStringFromIsoInstant(isoInstant: CharSequence, @DateFormatPattern format: String): String {
        return getFormatDateTimeStringFromIsoDateTime(isoInstant, format)
    }

    @JvmStatic
    fun getHalfYearAgoTimestampFromNow(toEpochMilli: Boolean): Long {
        // Goes back six calendar months from the current offset date-time rather than a fixed
        // number of days.
        val halfYearAgoTime = ECSuperOffsetDateTime.now().minusMonth(6).toInstant()
        return if (toEpochMilli) halfYearAgoTime.toEpochMilli() else halfYearAgoTime.toEpochSecond()
    }

    @JvmStatic
    fun getIsoInstantStringFromEpochMilli(epochMilli: Long): String {
        return ECSuperInstant.ofEpochMilli(epochMilli).toString()
    }

    @JvmStatic
    fun getIsoInstantStringFromEpochSecond(epochSecond: Long): String {
        return ECSuperInstant.ofEpochSecond(epochSecond).toString()
    }

    @JvmStatic
    fun getMessageTimeString(context: Context?, timestampInEpochSeconds: Long, showDate: Boolean): String {
        if (context == null) {
            return ""
        }

        val currentTime = getCurrentTime()
        // A future timestamp is clamped to now, so a message never shows a time later than the
        // current one.
        val messageTime = if (timestampInEpochSeconds > currentTime) currentTime else timestampInEpochSeconds
        // isSameDay expects milliseconds, so both second values are converted first. On a
        // different day, only the date is returned.
        if (showDate && TimeUnit.SECONDS.let { !isSameDay(it.toMillis(currentTime), it.toMillis(messageTime)) }) {
            return getFormatDateTimeStringFromEpochSecond(messageTime, DATE_FORMAT_UI)
        }

        // The time is formatted as HH:mm and split on the colon to get integer hour and minute
        // values.
        val time = getFormatDateTimeStringFromEpochSecond(messageTime, PATTERN_HM).split(":".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val hour = time[0].toInt()
        val minute = time[1].toInt()
        // Converts to a 12-hour clock: hours 0 to 11 are AM and keep their value, so midnight
        // shows 0. Hour 12 stays 12 and is PM, and 13 to 23 lose 12. For example, 15:07 gives the
        // PM string with 3 and 7.
        return if (hour < 12) {
            context.getString(R.string.ecsuper_message_send_time_am, hour, minute)
        } else {
            context.getString(R.string.ecsuper_message_send_time_pm, if (hour > 12) hour - 12 else hour, minute)
        }
    }

    @JvmStatic
    @Deprecated("Call StringFormatter.formatOnlineTime() instead", ReplaceWith("StringFormatter.formatOnlineTime(context, onlineTimestampInEpochSeconds)", "com.yahoo.mobile.client.android.libs.ecmix.utils.StringFormatter"))
    fun getOnlineTimeString(context: Context?, onlineTimestampInEpochSeconds: Long): String {
        // A null context gives an empty string instead of calling the formatter.
        return if (context != null) {
            StringFormatter.formatOnlineTime(context, onlineTimestampInEpochSeconds)
        } else {
            ""
        }
    }

    @JvmStatic
    fun getRelativeTimeString(context: Context, timestamp: String): String {
        // The string must hold epoch seconds as digits, because toLong throws on anything else.
        // showFullTime keeps its default of true.
        return getRelativeTimeString(context, timestamp.toLong())
    }

    @JvmStatic
    fun getTimerUpdateInterval(endTimestampInEpochSecond: Long): Long {
        val remainingTimeInSeconds = endTimestampInEpochSecond - getCurrentTime()
        // Past end times return Long.MAX_VALUE, so no further tick is scheduled. Exactly zero
        // seconds left falls through to the one-second tick.
        if (remainingTimeInSeconds < 0) {
            return Long.MAX_VALUE
        }

        val remainingTime = Duration.ofSeconds(remainingTimeInSeconds)
        // The tick grows with the time left: more than a day gives 3,600,000 ms, more than an hour
        // gives 60,000 ms, and anything shorter gives 1,000 ms.
        return when {
            remainingTime.toDays() > 0 -> ChronoUnit.HOURS.duration.toMillis()
            remainingTime.toHours() > 0 -> ChronoUnit.MINUTES.duration.toMillis()
            else -> ChronoUnit.SECONDS.duration.toMillis()
        }
    }

    @JvmStatic
    fun getVideoDuration(timeInMillis: Long): String {
        // For example, 3,725,000 ms prints "1:02:05" and 65,000 ms prints "1:05". The leading
        // field is never zero-padded.
        val vdoTime = Duration.ofMillis(timeInMillis)
        val vdoHour = vdoTime.toHours()
        val vdoMinute = vdoTime.minusHours(vdoHour).toMinutes()
        val remainingTime = vdoTime.minusHours(vdoHour).minusMinutes(vdoMinute)
        val vdoSecond = remainingTime.seconds
        return if (vdoHour > 0) String.format(Locale.TAIWAN, "%d:%02d:%02d", vdoHour, vdoMinute, vdoSecond)
        else String.format(Locale.TAIWAN, "%d:%02d", vdoMinute, vdoSecond)
    }

    @JvmStatic
    fun isAboveAge18(birthday: String?): Boolean {
        var isAboveAge18 = false
        try {
            // Adds 18 years to the birthday, so someone whose 18th birthday is today counts as
            // adult. A null or unparseable birthday leaves the result false through the catches
            // below.
            val adultDate = ECSuperLocalDate.parse(birthday).plusYears(18)
            val currentDate = ECSuperLocalDate.now()
            if (currentDate.isAfter(adultDate) || currentDate.isEqual(adultDate)) {
                isAboveAge18 = true
            }
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: DateTimeParseException) {
            e.printStackTrace()
        }

        return isAboveAge18
    }

    @JvmStatic
    fun isOngoingNow(startIsoDateTime: String, endIsoDateTime: String): Boolean {
        val currentTime = getCurrentTime()
        val startTime = getEpochSecondFromIsoDateTimeString(startIsoDateTime)
        val endTime = getEpochSecondFromIsoDateTimeString(endIsoDateTime)
        // The window is half-open: the start second counts as ongoing, and the end second does
        // not.
        return startTime <= currentTime && currentTime < endTime
    }

    @JvmStatic
    fun isSameDay(timestamp1: Long, timestamp2: Long): Boolean {
        // Callers pass milliseconds, as getMessageTimeString does. Only the calendar dates are
        // compared, and the time of day is ignored.
        val date1 = ECSuperLocalDateTime.of(timestamp1)
        val date2 = ECSuperLocalDateTime.of(timestamp2)
        return date1.toLocalDate().isEqual(date2.toLocalDate())
    }

    @JvmStatic
    fun isUserOnline(epochSecond: Long): Boolean {
        // A user counts as online only if last seen strictly within the past five minutes.
        return ECSuperInstant.ofEpochSecond(epochSecond).isAfter(
                ECSuperInstant.now().minus(Duration.ofMinutes(5)))
    }

    fun getFormatDateTimeStringFromIsoDateTime(isoDateTime: CharSequence, @DateFormatPattern format: String): String {
        return ECSuperTemporalAccessor.parse(isoDateTime).format(format)
    }

    @JvmStatic
    fun getRelativeTimeString(context: Context, startTimeStamps: Long, showFullTime: Boolean = true): String {
        // The duration runs from now to the stamp, so a negative value means a past time and
        // selects the "ago" text. Exactly now is not negative and reads as "later".
        val duration = Duration.between(Instant.ofEpochSecond(getCurrentTime()), Instant.ofEpochSecond(startTimeStamps))
        // Absolute gaps under one hour print minutes, and gaps under one day print hours. Gaps of
        // 30 days or more print the full date when showFullTime is set, and everything else prints
        // days. For example, 90 minutes ago prints the hour string with 1.
        return if (duration.abs().toHours() == 0L) {
            context.getString(R.string.ecsuper_relative_time_string_in_minute, duration.abs().toMinutes(), if (duration.isNegative) context.getString(R.string.ecsuper_relative_time_string_ago) else context.getString(R.string.ecsuper_relative_time_string_later))
        } else if (duration.abs().toDays() == 0L) {
            context.getString(R.string.ecsuper_relative_time_string_in_hour, duration.abs().toHours(), if (duration.isNegative) context.getString(R.string.ecsuper_relative_time_string_ago) else context.getString(R.string.ecsuper_relative_time_string_later))
        } else if (duration.abs().toDays() >= 30 && showFullTime) {
            getFormatDateTimeStringFromEpochSecond(startTimeStamps, DATE_FORMAT_UI)
        } else {
            context.getString(R.string.ecsuper_relative_time_string_in_day, duration.abs().toDays(), if (duration.isNegative) context.getString(R.string.ecsuper_relative_time_string_ago) else context.getString(R.string.ecsuper_relative_time_string_later))
        }
    }
}

/**
 * Lets Kotlin callers write seconds.getFormatDateTimeStringFromEpochSecond(pattern) on a Long
 * value holding epoch seconds.
 */
fun Long.getFormatDateTimeStringFromEpochSecond(@TimesUtils.DateFormatPattern formatPattern: String): String =
    TimesUtils.getFormatDateTimeStringFromEpochSecond(this, formatPattern)
