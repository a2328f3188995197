/*
 * Builds display text for a shop's fan count and for how long ago a user was last online. The fan
 * count is grouped with Taiwan digit grouping, placed into a string resource and split into two
 * colours around the number. The online time accepts either an ISO-8601 instant string, which is
 * parsed and handed to the epoch-seconds overload, or epoch seconds directly. That overload turns
 * the elapsed time into the coarsest fitting bucket, from half a year down to "just".
 */
package com.yahoo.mobile.client.android.libs.ecmix.utils

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.yahoo.mobile.client.android.libs.ecmix.base.R
import com.yahoo.mobile.client.android.libs.ecmix.time.ECSuperInstant
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.min
import org.threeten.bp.Duration
import org.threeten.bp.Instant

object StringFormatter {

    fun formatFansCount(context: Context, count: Int): CharSequence {
        // Taiwan integer grouping turns 12345 into "12,345".
        val formattedCount = NumberFormat.getIntegerInstance(Locale.TAIWAN).format(count)
        val result = context.getString(R.string.ecsuper_fans_count, formattedCount)
        val primaryColor = context.getStyledAttrs().getColor(R.attr.textPrimary)
        val secondaryColor = context.getStyledAttrs().getColor(R.attr.textSecondary)
        return SpannableStringBuilder(result).apply {
            // Text before the number gets the secondary colour; the number and everything after it
            // get the primary colour.
            val countIndex = result.indexOf(formattedCount)
            setSpan(ForegroundColorSpan(secondaryColor), 0, countIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(primaryColor), countIndex, result.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    fun formatOnlineTime(context: Context, timeInISO: String): String {
        // An unparseable string yields null, so the caller gets an empty string rather than an
        // exception.
        val instant = runCatching { Instant.parse(timeInISO) }.getOrNull()
        return instant?.let { formatOnlineTime(context, it.epochSecond) } ?: ""
    }

    fun formatOnlineTime(context: Context, onlineTimestampInEpochSeconds: Long): String {
        val nowEpochSecond = ECSuperInstant.now().toEpochSecond()
        // Timestamps in the future produce an empty string instead of a negative duration.
        if (onlineTimestampInEpochSeconds > nowEpochSecond) return ""

        val passedTime = Duration.ofSeconds(nowEpochSecond - onlineTimestampInEpochSeconds)
        val pastDays = passedTime.toDays()
        // Days are removed before hours and minutes are read, so 100000 seconds gives 1 day, 3
        // hours and 46 minutes.
        val pastHours = passedTime.minusDays(pastDays).toHours()
        val pastMinutes = passedTime.minusDays(pastDays).minusHours(pastHours).toMinutes()

        // Branches are checked from the longest span down, so only the coarsest unit shows; the
        // 100000-second example reports 1 day.
        return when {
            pastDays >= 180 ->
                context.getString(R.string.ecsuper_online_status_over_half_a_year)
            pastDays >= 30 ->
                context.getString(R.string.ecsuper_online_status_within_half_a_year, pastDays / 30)
            // 7 to 29 days report whole weeks capped at 3, so 28 or 29 days still show 3 rather
            // than 4.
            pastDays >= 7 ->
                context.getString(R.string.ecsuper_online_status_within_a_month, min(pastDays / 7, 3L))
            pastDays > 0 ->
                context.getString(R.string.ecsuper_online_status_within_a_week, pastDays)
            pastHours > 0 ->
                context.getString(R.string.ecsuper_online_status_within_a_day, pastHours)
            // A gap under 5 minutes, including zero, falls through to the "just" text.
            pastMinutes >= 5 ->
                context.getString(R.string.ecsuper_online_status_within_an_hour, pastMinutes)
            else -> context.getString(R.string.ecsuper_online_status_just)
        }
    }
}
