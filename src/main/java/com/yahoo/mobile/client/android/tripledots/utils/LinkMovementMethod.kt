/*
 * Movement method that lets a listener claim taps on URL links before the framework's own link
 * handling.
 */
package com.yahoo.mobile.client.android.tripledots.utils

import android.text.Spannable
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

internal class LinkMovementMethod(
    private var onLinkClickedListener: OnLinkClickedListener? = null
) : android.text.method.LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Only the finger lift is checked for links.
        if (action == MotionEvent.ACTION_UP) {
            var x = event.x.toInt()
            var y = event.y.toInt()
            // Maps view coordinates to layout ones: a tap at x=120 with 20 left padding and no
            // scroll becomes x=100.
            x -= widget.totalPaddingLeft
            y -= widget.totalPaddingTop
            x += widget.scrollX
            y += widget.scrollY

            val layout = widget.layout
            val line = layout.getLineForVertical(y)
            val off = layout.getOffsetForHorizontal(line, x.toFloat())

            val link = buffer.getSpans(off, off, URLSpan::class.java)
            if (link.isNotEmpty()) {
                // Handling the url span by ourself
                if (onLinkClickedListener?.onLinkClicked(link[0].url) != true) {
                    return super.onTouchEvent(widget, buffer, event)
                }
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }

    interface OnLinkClickedListener {
        fun onLinkClicked(url: String): Boolean
    }
}
