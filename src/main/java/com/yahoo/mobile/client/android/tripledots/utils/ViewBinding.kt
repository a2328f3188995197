package com.yahoo.mobile.client.android.tripledots.utils

import android.view.View

/**
 * Base class that looks up child views of [view] by their id.
 */
internal abstract class ViewBinding(private val view: View) {
    /**
     * Looks this id up under view. The caller's choice of T is not checked.
     */
    fun <T : View> Int.get(): T {
        return view.findViewById<T>(this)
    }
}
