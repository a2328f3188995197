/*
 * Forwards success and failure callbacks to a listener held only through a weak reference, so this
 * wrapper does not keep that listener reachable. Once the listener is collected, get() returns
 * null and each callback is silently dropped.
 */
package com.yahoo.mobile.client.android.monocle.pricecomparison.network.listener

import com.yahoo.mobile.client.android.monocle.pricecomparison.model.PriceCompareResult

import java.lang.ref.WeakReference

class WeakSrpDataLoadedListener<T : Any?>(private val callbackRef: WeakReference<SrpDataLoadedListener?>) :
    SrpDataLoadedListener {
    override fun onSuccess(result: PriceCompareResult?) {
        callbackRef.get()?.onSuccess(result)
    }

    override fun onFailure(statusCode: Int, message: String?) {
        callbackRef.get()?.onFailure(statusCode, message)
    }

    companion object {
        /**
         * The caller must keep its own strong reference to callback, since the returned wrapper
         * alone will not keep it alive.
         */
        @JvmStatic
        fun from(callback: SrpDataLoadedListener): WeakSrpDataLoadedListener<Any?> {
            return WeakSrpDataLoadedListener(WeakReference(callback))
        }
    }
}
