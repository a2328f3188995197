/*
 * Gates SDK logging behind a single mutable level. Each of v, d, i, w and e checks its own
 * threshold and, when the check passes, forwards to Log under the fixed TripleDots tag. Every
 * message is prefixed with the caller's tag in brackets and the current thread's name. Because
 * level starts at NONE, nothing is logged until the host app lowers it.
 */
package com.yahoo.mobile.client.android.tripledots

import androidx.annotation.VisibleForTesting

import com.yahoo.mobile.client.share.logging.Log

/**
 * For logging in Tripledots SDK
 * Only user set the value, it will log information.
 */
object TDSLog {

    /**
     * Severities ascend from VERBOSE to ERROR, and a level enables that severity and every higher
     * one; for example, with level = WARN (4), w and e log but d does not, because 4 <= 2 is
     * false.
     */
    const val VERBOSE = 1
    const val DEBUG = 2
    const val INFO = 3
    const val WARN = 4
    const val ERROR = 5
    /**
     * NONE is larger than every severity, so each shouldLog check fails while level holds it.
     */
    const val NONE = 0xFFFF

    // Default to show no log
    var level: Int = NONE

    private const val TAG = "TripleDots"

    /**
     * For getting current thread name
     */
    private val currentThreadName: String
        get() {
            val thread = Thread.currentThread()
            // The prefix is built on each call, so it names the thread that is logging at that
            // moment, for example "[Thread:main] ".
            return "[Thread:${thread.name}] "
        }

    private fun logMessageWithThreadName(log: String?) = currentThreadName + log

    fun v(tag: String, log: String?) {
        if (shouldLogForVerbal()) {
            Log.v(TAG, "[$tag]: ${logMessageWithThreadName(log)}")
        }
    }

    fun d(tag: String, log: String?) {
        if (shouldLogForDebug()) {
            Log.d(TAG, "[$tag]: ${logMessageWithThreadName(log)}")
        }
    }

    fun i(tag: String, log: String?) {
        if (shouldLogForInfo()) {
            Log.i(TAG, "[$tag]: ${logMessageWithThreadName(log)}")
        }
    }

    fun w(tag: String, log: String?) {
        if (shouldLogForWarning()) {
            Log.w(TAG, "[$tag]: ${logMessageWithThreadName(log)}")
        }
    }

    fun e(tag: String, log: String?) {
        if (shouldLogForError()) {
            Log.e(TAG, "[$tag]: ${logMessageWithThreadName(log)}")
        }
    }

    /**
     * The throwable goes to Log as its own argument, so the message text carries only the tag and
     * thread name.
     */
    fun e(tag: String, throwable: Throwable) {
        if (shouldLogForError()) {
            Log.e(TAG, "[$tag]: $currentThreadName", throwable)
        }
    }

    /**
     * Should print log or not
     */
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldLogForVerbal() = level <= VERBOSE

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldLogForDebug() = level <= DEBUG

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldLogForInfo() = level <= INFO

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldLogForWarning() = level <= WARN

    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    fun shouldLogForError() = level <= ERROR
}
