/*
 * Extends link handling so a subclass can intercept taps on ClickableSpans. Down and up touches
 * are mapped to a text offset. A down selects the span under the finger. An up offers the span to
 * onSpanClicked and falls back to the span's own onClick when that returns false.
 */
package com.yahoo.mobile.client.android.libs.ecmix.ui

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

abstract class ECSuperLinkMovementMethod : LinkMovementMethod() {
    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action: Int = event.action

        if (action == MotionEvent.ACTION_UP ||
            action == MotionEvent.ACTION_DOWN
        ) {
            var x = event.x.toInt()
            var y = event.y.toInt()

            // Converts view coordinates to layout coordinates; with left padding 10 and scrollX
            // 30, a touch at x=50 becomes 70.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop

            x += widget.scrollX
            y += widget.scrollY

            val layout: Layout = widget.layout
            val line: Int = layout.getLineForVertical(y)
            val off: Int = layout.getOffsetForHorizontal(line, x.toFloat())

            val links: Array<ClickableSpan> = buffer.getSpans(
                off, off,
                ClickableSpan::class.java
            )

            if (links.isNotEmpty()) {
                // When spans overlap at the offset, only the first one returned is handled.
                val link: ClickableSpan = links[0]
                if (action == MotionEvent.ACTION_UP) {
                    if (!onSpanClicked(link)) {
                        link.onClick(widget)
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(link), buffer.getSpanEnd(link))
                }
                return true
            } else {
                // With no span under the touch, the selection is cleared and the event goes to the
                // base class, as do all actions other than down and up.
                Selection.removeSelection(buffer)
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    abstract fun onSpanClicked(span: ClickableSpan): Boolean
}
