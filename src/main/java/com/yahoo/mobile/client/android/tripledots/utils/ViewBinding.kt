package com.yahoo.mobile.client.android.tripledots.utils

import android.view.View

/**
 * Base class that looks up child views of [view] by their id.
 */
abstract class ViewBinding(private val view: View) {
    /**
     * Looks this id up under view. The caller's choice of T is not checked.
     */
    fun <T : View> Int.get(): T {
        return view.findViewById<T>(this)
    }

    /**
     * Looks [id] up under view, as [Int.get] does.
     */
    @JvmName("getById")
    fun <T : View> get(id: Int): T = id.get()
}
