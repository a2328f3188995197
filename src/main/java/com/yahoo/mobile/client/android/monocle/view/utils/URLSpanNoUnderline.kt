/*
 * Copies the text and replaces every URLSpan with a URLSpanNoUnderline over the same range, so
 * links keep their URL but lose their underline.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan

fun CharSequence.removeURLSpanUnderlines(): SpannableStringBuilder {
    val spanBuilder = SpannableStringBuilder(this)
    spanBuilder.getSpans(0, spanBuilder.length, URLSpan::class.java).forEach {
        val start = spanBuilder.getSpanStart(it)
        val end = spanBuilder.getSpanEnd(it)
        spanBuilder.removeSpan(it)

        spanBuilder.setSpan(URLSpanNoUnderline(it.url), start, end, 0)
    }
    return spanBuilder
}

/**
 * A link span drawn without an underline.
 */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    /**
     * The super call sets the link styling, including the underline; clearing the underline
     * afterwards keeps the rest, such as the link color.
     */
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
