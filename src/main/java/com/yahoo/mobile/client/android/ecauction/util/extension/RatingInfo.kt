/*
 * Formats positive ratings as a percentage of positive plus negative, with at most one decimal
 * place.
 */
package com.yahoo.mobile.client.android.ecauction.util.extension

import com.yahoo.mobile.client.android.ecauction.models.RatingInfo
import java.math.RoundingMode
import java.text.DecimalFormat

fun RatingInfo?.getPercentageText(withTailingSymbol: Boolean = false): String {
    // A null receiver counts as zero ratings, which yields "0".
    var positive = this?.positive ?: 0
    var negative = this?.negative ?: 0
    var total = positive + negative
    return StringBuilder(
        format.format(
            if (total != 0) {
                positive.toFloat() / total
            } else {
                0f
            } * 100
        )
    ).apply {
        if (withTailingSymbol) {
            append("%")
        }
    }.toString()
}

private val format = DecimalFormat("#.#")
    .apply {
        roundingMode = RoundingMode.HALF_EVEN
    }
