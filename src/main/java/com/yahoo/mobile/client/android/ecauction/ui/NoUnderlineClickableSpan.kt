package com.yahoo.mobile.client.android.ecauction.ui

import android.text.TextPaint
import android.text.style.ClickableSpan

/**
 * A link in a text that keeps the link colour but draws no underline.
 */
abstract class NoUnderlineClickableSpan : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
