package com.yahoo.mobile.client.android.ecstore.utils

/**
 * Guards against repeated clicks. One guard is shared by every button, so it can't guard a button
 * on its own.
 */
object FastClickUtils {
    private const val DEFAULT_INTERVAL = 1000L

    private var lastClickTime = 0L

    /**
     * True for a click that comes within the interval after the last accepted click; a blocked
     * click leaves the time of the last accepted click as it was.
     */
    @JvmStatic
    @JvmOverloads
    fun isFastClick(interval: Long = DEFAULT_INTERVAL): Boolean {
        val now = System.currentTimeMillis()
        val gap = now - lastClickTime
        if (gap in 1 until interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
