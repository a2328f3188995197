package com.yahoo.mobile.client.android.tripledots.ui.span

import android.text.Spanned
import android.text.style.ForegroundColorSpan

import androidx.annotation.ColorInt

import kotlin.ranges.IntRange
import kotlin.ranges.until

/**
 * Foreground color span that remembers the range it was last found at in a [Spanned] text.
 */
class SymbolForegroundColorSpan(
    @ColorInt color: Int,
    private val _text: String
) : ForegroundColorSpan(color) {
    val text: String
        get() = _text

    private var _range: IntRange = IntRange(-1, -1)
    val range: IntRange
        get() = _range

    /**
     * A null text leaves the previous range unchanged.
     */
    fun updateRangeFrom(text: Spanned?) {
        text?.also {
            // getSpanEnd is exclusive, which `until` matches. A span not attached to the text
            // gives -1 for both ends, so the range is empty.
            _range = it.getSpanStart(this) until it.getSpanEnd(this)
        }
    }
}
