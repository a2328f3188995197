/*
 * Turns product, review and price data into display text: a product-detail HTML page, discount and
 * remaining-time strings, author names, a location label, price spannables and a cookie map. Most
 * of these helpers read localized text and colors through the string and color resolvers.
 * @file:JvmName exposes them to Java as static methods of StoStringUtils.
 */
@file:JvmName("StoStringUtils")

package com.yahoo.mobile.client.android.ecstore.util

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StrikethroughSpan
import com.yahoo.mobile.client.android.ecstore.core.R
import com.yahoo.mobile.client.android.ecstore.models.ECCityDistrictCollection
import com.yahoo.mobile.client.android.ecstore.models.ECProduct
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails
import com.yahoo.mobile.client.android.ecstore.models.MyReview
import com.yahoo.mobile.client.android.ecstore.models.ProductComment
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.color
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.string
import java.util.concurrent.TimeUnit
import kotlin.math.floor

/**
 * Splits a single zip-code value of the form cityId_districtId in getLocationString.
 */
internal val COMMENT_SPLITTER = Regex("_")

/**
 * A null receiver returns null. Otherwise the parts go in this order: head, NCC table, then the
 * desc div holding the video, the images and longDescription.
 */
fun ECProductDetails?.generateProductDetailHtmlContent(): String? {

    this ?: return null

    var htmlContent = """
        |<html>
        |<head>
        |<meta name="viewport" content="width=device-width, initial-scale=1.0">
        |<meta name="HandheldFriendly" content="true">
        |"""

    htmlContent += """<style>body{margin:0; padding:0; border:0;}
img{width:100%; height:auto; margin:5px 0;}
._nccWrap {width: 100%; display: table; padding: 10px;}
._nccCell {display: table-cell; border: 1px solid black; border-collapse: collapse; padding: 10px; text-align: left;}
._nccCellCol {background-color: #f5f8fa; font-weight: bold;}
._nccCellValue {border-left: 0;}
.image img{width:100%; margin:10px 0;}
.video{position: relative; height: 0; padding-top: 20px; padding-bottom: 56.25%; /* 16:9 */}
.video iframe {position: absolute; top: 0; left: 0; width: 100%; height: 100%;}
.desc{display:table; padding:0; margin 0;}</style>"""

    htmlContent += """
        |</head>
        |<body>"""

    // trimMargin strips the leading whitespace and the | on the head and body lines. The style
    // block has no | prefix, so its lines stay as written.
    htmlContent = htmlContent.trimMargin()

    // This block is added only when getNccAttribute returns non-null. It has no | prefix, so
    // trimMargin only drops its blank first and last lines.
    val nccHtml = getNccAttribute()?.run {
        """
        <div class="_nccWrap">
            <div class="_nccCell _nccCellCol">$displayContent</div>
            <div class="_nccCell _nccCellValue">$content</div>
        </div>
        """
    }?.trimMargin() ?: ""

    // The iframe is added only when a non-blank video ID can be taken from videoPath; otherwise
    // nothing is added.
    val videoHtml = videoPath?.let { StringUtils.getYoutubeVideoId(it) }?.takeIf { it.isNotBlank() }?.let {
        """<div class="video"><iframe width="640px" height="360px" src="//www.youtube.com/embed/$it?rel=0" frameborder="0" allowfullscreen></iframe></div>"""
    } ?: ""

    val imagesStringBuilder = StringBuilder()
    images?.also {
        // Each image becomes an anchor named after image.name that wraps its large image, one per
        // line. A null or empty list adds nothing.
        it.image?.takeIf { it.isNotEmpty() }?.forEach { image ->
            imagesStringBuilder.append("""<div class="image"><a name="${image.name}"><img src="${image.largeImageUrl}"></a></div>""").append("\n")
        }
    }

    return StringBuilder().apply {
        insert(0, htmlContent)
        append(nccHtml)
        append("""<div class="desc">""")
        append(videoHtml)
        append(imagesStringBuilder.toString())
        append(longDescription ?: "")
        append("</div>")
        append("\n")
        append("</body>")
        append("\n")
        append("</html>")
    }.toString()
}

fun ProductComment.getCommentAuthorName() = nickname.getDisplayName(maskedUserId)

/**
 * Unparsable strings count as 0. Any zero, negative or price ≥ market case gives "".
 */
fun getDiscountString(stringPrice: String, stringMarketPrice: String): String =
        try {
            val price = stringPrice.toFloatOrNull() ?: 0f
            val marketPrice = stringMarketPrice.toFloatOrNull() ?: 0f

            val discount = when {
                marketPrice > 0f && price > 0f && marketPrice > price -> floor(100 * price / marketPrice).toInt()
                else -> 0
            }

            if (discount > 0) {
                when {
                    discount % 10 == 0 -> string(R.string.sto_promotion_discount, discount / 10)
                    else -> string(R.string.sto_promotion_discount, discount)
                }
            } else {
                ""
            }
        } catch (e: NumberFormatException) {
            ""
        }


/**
 * Falls back from the receiver to maskedUserId when the receiver is null or empty. If that is also
 * null or empty, the anonymous-author string is returned.
 */
