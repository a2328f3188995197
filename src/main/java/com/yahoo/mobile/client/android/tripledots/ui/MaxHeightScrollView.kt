/*
 * Limits a ScrollView's height to a size taken from the tdsSvMaxHeight attribute, so taller
 * content scrolls inside it.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.yahoo.mobile.client.android.tripledots.R

class MaxHeightScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ScrollView(context, attrs, defStyleAttr) {
    private var maxHeight = -1

    init {
        context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView).run {
            try {
                // Defaults to -1 when the attribute is absent, which leaves the height unlimited.
                maxHeight = getDimensionPixelSize(R.styleable.MaxHeightScrollView_tdsSvMaxHeight, -1)
            } finally {
                recycle()
            }
        }
    }

    /**
     * AT_MOST allows the view to be shorter than the limit: with a 200px limit and 120px of
     * content it measures 120px. Whenever a limit is set, the parent's height spec is replaced.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A negative max height means no limit
        val newHeightMeasureSpec =
            if (maxHeight >= 0) MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            else heightMeasureSpec
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }
}
