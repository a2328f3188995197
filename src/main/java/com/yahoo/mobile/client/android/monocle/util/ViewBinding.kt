package com.yahoo.mobile.client.android.monocle.util

import android.view.View

abstract class ViewBinding(private val view: View) {

    /**
     * Lets subclasses write R.id.x.get(). T is not checked until the value is used.
     */
    fun <T : View> Int.get(): T = view.findViewById(this)

}
