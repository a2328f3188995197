/*
 * A level-filtered logger that writes every message under one shared tag, prefixing the caller's
 * tag and the current thread id. The level starts at NONE, so nothing is written until setLevel
 * lowers it.
 */
package com.yahoo.mobile.client.android.mbox.util

object MboxLog {
    const val VERBOSE = 1
    const val DEBUG = 2
    const val INFO = 3
    const val WARN = 4
    const val ERROR = 5
    /**
     * Sits above every real level, so each check fails and all output is suppressed.
     */
    const val NONE = 0xffff

    private var sLevel = NONE
    private const val TAG = "mbox"

    fun v(tag: String, log: String?) {
        // A method logs when the set level is at or below its own; after setLevel(WARN), only w
        // and e write.
        if (sLevel <= VERBOSE) {
            val thread = Thread.currentThread()
            android.util.Log.v(TAG, "[$tag]: [thread:${thread.id}] $log")
        }
    }

    fun d(tag: String, log: String?) {
        if (sLevel <= DEBUG) {
            val thread = Thread.currentThread()
            android.util.Log.d(TAG, "[$tag]: [thread:${thread.id}] $log")
        }
    }

    fun i(tag: String, log: String?) {
        if (sLevel <= INFO) {
            val thread = Thread.currentThread()
            android.util.Log.i(TAG, "[$tag]: [thread:${thread.id}] $log")
        }
    }

    fun w(tag: String, log: String?) {
        if (sLevel <= WARN) {
            val thread = Thread.currentThread()
            android.util.Log.w(TAG, "[$tag]: [thread:${thread.id}] $log")
        }
    }

    fun e(tag: String, log: String) {
        if (sLevel <= ERROR) {
            val thread = Thread.currentThread()
            android.util.Log.e(TAG, "[$tag]: [thread:${thread.id}] $log")
        }
    }

    fun setLevel(level: Int) {
        sLevel = level
    }
}
