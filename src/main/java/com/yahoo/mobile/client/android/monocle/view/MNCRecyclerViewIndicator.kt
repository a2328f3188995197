/*
 * Draws one dot per adapter item of an attached RecyclerView, centred in this view, and highlights
 * the dot at the first completely visible item. setupWithRecyclerView keeps only a weak reference
 * to the list and adds a scroll listener to it. That listener redraws only when scrolling settles
 * to idle, and it forwards that idle event to onScrollListener. onDraw reads the item count and
 * the visible position from the list on every frame, so nothing is cached between draws.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.getStyledAttrs
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelOffset
import com.yahoo.mobile.client.android.monocle.R
import java.lang.ref.WeakReference

internal class MNCRecyclerViewIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    @Suppress("UseRequire")
    private val indicatorDrawable: Drawable by lazy {
        // mutate() gives this view its own drawable state, so the colour filters set in onDraw do
        // not tint other users of the same resource.
        ContextCompat.getDrawable(context, R.drawable.ymnc_pager_indicator)
            ?.mutate() ?: throw IllegalStateException("Can't create indicator drawable")
    }

    @Suppress("UseRequire")
    private val videoDrawable: Drawable by lazy {
        AppCompatResources.getDrawable(context, R.drawable.ymnc_pager_indicator_triangle)
            ?.mutate() ?: throw IllegalStateException("Can't create video indicator drawable")
    }

    /**
     * Gap in pixels between two adjacent dots, used both for the total row width and for each
     * dot's left edge.
     */
    private var indicatorSpacing =
        pixelOffset(R.dimen.ymnc_item_multiimage_indicator_separator_width)

    private var showVideoIndicator: Boolean = false

    /**
     * Invalidates only when the value changes, so repeated calls with the same flag cost nothing.
     */
    fun setShowVideoIndicator(visible: Boolean) {
        if (showVideoIndicator != visible) {
            showVideoIndicator = visible
            postInvalidateOnAnimation()
        }
    }

    /**
     * Held weakly so this view does not keep the list alive; once the list is collected, onDraw
     * returns without drawing.
     */
    private var recyclerViewRef: WeakReference<RecyclerView>? = null

    /**
     * SRC_ATOP paints the highlight colour only over the dot's opaque pixels, keeping its shape.
     */
    private val highlightColorFilter = PorterDuffColorFilter(
        context.getStyledAttrs().getColor(R.attr.ymncIconHighlight),
        PorterDuff.Mode.SRC_ATOP
    )

    var onScrollListener: RecyclerView.OnScrollListener? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val recyclerView =
            recyclerViewRef?.get() ?: return
        // Both the missing-list case and a non-linear layout manager end the draw, because the
        // visible position comes from LinearLayoutManager.
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager) ?: return

        val indicatorWidth = indicatorDrawable.intrinsicWidth
        val indicatorHeight = indicatorDrawable.intrinsicHeight
        val itemCount = recyclerView.adapter?.itemCount ?: 0
        // Returns RecyclerView.NO_POSITION (-1) when no item is fully visible, for example
        // mid-swipe, and then no dot matches and none is highlighted.
        val firstItemVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition()
        // Example: 3 items, 10 px dots and 4 px spacing give 3*10 + 2*4 = 38 px; in a 100 px wide
        // view the row starts at (100-38)/2 = 31, so dots sit at 31, 45 and 59.
        val indicatorTotalWidth: Int = itemCount * indicatorWidth + (itemCount - 1) * indicatorSpacing

        val indicatorLeft = (measuredWidth - indicatorTotalWidth) / 2
        val indicatorTop = (measuredHeight - indicatorHeight) / 2

        for (i in 0 until itemCount) {
            val iconDrawable =
                if (showVideoIndicator && i == 0) {
                    videoDrawable
                } else {
                    indicatorDrawable
                }

            val left = indicatorLeft + ((indicatorWidth + indicatorSpacing) * i)
            iconDrawable.setBounds(
                left,
                indicatorTop,
                left + indicatorWidth,
                indicatorTop + indicatorHeight
            )

            // The same drawable instance is reused for every dot, so the filter must be cleared on
            // non-selected dots or the last highlight would leak onto them.
            if (i == firstItemVisiblePosition) {
                iconDrawable.colorFilter = highlightColorFilter
            } else {
                iconDrawable.clearColorFilter()
            }

            iconDrawable.draw(canvas)
        }
    }

    private val onImageScrolled = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Only the idle state is acted on, so the highlight moves once the swipe settles, not
            // during the drag or fling.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollListener?.onScrollStateChanged(recyclerView, newState)
                this@MNCRecyclerViewIndicator.postInvalidateOnAnimation()
            }
        }
    }

    fun setupWithRecyclerView(recyclerView: RecyclerView?) {
        if (recyclerView != null) {
            recyclerViewRef = WeakReference(recyclerView)
            recyclerView.addOnScrollListener(onImageScrolled)
        }
    }
}
