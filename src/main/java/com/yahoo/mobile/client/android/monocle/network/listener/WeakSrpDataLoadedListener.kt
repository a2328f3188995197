/*
 * Uses the same weak-forwarding pattern for search-result listeners: each callback reaches the
 * wrapped IMNCSrpDataLoadedListener only while that listener is still reachable, and is ignored
 * otherwise.
 */
package com.yahoo.mobile.client.android.monocle.network.listener

import com.yahoo.mobile.client.android.monocle.model.MNCSearchResult
import com.yahoo.mobile.client.android.monocle.network.IMNCSrpDataLoadedListener

import java.lang.ref.WeakReference

class WeakSrpDataLoadedListener<T>(private val callbackRef: WeakReference<IMNCSrpDataLoadedListener>)
    : IMNCSrpDataLoadedListener {

    override fun onFailure(statusCode: Int, message: String?) {
        callbackRef.get()?.onFailure(statusCode, message)
    }

    /**
     * A null result is passed through unchanged; only a collected listener stops delivery.
     */
    override fun onSuccess(result: MNCSearchResult?) {
        callbackRef.get()?.onSuccess(result)
    }

    companion object {
        @JvmStatic
        fun <T> from(callback: IMNCSrpDataLoadedListener) = WeakSrpDataLoadedListener<T>(WeakReference(callback))
    }
}