fun String?.getDisplayName(maskedUserId: String?): String {
    val displayName = this.takeUnless { it.isNullOrEmpty() } ?: maskedUserId
    return when {
        displayName.isNullOrEmpty() -> string(R.string.sto_review_author_anonymous)
        else -> displayName
    }
}

/**
 * More than one zip code gives the multiple-branches text. Exactly one code, in the form
 * cityId_districtId, is resolved to names. Every other case returns "".
 */
fun ECProduct?.getLocationString(cityDistrictCollection: ECCityDistrictCollection?): String {
    var city: String? = ""
    val productAttributeZipCodes = this?.zipCodes
    if (productAttributeZipCodes != null) {
        if (productAttributeZipCodes.size > 1) {
            city = string(R.string.sto_location_multiple_branches)
        } else if (productAttributeZipCodes.size == 1) {
            val zipCode = productAttributeZipCodes[0]
            if (!TextUtils.isEmpty(zipCode)) {
                // Trailing empty parts are dropped, so "12_" gives one part and "12_34_56" gives
                // three. Both skip the lookup and leave "". Non-numeric parts throw at toInt and
                // also leave "".
                val cityDistrict = COMMENT_SPLITTER.split(zipCode).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (cityDistrict.size == 2) {
                    try {
                        val cityId = cityDistrict[0].toInt()
                        val districtId = cityDistrict[1].toInt()
                        val ecCity = cityDistrictCollection?.getCityById(cityId)
                        val ecDistrict = cityDistrictCollection?.getDistrictById(districtId)

                        val ecCityName = ecCity?.cityName
                        if (!ecCityName.isNullOrEmpty() && !ecDistrict?.zipCodeName.isNullOrEmpty()) {
                            // When both names exist, the text from sto_location_city is removed
                            // from the city name before it is joined with the district name. When
                            // only the city name exists, the full city name is used.
                            city = string(R.string.sto_location_city_district, ecCityName.replace(string(R.string.sto_location_city),""), ecDistrict!!.zipCodeName)
                        } else if (!ecCityName.isNullOrEmpty()) {
                            city = ecCityName
                        }
                    } catch (e: NumberFormatException) {
                        // no need to handle this exception
                    }

                }
            }
        }
    }
    return city!!
}

fun String?.getPromoPriceSpannable(): SpannableStringBuilder {
    if (this.isNullOrEmpty()) return SpannableStringBuilder()

    val promoUpText = string(R.string.sto_price_up)
    val grayColor = color(R.color.sto_font_dark_sub)
    // Only the trailing promo text gets the spans, gray and 87.5% size. The start offset is the
    // total length minus the length of that text.
    return SpannableStringBuilder(StringUtils.getPrice(this) + " " + promoUpText)
            .apply {
                setSpan(ForegroundColorSpan(grayColor), this.length - promoUpText.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(RelativeSizeSpan(0.875f), this.length - promoUpText.length, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
}


/**
 * A null receiver gives "". Otherwise the whole days come from the time left, and the hours come
 * from what remains after those days are taken off.
 */
fun Long?.getRemainTimeString(): CharSequence {

    if (this == null) {
        return ""
    }

    val remainingTimeInMS = this - System.currentTimeMillis()

    val days = TimeUnit.MILLISECONDS.toDays(remainingTimeInMS)
    val hours = TimeUnit.MILLISECONDS.toHours(remainingTimeInMS - TimeUnit.DAYS.toMillis(days))

    return when {
        // Traced cases: 1 day 5 h 30 min left gives days and hours (1, 5). 2 days 20 min gives
        // days only. 40 min gives the expiring text.
        days == 0L && hours == 0L -> string(R.string.sto_remain_time_expiring)
        hours == 0L -> string(R.string.sto_remain_days, days)
        else -> string(R.string.sto_remain_days_and_hours, days, hours)
    }
}

/**
 * When anonymous is true, the anonymous text is shown whatever the nickname is. Any other value
 * falls back to nickname, then maskedUserId.
 */
fun MyReview.getReviewAuthorName() = when (anonymous) {
    true -> string(R.string.sto_review_author_anonymous)
    else -> nickname.getDisplayName(maskedUserId)
}

fun String?.getStrikeOutPriceSpannable(): SpannableStringBuilder {
    val spannable = SpannableStringBuilder()
    if (this.isNullOrEmpty()) return spannable
    spannable.append(this)
    // The strikethrough covers the whole text. A null or empty receiver returns an empty builder
    // with no span.
    spannable.setSpan(StrikethroughSpan(), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}

/**
 * Parts are split on ";" and trimmed, and parts without "=" are dropped. Each part splits only at
 * its first "=", and a later duplicate name overwrites an earlier one. For example, "a=1; b=x=y;
 * flag; a=2" gives {a=2, b=x=y}.
 */
fun String?.toCookieMap(): Map<String, String> =
        if (null == this) {
            emptyMap()
        } else {
            val map = mutableMapOf<String, String>()
            split(";").map { it.trim() }.filter { it.contains('=') }.forEach {
                it.split('=', limit = 2).takeIf { it.size == 2 }?.apply { map[get(0)] = get(1) }
            }
            map
        }
