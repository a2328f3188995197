package com.yahoo.mobile.client.android.ecstore.ui

import android.os.SystemClock

/**
 * Tells when the user comes back to the app after a while away (a warm start): the store's screens
 * report their pause and resume, and a resume more than WARM_START_INTERVAL_MILLIS after the last
 * pause notifies the listeners.
 */
class SessionManager private constructor() {

    fun interface OnWarmStartListener {
        fun onWarmStart()
    }

    private val listeners = mutableSetOf<OnWarmStartListener>()

    /** 0 while a screen is resumed. */
    private var lastPauseTime = 0L

    fun addOnWarmStartListener(listener: OnWarmStartListener) {
        listeners.add(listener)
    }

    fun removeOnWarmStartListener(listener: OnWarmStartListener) {
        listeners.remove(listener)
    }

    fun notifyActivityPause() {
        lastPauseTime = SystemClock.elapsedRealtime()
    }

    fun notifyActivityResume() {
        val pausedAt = lastPauseTime
        lastPauseTime = 0L
        if (pausedAt != 0L && SystemClock.elapsedRealtime() - pausedAt > WARM_START_INTERVAL_MILLIS) {
            listeners.toList().forEach { it.onWarmStart() }
        }
    }

    companion object {
        private const val WARM_START_INTERVAL_MILLIS = 5 * 60 * 1000L

        private val instance = SessionManager()

        @JvmStatic
        fun getInstance(): SessionManager = instance
    }
}
