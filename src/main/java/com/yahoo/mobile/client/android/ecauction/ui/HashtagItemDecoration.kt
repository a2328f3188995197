/*
 * Spaces hashtag chips in a horizontal list and fades whichever edges still hide content. Each
 * chip after the first gets a left gap. After the children are drawn, a white-to-transparent
 * gradient is painted over any edge the list can still scroll toward.
 */
package com.yahoo.mobile.client.android.ecauction.ui

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Shader
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.ecauction.core.R
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset

class HashtagItemDecoration : RecyclerView.ItemDecoration() {
    private val mPaint: Paint = Paint()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The first chip sits flush with the list's start; every later chip gets a left gap of
        // `SPACE`.
        if (parent.getChildLayoutPosition(view) == 0) {
            outRect.left = 0
        } else {
            outRect.left = SPACE
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val fadeLength = FADE_OUT_LENGTH.toFloat()
        // Direction -1 asks whether content is hidden past the left edge. If it is, the first
        // `fadeLength` pixels fade from white to transparent.
        if (parent.canScrollHorizontally(SCROLL_RIGHT)) {
            mPaint.shader = LinearGradient(0.0f, 0.0f, fadeLength, 0.0f, intArrayOf(Color.WHITE, Color.TRANSPARENT), null, Shader.TileMode.CLAMP)
            c.drawRect(0.0f, 0.0f, fadeLength, parent.height.toFloat(), mPaint)
        }
        if (parent.canScrollHorizontally(SCROLL_LEFT)) {
            // Direction 1 checks the right edge. With a width of 1000 and a fade of 50, the
            // gradient covers x 950 to 1000 and runs from transparent to white.
            mPaint.shader = LinearGradient(parent.width.toFloat() - fadeLength, 0.0f, parent.width.toFloat(), 0.0f, intArrayOf(Color.TRANSPARENT, Color.WHITE), null, Shader.TileMode.CLAMP)
            c.drawRect(parent.width.toFloat() - fadeLength, 0.0f, parent.width.toFloat(), parent.height.toFloat(), mPaint)
        }
    }

    companion object {
        /**
         * These pixel sizes are resolved once, when the companion object is first used.
         */
        private val SPACE = pixelOffset(R.dimen.auc_common_margin_s)
        private val FADE_OUT_LENGTH = pixelOffset(R.dimen.auc_common_margin_25)
        private const val SCROLL_LEFT = 1
        private const val SCROLL_RIGHT = -1
    }
}
