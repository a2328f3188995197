/*
 * Writes debug messages to Log.d only after initDebugFlag has found the app debuggable.
 */
package com.evnolin.mobile.acookieprovider

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

object ACPLog {

    private var debugEnabled: Boolean = false

    fun initDebugFlag(context: Context) {
        // Stays false when applicationInfo is null, and until this runs every d message is
        // dropped.
        debugEnabled = context.applicationInfo != null && context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun d(tag: String, message: String) {
        if (debugEnabled) {
            Log.d(tag, message)
        }
    }
}
