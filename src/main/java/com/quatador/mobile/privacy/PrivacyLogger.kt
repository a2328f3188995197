/*
 * Writes debug logs only after initDebugFlag has found the app debuggable; until then, d drops
 * every message.
 */
package com.quatador.mobile.privacy

import android.content.Context
import android.util.Log

/**
 * Logger class for the Privacy Library.
 */
internal object PrivacyLogger {
    private var debugEnabled = false

    @JvmStatic
    fun initDebugFlag(context: Context) {
        debugEnabled = context.applicationInfo != null && PrivacyUtils.isDebuggable(context)
    }

    @JvmStatic
    fun d(tag: String, message: String) {
        if (debugEnabled) {
            Log.d(tag, message)
        }
    }
}
