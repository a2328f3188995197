/*
 * Holds the table's widths, divider colour and size, and the view holder factory, and builds
 * divider drawables from them.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt

data class TableUiSpec(
    val rowTitleWidth: Int,
    val columnWidth: Int,
    @ColorInt
    val dividerColor: Int,
    val dividerSize: Int,
    val viewHolderFactory: TableViewHolderFactory
) {
    /**
     * Each call returns a new rectangle, dividerSize on each side, filled with dividerColor.
     */
    fun createDividerDrawable(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            setColor(dividerColor)
            setSize(dividerSize, dividerSize)
        }
    }
}
