/*
 * A one-line text view that hides itself once its text no longer fits. While the view is attached,
 * a global layout listener checks after each layout pass whether the first line is ellipsized and,
 * if so, sets the view to GONE.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.widget.AppCompatTextView

/**
 * Auto hide text view
 * Once the text is ellipsized, it will be hidden
 */
open class MNCAutoHideTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // A null layout counts as zero ellipsized characters, so nothing is hidden before
            // layout. Once GONE, the view stays hidden until a caller makes it visible again.
            if (visibility == View.VISIBLE && layout?.getEllipsisCount(0) ?: 0 > 0) {
                visibility = View.GONE
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    @SuppressLint("MissingSuperCall")
    override fun onDetachedFromWindow() {
        // The listener is removed before super so it is not left on the observer after the view
        // leaves the window.
        viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        super.onDetachedFromWindow()
    }

    @SuppressLint("MissingSuperCall")
    override fun onFinishInflate() {
        super.onFinishInflate()
        // These settings run only when the view is inflated from XML; a view built in code keeps
        // its default line and ellipsis settings.
        ellipsize = TextUtils.TruncateAt.END
        maxLines = 1
        // Below API 23, single-line mode is also set in addition to maxLines.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            isSingleLine = true
        }
    }
}
