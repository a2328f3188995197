/*
 * Turns the first occurrence of a substring in a TextView's current text into a clickable span,
 * drawn in the link colour without an underline, then sets the text again so the span takes
 * effect.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.view

import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

internal fun TextView.makeLink(linkText: String, listener: View.OnClickListener) {
    val s = SpannableString(text)
    val span = object : ClickableSpan() {
        override fun onClick(view: View) {
            // Moving the selection to offset 0 clears the range highlight that LinkMovementMethod
            // leaves on the tapped span.
            Selection.setSelection((view as TextView).text as Spannable, 0)
            view.invalidate()
            listener.onClick(view)
        }

        override fun updateDrawState(textPaint: TextPaint) {
            textPaint.color = textPaint.linkColor
            textPaint.isUnderlineText = false
        }
    }
    val start = text.toString().indexOf(linkText)
    // If the substring is absent, the text is set again unchanged and carries no span.
    if (start != -1) {
        s.setSpan(span, start, start + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    movementMethod = LinkMovementMethod.getInstance()
    setText(s, TextView.BufferType.SPANNABLE)
}
