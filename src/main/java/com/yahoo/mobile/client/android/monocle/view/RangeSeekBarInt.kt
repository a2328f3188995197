/*
 * An Int range seek bar whose bounds callers can replace later through setRange.
 */
package com.yahoo.mobile.client.android.monocle.view

import android.content.Context
import android.util.AttributeSet

import com.yahoo.mobile.client.android.monocle.MonocleEnvironment

class RangeSeekBarInt @JvmOverloads constructor(context: Context,
                                                attrs: AttributeSet? = null,
                                                defStyleAttr: Int = 0)
    : RangeSeekBar<Int>(context, attrs, defStyleAttr) {

    init {
        // Reads the default price bounds from the app's filter manager, so
        // MonocleEnvironment.appProperty must be set up before this view is built.
        val dialogInitializer = MonocleEnvironment.appProperty.filterManager.dialogInitializer
        initValues(dialogInitializer.defaultMinPrice, dialogInitializer.defaultMaxPrice)
    }

    fun setRange(minValue: Int, maxValue: Int) {
        initValues(minValue, maxValue)
    }

}
