/*
 * Gives tests the selected min and max of a RangeSeekBarInt; the cast throws for any other view.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.view.View
import androidx.annotation.VisibleForTesting

@VisibleForTesting
class MNCRangeSeekBarTestHelper(private val view: View) {
    fun getPriceRangeInt(): Pair<Int, Int> {
        val rangeSeekBar = view as RangeSeekBarInt
        return rangeSeekBar.selectedMinValue to rangeSeekBar.selectedMaxValue
    }
}
