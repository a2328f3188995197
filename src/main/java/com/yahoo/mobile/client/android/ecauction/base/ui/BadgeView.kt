package com.yahoo.mobile.client.android.ecauction.base.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * The small count on an icon (a cart, a list); it shows only while there is something to count.
 */
class BadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun show(isShown: Boolean) {
        visibility = if (isShown) View.VISIBLE else View.GONE
    }

    /**
     * Hides the badge; it has no animation to run, so [withAnimation] changes nothing.
     */
    fun hide(withAnimation: Boolean) {
        visibility = View.GONE
    }
}
