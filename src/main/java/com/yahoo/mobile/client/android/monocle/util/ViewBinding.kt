package com.yahoo.mobile.client.android.monocle.util

import android.view.View

abstract class ViewBinding(private val view: View) {

    /**
     * Lets subclasses write R.id.x.get(). T is not checked until the value is used.
     */
    @JvmName("findView")
    fun <T : View> Int.get(): T = view.findViewById(this)

    /**
     * Lets subclasses write this[R.id.x] and cast the view.
     */
    operator fun get(id: Int): View = view.findViewById(id)

}
