/*
 * Helpers that prepare chat text for display: HTML decoding, case-insensitive id matching, URL
 * extraction, JSON dumping, nickname masking, keyword highlighting and number formatting. Every
 * number helper, whatever its input type, ends in Double.addThousandsSeparators, so negative, NaN
 * or unparsable input gives null along every path.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import androidx.annotation.ColorInt
import com.google.gson.GsonBuilder
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.tripledots.R
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString
import java.text.DecimalFormat

@Suppress("DEPRECATION")
internal inline fun String?.decodeFromHTML(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Null is decoded as an empty string; compact mode separates block elements with single
        // line breaks.
        Html.fromHtml(this ?: "", Html.FROM_HTML_MODE_COMPACT).toString()
    } else {
        Html.fromHtml(this ?: "").toString()
    }

/**
 * A null receiver gives false, and so does a non-null id compared with a null userId; case is
 * ignored, so "AbC" matches "abc".
 */
internal inline fun String?.isSameUserId(userId: String?): Boolean =
    this?.equals(userId, true) == true

internal inline fun String?.parseUrls(): List<String> {
    if (this == null) {
        return emptyList()
    }

    val httpRegex = Regex("(https?://[^\\s]+)")

    return httpRegex.findAll(this)
        .map { it.value }
        .toList()
}

internal fun Any?.prettyPrintingJsonFormat(): String {
    // A new Gson is built on each call; a null receiver serializes as the text "null".
    val gson = GsonBuilder().setPrettyPrinting().create()
    return gson.toJson(this)
}

/**
 * Mask the last characters with *
 */
internal fun String?.maskNickName(): String {
    val sb = StringBuilder(this ?: "")
    // The number of masked characters grows with length, up to three: "ab" gives "a*", "abc" gives
    // "a**", "abcde" gives "ab***"; a single character keeps it and appends "*", and null or empty
    // gives "*".
    val result = when (sb.length) {
        0 -> {
            "*"
        }
        1 -> {
            sb.append("*").toString()
        }
        2 -> {
            sb.replace(sb.length - 1, sb.length, "*").toString()
        }
        3 -> {
            sb.replace(sb.length - 2, sb.length, "**").toString()
        }
        else -> {
            sb.replace(sb.length - 3, sb.length, "***").toString()
        }
    }
    return result
}

internal fun String?.highlightKeyword(
    keyword: String,
    @ColorInt highlightColor: Int = color(R.color.tds_text_search_highlight),
    isCaseSensitive: Boolean = false
): SpannableString {
    val spannableString = SpannableString(this.orEmpty())
    // A blank keyword returns the text with no spans.
    if (keyword.isBlank()) {
        return spannableString
    }
    // The keyword is matched literally
    val regex = if (isCaseSensitive) {
        Regex("(${Regex.escape(keyword)})")
    } else {
        Regex("(${Regex.escape(keyword)})", RegexOption.IGNORE_CASE)
    }
    // Each non-overlapping match gets its own span, and range.last is inclusive, hence the +1:
    // "banana" with "an" highlights 1..3 and 3..5.
    regex.findAll(spannableString).forEach { matchResult ->
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            matchResult.range.first,
            matchResult.range.last + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    return spannableString
}

/** Add thousands separators to [String] */
internal fun String?.addThousandsSeparators() = this?.toDoubleOrNull()?.addThousandsSeparators()

/** Convert [String] to PriceText */
internal fun String?.toPriceText() = this?.toDoubleOrNull()?.toPriceText()

/** Add thousands separators to [Int] */
internal fun Int?.addThousandsSeparators(): String? =
    if (this == null) null else toDouble().addThousandsSeparators()

/** Convert [Int] to PriceText */
internal fun Int?.toPriceText(): String? =
    if (this == null) null else toDouble().toPriceText()

/** Add thousands separators to [Long] */
internal fun Long?.addThousandsSeparators(): String? =
    if (this == null) null else toDouble().addThousandsSeparators()

/** Convert [Double] to PriceText */
@JvmName("toPriceTextNullable")
internal fun Double?.toPriceText(): String? =
    if (this == null) null else toPriceText()

/** Add thousands separators to [Double] */
@JvmName("addThousandsSeparatorsNullable")
internal fun Double?.addThousandsSeparators(): String? =
    if (this == null) null else addThousandsSeparators()

/** Convert [Double] to PriceText, prefixed with $ */
internal fun Double.toPriceText(): String? {
    val text = addThousandsSeparators()
    // For example, 1234.5 gives "$1,234.5", and a negative value gives null.
    return if (!text.isNullOrEmpty()) "\$$text" else null
}

/** Add thousands separators to [Double]; negative values give null */
internal fun Double.addThousandsSeparators(): String? {
    return try {
        // check throws IllegalStateException, which the catch below turns into a log line and
        // null; NaN also fails this test.
        check(this >= 0) { "Negative value is unsupported" }
        // Groups thousands with commas and keeps at most two decimals, dropping trailing zeros:
        // 1234567.891 gives "1,234,567.89" and 10.0 gives "10".
        DecimalFormat("#,###.##").format(this)
    } catch (e: Throwable) {
        Log.e("TDS Double Extension", e.getStackTraceString())
        null
    }
}
