/*
 * Shows a count as text and caps it so the shown string never exceeds maxCharacterCount
 * characters, counting the "+" suffix.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import kotlin.math.pow

class BadgeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    companion object {
        private const val suffix = "+"
    }

    private var maxCharacterCount = 3
    private var number: Int = 0
    private var maxBadgeNumber: Int = 0

    private fun updateMaxBadgeNumber() {
        // With the default of 3, the cap is 10^2 - 1 = 99, so 150 is shown as "99+", which is
        // three characters.
        maxBadgeNumber = 10.0.pow((maxCharacterCount - 1).toDouble()).toInt() - 1
    }

    fun setMaxCharacterCount(newMaxCount: Int) {
        // This takes effect only at the next updateNumber call, which recomputes the cap.
        maxCharacterCount = newMaxCount
    }

    fun updateNumber(newNumber: Int) {
        number = newNumber
        updateMaxBadgeNumber()
        if (newNumber <= maxBadgeNumber) {
            text = newNumber.toString()
        } else {
            text = maxBadgeNumber.toString() + suffix
        }
    }
}
