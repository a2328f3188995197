/*
 * Handles a failed message load: the error reaches the view model's error handler only when a
 * channel is known, but always goes to telemetry.
 */
package com.yahoo.mobile.client.android.tripledots.fragment.viewmodel

import com.yahoo.mobile.client.android.tripledots.model.TDSChannel

/**
 * LoadMessages error
 */
internal class LoadMessagesErrorCoroutine(private val model: ChannelViewModel,
                                          private val channel: TDSChannel?, private val e: Throwable) {

    fun run() {
        if (channel != null) {
            model.onErrorOccurred?.invoke(e)
        }
        model.telemetryTracker.logEvent(e)
    }
}
