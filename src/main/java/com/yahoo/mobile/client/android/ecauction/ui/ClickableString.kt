package com.yahoo.mobile.client.android.ecauction.ui

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.annotation.ColorInt

/**
 * A link in a text, drawn in the given colour and size, underlined only when asked, that hands its
 * clicks to the listener.
 */
class ClickableString @JvmOverloads constructor(
    private val onClickListener: View.OnClickListener,
    @ColorInt private val textColor: Int,
    private val textSize: Float,
    private val isUnderlineText: Boolean = false
) : ClickableSpan() {

    override fun onClick(widget: View) {
        onClickListener.onClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.color = textColor
        ds.textSize = textSize
        ds.isUnderlineText = isUnderlineText
    }
}
