package com.yahoo.mobile.client.android.tripledots.fragment.result

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Hands results between the chat screens by request key, whatever fragment manager holds them.
 * A result reaches the listener of its key at once while the listener's owner is started;
 * otherwise it is kept, and delivered when that owner starts. A listener is dropped when its
 * owner is destroyed.
 */
object FragmentResultManager {

    private val results = mutableMapOf<String, Bundle>()
    private val listeners = mutableMapOf<String, Pair<LifecycleOwner, FragmentResultListener>>()

    fun setFragmentResult(requestKey: String, result: Bundle) {
        val (owner, listener) = listeners[requestKey] ?: (null to null)
        if (owner != null && listener != null &&
            owner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
        ) {
            listener.onFragmentResult(requestKey, result)
        } else {
            results[requestKey] = result
        }
    }

    fun setFragmentResultListener(
        requestKey: String,
        owner: LifecycleOwner,
        listener: FragmentResultListener
    ) {
        val lifecycle = owner.lifecycle
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) return
        listeners[requestKey] = owner to listener
        lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_START && listeners[requestKey]?.second === listener) {
                    results.remove(requestKey)?.let { listener.onFragmentResult(requestKey, it) }
                }
                if (event == Lifecycle.Event.ON_DESTROY) {
                    lifecycle.removeObserver(this)
                    if (listeners[requestKey]?.second === listener) {
                        listeners.remove(requestKey)
                    }
                }
            }
        })
    }

    fun clearFragmentResultListener(requestKey: String) {
        listeners.remove(requestKey)
    }
}
