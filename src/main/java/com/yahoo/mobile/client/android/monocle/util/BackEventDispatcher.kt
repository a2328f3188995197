/*
 * Sends a back press to registered listeners in registration order, stopping at the first that
 * returns true. Listeners are held by weak reference, and cleared ones are skipped.
 */
package com.yahoo.mobile.client.android.monocle.util

import java.lang.ref.WeakReference

object BackEventDispatcher {
    interface OnBackPressedListener {
        fun onBackPressed(): Boolean
    }

    private val listeners = ArrayList<WeakReference<OnBackPressedListener>>()

    fun onBackPressed(): Boolean {
        listeners.forEach { it.get()?.apply { if (onBackPressed()) return true } }
        return false
    }

    fun registerListener(listenerRef: WeakReference<OnBackPressedListener>) {
        listeners.add(listenerRef)
    }

    fun unregisterListener(listenerRef: WeakReference<OnBackPressedListener>) {
        // Removal compares WeakReference objects by identity, so pass the same reference object
        // that was registered.
        listeners.remove(listenerRef)
    }
}
