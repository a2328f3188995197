package com.dratemex.mobile.client.android.player.ui.behaviors

import android.app.Activity
import android.util.Log
import android.view.WindowManager

/**
 * A helper class that manages use of KeepScreenOn
 * Toggling KeepScreenOn will prevent the screen from going off or the device from dimming due to lack of interaction
 * We don't want KeepScreenOn turned on for longer than it needs to be
 * This manager keeps track of how many currently VDMSPlayers are being viewed so it can determine whether to add/remove the flag
 * NOTE: the VDMSPlayer's context must be an Activity in order to toggle FLAG_KEEP_SCREEN_ON
 */
class YVideoScreenOnManager private constructor() {
    companion object {
        @JvmStatic
        val instance = YVideoScreenOnManager()
        private const val TAG = "YVideoScreenOnManager"
    }

    // there's the possibility of multiple PlayerViews exist within the same Activity so we need to keep track
    // of how many have requested for screen not to dim.

    /**
     * A map of Activity HashCode to # of current KeepScreenOn requests
     */
    private val requestCounts = HashMap<Int, Int>()

    fun toggleKeepScreenOn(activity: Activity?, keepScreenOn: Boolean) {
        Log.v(TAG, "ToggleKeepScreenOn Activity=$activity keepScreenOn =$keepScreenOn")
        // A null activity or a missing window makes the call do nothing, and no count changes.
        activity?.window?.apply {
            // Counts are keyed by the Activity's hashCode, so no reference to the Activity itself
            // is kept here.
            val hashCode = activity.hashCode()
            val currentCount = requestCounts[hashCode]
            if (keepScreenOn) {
                when {
                    // we're the first, so turn on KeepScreenOn
                    currentCount == null -> {
                        // do a sanity check in case something else may have also toggled FLAG_KEEP_SCREEN_ON
                        if ((attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) == 0) {
                            // if it's not set, then we are the first
                            val outstandingRequests = 1
                            // A count is recorded only if the flag was clear. If something else
                            // had already set it, nothing is recorded, so a later release finds no
                            // count and leaves that flag in place.
                            requestCounts[hashCode] = outstandingRequests
                            Log.v(TAG, "... actually setting FLAG_KEEP_SCREEN_ON")
                            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                        }
                    }
                    else -> {
                        // we're not the first, so just increment
                        val outstandingRequests = currentCount + 1
                        Log.v(TAG, "... just incrementing outstandingRequests ")
                        requestCounts[hashCode] = outstandingRequests
                    }
                }
            } else {
                // A null count means this manager holds no request for the Activity, so the flag
                // is left alone.
                when (currentCount) {
                    null -> {
                        // if it's null then we were already turned off
                    }
                    else -> {
                        // we're not the last, so just decrement
                        val outstandingRequests = currentCount - 1
                        when {
                            outstandingRequests > 0 -> {
                                Log.v(TAG, "... just decrementing outstandingRequests ")
                                requestCounts[hashCode] = outstandingRequests
                            }
                            else -> {
                                // we are the last, so remove
                                requestCounts.remove(hashCode)
                                Log.v(TAG, "... actually clearing FLAG_KEEP_SCREEN_ON")
                                // The flag is cleared only when the last request is released. For
                                // example, two players request, so the count is 2. The first
                                // release leaves 1 and the flag stays; the second removes the
                                // entry and clears the flag.
                                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                            }
                        }
                    }
                }
            }
        }
    }
}
