/*
 * Writes each Nielsen analytics event map to the debug log under the UnifiedPlayerSdk tag, using
 * one shared listener instance.
 */
package com.dratemex.mobile.client.android.unifiedplayer.ui

import android.util.Log

import com.dratemex.mobile.client.android.nielsen.NielsenAnalytics

internal class NielsenLogListener : NielsenAnalytics.EventListener {
    override fun onEvent(map: Map<String, String>) {
        Log.d(TAG, "Nielsen: $map")
    }

    companion object {

        private val TAG = "UnifiedPlayerSdk"
        val instance = NielsenLogListener()
    }
}
