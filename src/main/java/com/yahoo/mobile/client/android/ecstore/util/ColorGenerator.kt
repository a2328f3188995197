/*
 * Holds fixed ARGB colour palettes as enum constants and hands out a colour for any position by
 * wrapping the index around the palette's length.
 */
package com.yahoo.mobile.client.android.ecstore.util

import androidx.annotation.ColorInt

enum class ColorGenerator constructor(val color: IntArray) {

    /**
     * Hex literals with a full FF alpha are too large for Int, so toInt keeps the bit pattern and
     * yields the negative packed values that ColorInt expects.
     */
    L3_CATEGORY(intArrayOf(
            0xFFFFB900.toInt(),
            0xFFA471D5.toInt(),
            0xFF00B3FF.toInt(),
            0xFFFF8A00.toInt(),
            0xFF00DAFF.toInt(),
            0xFF8CD550.toInt()
    )),
    L1_CATEGORY_TEXT(intArrayOf(
            0xFFBF316C.toInt(), 0xFFE16189.toInt(), 0xFF6F2D7F.toInt(), 0xFFE97D34.toInt(),
            0xFF325893.toInt(), 0xFF1D0787.toInt(), 0xFF019FAF.toInt(), 0xFFE03525.toInt(),
            0xFF738E3A.toInt(), 0xFFA3846B.toInt(), 0xFF229F6A.toInt(), 0xFFE59100.toInt(),
            0xFF8F857D.toInt()
    )),
    L1_CATEGORY_THEME(intArrayOf(
            0xFFE15494.toInt(), 0xFFF19BA9.toInt(), 0xFF9651A0.toInt(), 0xFFFBC27D.toInt(),
            0xFF537DBF.toInt(), 0xFF491FB5.toInt(), 0xFF69CCE5.toInt(), 0xFFF26D21.toInt(),
            0xFFA8CF3D.toInt(), 0xFFDFB58F.toInt(), 0xFF65C193.toInt(), 0xFFBBB2A9.toInt(),
            0xFFFF9600.toInt()
    ));

    @ColorInt
    fun getColor(position: Int): Int {
        // The modulo wraps large positions; for example, position 7 in the six-colour L3_CATEGORY
        // picks index 1. Kotlin's % keeps the sign of its left side, so positions must be
        // non-negative.
        return color[position % color.size]
    }
}
