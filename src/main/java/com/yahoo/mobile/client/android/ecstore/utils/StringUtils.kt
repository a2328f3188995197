package com.yahoo.mobile.client.android.ecstore.utils

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.format.DateUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.UnderlineSpan
import androidx.annotation.ColorInt
import androidx.core.text.HtmlCompat
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Text helpers of the store pages. Times that the store API gives as numbers are epoch seconds;
 * the "ISO" helpers read ISO 8601 times such as "2020-04-24T10:00:00+08:00".
 */
object StringUtils {

    private const val DATE_PATTERN = "yyyy/MM/dd"

    /**
     * "1699" gives "$1,699", "559.43" gives "$559.43" and "5600.0" gives "$5,600". Null, empty or
     * unreadable prices give "".
     */
    @JvmStatic
    fun getPrice(price: String?): String {
        val number = price?.trim()?.removePrefix("$")?.replace(",", "")?.toDoubleOrNull() ?: return ""
        return "$" + DecimalFormat("#,##0.##").format(number)
    }

    @JvmStatic
    fun fromHtml(html: String?): Spanned = HtmlCompat.fromHtml(html ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun getNumberStringWithComma(number: Long): String = DecimalFormat("#,###").format(number)

    @JvmStatic
    fun getNumberStringWithComma(number: Int): String = getNumberStringWithComma(number.toLong())

    /**
     * A text that is not a number is returned as it is; null gives "".
     */
    @JvmStatic
    fun getNumberStringWithComma(number: String?): String =
        number?.toLongOrNull()?.let { getNumberStringWithComma(it) } ?: number.orEmpty()

    /**
     * [timeInSeconds] formatted with [pattern] in the device's time zone.
     */
    @JvmStatic
    fun getTimeString(timeInSeconds: Long, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(Date(TimeUnit.SECONDS.toMillis(timeInSeconds)))

    /**
     * [timeInSeconds] given as text (epoch seconds), as above; empty when missing or unreadable.
     */
    @JvmStatic
    fun getTimeString(timeInSeconds: String?, pattern: String): String =
        timeInSeconds?.toLongOrNull()?.let { getTimeString(it, pattern) }.orEmpty()

    /**
     * "2020/04/24 - 2020/05/01" from two times in epoch seconds; a missing or unreadable time
     * leaves its side empty. With [color] the whole text takes that colour.
     */
    @JvmStatic
    @JvmOverloads
    fun getDurationString(startTime: String?, endTime: String?, @ColorInt color: Int? = null): CharSequence {
        val duration = formatDuration(
            startTime?.toLongOrNull()?.let { TimeUnit.SECONDS.toMillis(it) },
            endTime?.toLongOrNull()?.let { TimeUnit.SECONDS.toMillis(it) }
        )
        if (color == null) {
            return duration
        }
        return SpannableString(duration).apply {
            setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }

    @JvmStatic
    fun getDateFormatDuration(startTime: String?, endTime: String?): CharSequence = getDurationString(startTime, endTime)

    /**
     * Null unless both times are readable ISO 8601 times.
     */
    @JvmStatic
    fun getDurationFromISO(startTime: String?, endTime: String?): String? {
        val start = parseIso(startTime) ?: return null
        val end = parseIso(endTime) ?: return null
        return formatDuration(start, end)
    }

    /**
     * "5 minutes ago" and the like, against [nowInMillis]; null for an unreadable time.
     */
    @JvmStatic
    fun getRelativeTimeFromISO(time: String, nowInMillis: Long): CharSequence? {
        val millis = parseIso(time) ?: return null
        return DateUtils.getRelativeTimeSpanString(millis, nowInMillis, DateUtils.MINUTE_IN_MILLIS)
    }

    /**
     * The time (epoch seconds) relative to now; null gives "". With [prefix] the result reads
     * prefix, separator, time.
     */
    @JvmStatic
    @JvmOverloads
    fun getRelativeTimeString(timeInSeconds: Long?, prefix: CharSequence? = null, separator: CharSequence? = null): CharSequence {
        val time = timeInSeconds?.let {
            DateUtils.getRelativeTimeSpanString(TimeUnit.SECONDS.toMillis(it), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS)
        } ?: ""
        if (prefix == null) {
            return time
        }
        return SpannableStringBuilder(prefix).append(separator ?: "").append(time)
    }

    /**
     * The nickname when there is one; otherwise the user id with all but its first two characters
     * hidden.
     */
    @JvmStatic
    fun getMaskUserId(nickname: String?, userId: String?): String {
        if (!nickname.isNullOrBlank()) {
            return nickname
        }
        val id = userId.orEmpty()
        return id.take(2) + "*".repeat((id.length - 2).coerceAtLeast(0))
    }

    /**
     * The drawable at its own size, then a space and the text.
     */
    @JvmStatic
    fun getCompoundString(drawable: Drawable?, text: CharSequence?): CharSequence {
        if (drawable == null) {
            return text ?: ""
        }
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        return SpannableStringBuilder(" ").apply {
            setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(" ").append(text ?: "")
        }
    }

    /**
     * [defaultColor] when the text is not a colour that Color.parseColor reads.
     */
    @JvmStatic
    @ColorInt
    fun parseColor(color: String, @ColorInt defaultColor: Int): Int = try {
        Color.parseColor(color)
    } catch (e: IllegalArgumentException) {
        defaultColor
    }

    /**
     * The video id of a YouTube link ("watch?v=<id>", "youtu.be/<id>" or "embed/<id>"), or null.
     */
    @JvmStatic
    fun getYoutubeVideoId(url: String?): String? {
        if (url.isNullOrEmpty()) {
            return null
        }
        return Regex("(?:v=|youtu\\.be/|embed/)([\\w-]+)").find(url)?.groupValues?.get(1)
    }

    @JvmStatic
    fun getUnicodeString(codePoint: Int): String = String(Character.toChars(codePoint))

    @JvmStatic
    fun getUnderlineSpannable(text: String): SpannableString = SpannableString(text).apply {
        setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * Empty JSON arrays ("[]") become null, so that Gson leaves the field unset.
     */
    @JvmStatic
    fun replaceEmptyArrayByNull(json: String): String = json.replace(Regex("\\[\\s*]"), "null")

    @JvmStatic
    fun getPredicateStringWithComma(values: List<String>?): String = values.orEmpty().joinToString(",")

    /**
     * Escapes backslashes and double quotes, so the text can sit inside a JSON string.
     */
    @JvmStatic
    fun escapeJson(text: String): String = text.replace("\\", "\\\\").replace("\"", "\\\"")

    @JvmStatic
    fun decodeURL(url: String): String = URLDecoder.decode(url, "UTF-8")

    /**
     * The lowercase hex MD5 of the text's UTF-8 bytes; "" for null or empty text.
     */
    @JvmStatic
    fun getMD5(text: String?): String = if (text.isNullOrEmpty()) "" else
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }

    private fun formatDuration(startMillis: Long?, endMillis: Long?): String {
        val format = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())
        val start = startMillis?.let { format.format(Date(it)) }.orEmpty()
        val end = endMillis?.let { format.format(Date(it)) }.orEmpty()
        return "$start - $end"
    }

    /**
     * Reads "yyyy-MM-dd'T'HH:mm:ss" with "Z", "+08:00" or "+0800" as the zone.
     */
    private fun parseIso(time: String?): Long? {
        if (time.isNullOrEmpty()) {
            return null
        }
        val normalized = time.replace(Regex("Z$"), "+0000").replace(Regex("([+-]\\d{2}):(\\d{2})$"), "$1$2")
        return try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(normalized)?.time
        } catch (e: ParseException) {
            null
        }
    }
}
