package com.yahoo.mobile.client.android.ecstore.account

import android.content.Context
import android.os.Handler
import java.util.concurrent.TimeUnit

/**
 * Refreshes the account's cookies once, after the given delay (the time left until they expire).
 * A new schedule replaces the pending one.
 */
object CookieRefreshScheduler {

    private var handler: Handler? = null

    private val refresh = Runnable { ECAccountUtils.refreshCookies() }

    fun init(context: Context) {
        if (handler == null) {
            handler = Handler(context.mainLooper)
        }
    }

    fun scheduleCookieRefresh(delay: Long, unit: TimeUnit) {
        val notNullHandler = handler ?: return
        notNullHandler.removeCallbacks(refresh)
        notNullHandler.postDelayed(refresh, unit.toMillis(delay))
    }
}
