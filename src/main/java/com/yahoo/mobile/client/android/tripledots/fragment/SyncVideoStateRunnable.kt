/*
 * Runnable that asks the channel fragment's auto-play manager to sync video state at one fixed
 * position.
 */
package com.yahoo.mobile.client.android.tripledots.fragment

import com.yahoo.mobile.client.android.tripledots.manager.AutoPlayManager

/**
 * Runnable implementation to sync video state.
 */
internal class SyncVideoStateRunnable(
    private val listener: AdapterEventListener,
    private val position: Int
) : Runnable {

    override fun run() {
        // The manager is read when the task runs, not when it is built; if it is null, the run
        // does nothing.
        val manager: AutoPlayManager? = listener.channelFragment.autoPlayManager
        manager?.syncVideoStateAt(position)
    }
}
