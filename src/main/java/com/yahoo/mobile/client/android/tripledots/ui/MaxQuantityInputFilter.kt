/*
 * Accepts an edit only if the resulting text is an integer within min..max. It reports
 * out-of-range attempts to an optional listener.
 */
package com.yahoo.mobile.client.android.tripledots.ui

import android.text.InputFilter
import android.text.Spanned
import com.yahoo.mobile.client.android.tripledots.TDSLog
import com.yahoo.mobile.client.android.tripledots.model.getStackTraceString

class MaxQuantityInputFilter(
    private val min: Int,
    private val max: Int,
    private val listener: EventListener? = null
): InputFilter {

    companion object {
        private const val TAG = "MaxQuantityInputFilter"
    }

    override fun filter(
        source: CharSequence?,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence {
        try {
            // Builds the text as it would read after the edit: dest before dstart, then source,
            // then dest after dend. Typing "5" after "12" gives "125".
            val inputNumber = "${dest?.subSequence(0, dstart)}$source${dest?.subSequence(dend, dest.length)}".toInt()

            if (min <= inputNumber && max >= inputNumber) {
                // Reject a leading zero
                if (source == "0" && dstart == 0) return ""
                return source?: ""
            } else {
                // A result of zero is dropped without notifying the listener.
                if (inputNumber == 0) return ""
                listener?.notInRanged()
            }
        } catch (e: NumberFormatException) {
            // Text that does not parse is logged and then rejected below.
            TDSLog.e(TAG, getStackTraceString(e))
        }

        return ""
    }

    interface EventListener {
        fun notInRanged()
    }
}
