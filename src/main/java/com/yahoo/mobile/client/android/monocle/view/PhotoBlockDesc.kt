/*
 * Describes one cell of the photo grid by start column, start row and spans, and turns it into
 * GridLayout.LayoutParams for PhotoBlock.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.Gravity
import androidx.gridlayout.widget.GridLayout

internal class PhotoBlockDesc(
        private val startCol: Int,
        private val startRow: Int,
        private val sizeCol: Int,
        private val sizeRow: Int
) {
    fun getLayoutParams(drawablePadding: Int): GridLayout.LayoutParams {
        val layoutParams = GridLayout.LayoutParams(
                specRow(),
                specCol()
        )
        layoutParams.setGravity(Gravity.FILL)

        // Margins go only on a top or left side that faces a neighbour, so the outer edges stay
        // flush; for example, (3, 3, 3, 3) gets both margins and (0, 0, 6, 6) gets none.
        if(startRow != 0) {
            layoutParams.topMargin = drawablePadding
        }
        if(startCol != 0) {
            layoutParams.leftMargin = drawablePadding
        }

        // Zero size lets the spec weights decide the cell size
        layoutParams.width = 0
        layoutParams.height = 0

        return layoutParams
    }


    /**
     * The weight equals the span, so two span-3 cells on one axis carry equal weight and split the
     * space evenly.
     */
    fun specCol(): GridLayout.Spec {
        return GridLayout.spec(
                startCol,
                sizeCol,
                GridLayout.FILL,
                sizeCol.toFloat()
        )
    }

    fun specRow(): GridLayout.Spec {
        return GridLayout.spec(
                startRow,
                sizeRow,
                GridLayout.FILL,
                sizeRow.toFloat()
        )
    }
}
