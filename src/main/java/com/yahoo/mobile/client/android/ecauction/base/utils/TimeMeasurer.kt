/*
 * Logs the milliseconds elapsed between successive diffTime calls under the given tag, with the
 * first interval measured from construction.
 */
package com.yahoo.mobile.client.android.ecauction.base.utils

import com.yahoo.mobile.client.share.logging.Log

class TimeMeasurer @JvmOverloads constructor(private val tag: String = TAG) {
    companion object {
        private const val TAG = "TimeMeasurer"
    }

    private var preTime: Long = System.currentTimeMillis()

    @JvmOverloads
    fun diffTime(str: String = ""): Long {
        val currentTime = TimesUtils.getCurrentTime(true)
        val diff = currentTime - preTime
        if (str.isEmpty()) {
            Log.i(tag, "$diff ms")
        } else {
            Log.i(tag, "$str : $diff ms")
        }
        // Moving the baseline makes each call report the time since the previous call, like a lap
        // timer, not the total since construction.
        preTime = currentTime
        return diff
    }
}
