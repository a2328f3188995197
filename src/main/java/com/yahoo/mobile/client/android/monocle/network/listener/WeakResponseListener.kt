/*
 * Forwards failure and success callbacks to a weakly held ResponseListener, and drops them once
 * that listener has been collected.
 */
package com.yahoo.mobile.client.android.monocle.network.listener

import java.lang.ref.WeakReference

class WeakResponseListener<T>(private val callbackRef: WeakReference<ResponseListener<T>>)
    : ResponseListener<T> {

    override fun onFailure(statusCode: Int, msg: String?) {
        callbackRef.get()?.onFailure(statusCode, msg)
    }

    override fun onSuccess(result: T) {
        callbackRef.get()?.onSuccess(result)
    }

    companion object {
        /**
         * Callers must keep callback strongly reachable themselves, or its results vanish.
         */
        @JvmStatic
        fun <T> from(callback: ResponseListener<T>) =
            WeakResponseListener<T>(WeakReference(callback))
    }
}
