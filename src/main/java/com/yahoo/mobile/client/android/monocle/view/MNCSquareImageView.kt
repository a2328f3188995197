/*
 * Measures the image view as a square. Its side is the smaller of width and height, where a fixed
 * size in the layout params is preferred over the size offered by the measure spec.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet

class MNCSquareImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : MNCUriImageView(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A spec size of 0 becomes Integer.MAX_VALUE, so that side never wins the min() below.
        val widthSize = if (MeasureSpec.getSize(widthMeasureSpec) <= 0) Integer.MAX_VALUE else MeasureSpec.getSize(widthMeasureSpec)
        val heightSize = if (MeasureSpec.getSize(heightMeasureSpec) <= 0) Integer.MAX_VALUE else MeasureSpec.getSize(heightMeasureSpec)
        val params = layoutParams
        // For example, a params width of 200 with a MATCH_PARENT height and a spec height of 500
        // gives min(200, 500), so the view measures 200×200. The spec mode is not considered.
        val minDimen = Math.min(if (params.width > 0) params.width else widthSize, if (params.height > 0) params.height else heightSize)
        setMeasuredDimension(minDimen, minDimen)
    }
}
