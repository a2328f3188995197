package com.yahoo.mobile.client.android.tripledots.fragment.eventhub

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Passes events between the chat screens by key: call() hands the data to the callback set under
 * that key, if any, at once. A callback is dropped when its lifecycle owner is destroyed.
 */
object FragmentEventHub {

    private val callbacks = mutableMapOf<String, FragmentCallback>()

    fun setCallback(requestKey: String, lifecycleOwner: LifecycleOwner, callback: FragmentCallback) {
        val lifecycle = lifecycleOwner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        callbacks[requestKey] = callback
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    if (callbacks[requestKey] === callback) {
                        callbacks.remove(requestKey)
                    }
                }
            }
        })
    }

    fun call(event: String, arg: Any) {
        callbacks[event]?.onCall(event, arg)
    }
}
