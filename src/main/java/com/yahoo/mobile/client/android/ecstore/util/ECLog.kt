/*
 * Passes each message straight to android.util.Log at verbose, debug or error level; @JvmStatic
 * lets Java call these as static methods.
 */
package com.yahoo.mobile.client.android.ecstore.util

import android.util.Log

/**
 * The store's log lines.
 */
object ECLog {
    @JvmStatic
    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun e(tag: String, message: String) {
        Log.e(tag, message)
    }
}
