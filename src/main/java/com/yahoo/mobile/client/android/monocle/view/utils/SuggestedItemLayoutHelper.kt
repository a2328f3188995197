/*
 * Decides which suggested items fit in a card by packing each item's measured width into rows,
 * left to right, and then keeping only as many rows as the display mode allows. Grid mode lets an
 * item span the whole content width and uses itemMaxLinesInGridMode as its row limit. List mode
 * caps each item at a fraction of the width and allows fewer rows by default. The lines and
 * currentLine buffers are shared by every layout call, so one instance should not run layout
 * concurrently. setupContainer and setupLayoutManager give the views matching alignment: centered
 * in grid mode, start-aligned in list mode.
 */
package com.yahoo.mobile.client.android.monocle.view.utils

import android.text.TextPaint
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.pixelSize
import com.yahoo.mobile.client.android.monocle.R
import com.yahoo.mobile.client.android.monocle.model.MNCDisplayMode

class SuggestedItemLayoutHelper<T>(
    private val getItemText: (T) -> String,
    private val itemMaxWidthRatioInListMode: Float = 0.5f,
    var itemMaxLinesInGridMode: Int = 5,
    private val itemMaxLinesInListMode: Int = 2,
    private val itemMinWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_min_width),
    private val cardHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_items_card_horizontal_padding),
    private val itemHorizontalMargin: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_margin),
    private val itemHorizontalPadding: Int = pixelSize(R.dimen.ymnc_suggested_item_horizontal_padding),
    private val itemStrokeWidth: Int = pixelSize(R.dimen.ymnc_suggested_item_stroke_width)
) {
    data class LayoutResult<T>(
        val itemMaxWidth: Int,
        val visibleItems: List<T>
    )

    /**
     * Grid items may span the full content width; in list mode, for example, a 600f content width
     * with ratio 0.5 caps each item at 300f.
     */
    private fun calculateItemMaxWidth(cardContentWidth: Float, displayMode: MNCDisplayMode): Float {
        return if (displayMode == MNCDisplayMode.Grid) {
            cardContentWidth
        } else {
            cardContentWidth * itemMaxWidthRatioInListMode
        }
    }

    /**
     * Counts margins on both sides, the same way layout adds them to each measured item width.
     */
    private fun calculateItemMinWidth(): Float {
        return itemMinWidth + itemHorizontalMargin * 2f
    }

    private fun getMaxLines(displayMode: MNCDisplayMode): Int {
        return if (displayMode == MNCDisplayMode.Grid) {
            itemMaxLinesInGridMode
        } else {
            itemMaxLinesInListMode
        }
    }

    /**
     * Scratch buffers reused across calls; layout clears both before packing.
     */
    private val lines = mutableListOf<List<T>>()
    private val currentLine = mutableListOf<T>()

    fun layout(
        cardWidth: Int,
        displayMode: MNCDisplayMode,
        items: List<T>,
        itemTextPaint: TextPaint
    ): LayoutResult<T>? {
        // For example, cardWidth 400 with 16 padding gives 368f; zero or less means there is no
        // room to lay out, so the caller gets null.
        val cardContentWidth = cardWidth.toFloat() - cardHorizontalPadding * 2f
        if (cardContentWidth <= 0f) {
            return null
        }

        val itemMinWidth = calculateItemMinWidth()
        val itemMaxWidth = calculateItemMaxWidth(cardContentWidth, displayMode)

        lines.clear()
        currentLine.clear()

        var currentLineRemainingWidth = cardContentWidth
        for (item in items) {
            val itemText = getItemText(item)
            val itemWidth = itemTextPaint.measureText(itemText) +
                itemStrokeWidth +
                itemHorizontalPadding * 2f +
                itemHorizontalMargin * 2f
            // Clamps into [min, max]; if min exceeds max on a narrow card, min wins because maxOf
            // is applied last.
            val width = maxOf(itemMinWidth, minOf(itemWidth, itemMaxWidth))

            // A new row starts only when the row already holds something, so an item wider than
            // the card still takes a row of its own. An exact fit also wraps: with 100f remaining,
            // a 100f item goes to the next row.
            if (width >= currentLineRemainingWidth && currentLine.isNotEmpty()) {
                lines.add(currentLine.toList())
                currentLine.clear()
                currentLineRemainingWidth = cardContentWidth
            }

            currentLine.add(item)
            currentLineRemainingWidth -= width
        }

        if (currentLine.isNotEmpty()) {
            lines.add(currentLine.toList())
            currentLine.clear()
        }

        val maxLines = getMaxLines(displayMode)
        // Whole rows past the limit are dropped; with three rows and a list limit of 2, only the
        // first two rows' items remain.
        val visibleItems = lines.take(maxLines).flatten()

        return LayoutResult(itemMaxWidth = itemMaxWidth.toInt(), visibleItems = visibleItems)
    }

    private val constraintSet = ConstraintSet()

    /**
     * Copies the container's current constraints, changes only the title's horizontal bias, and
     * writes them back, so its other constraints are kept.
     */
    fun setupContainer(containerView: ConstraintLayout, titleViewId: Int, displayMode: MNCDisplayMode) {
        constraintSet.clone(containerView)
        constraintSet.setHorizontalBias(titleViewId, if (displayMode == MNCDisplayMode.Grid) 0.5f else 0f)
        constraintSet.applyTo(containerView)
    }

    fun setupLayoutManager(layoutManager: FlexboxLayoutManager, displayMode: MNCDisplayMode) {
        // Wrapping lets items flow onto several rows, as layout assumes when it packs them.
        layoutManager.flexWrap = FlexWrap.WRAP
        layoutManager.justifyContent = if (displayMode == MNCDisplayMode.Grid) {
            JustifyContent.CENTER
        } else {
            JustifyContent.FLEX_START
        }
    }
}
