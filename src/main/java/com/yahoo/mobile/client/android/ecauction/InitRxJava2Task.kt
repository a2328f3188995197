package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.share.logging.Log
import io.reactivex.plugins.RxJavaPlugins

/**
 * Keeps an Rx error that no subscriber can take (a stream already disposed) from crashing the app:
 * it is logged instead.
 */
object InitRxJava2Task : () -> Unit {
    private const val TAG = "InitRxJava2Task"

    override fun invoke() {
        RxJavaPlugins.setErrorHandler { e -> Log.w(TAG, e?.message ?: "No throwable message") }
    }
}
