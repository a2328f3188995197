/*
 * Keeps the application Context behind weak references, so callers can reach it globally without
 * keeping it alive; a live mock reference overrides the registered one.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.core

import android.content.Context
import java.lang.ref.WeakReference

object ContextRegistry {
    var applicationContextRef: WeakReference<Context>? = null
        /**
         * Renamed so the setter's JVM name doesn't clash with setApplicationContextRef.
         */
        @JvmName("assignApplicationContextRef") set

    fun setApplicationContextRef(ref: WeakReference<Context>?) {
        applicationContextRef = ref
    }

    var mockApplicationContext: WeakReference<Context>? = null

    @JvmStatic
    fun getApplicationContext(): Context = applicationContext

    /**
     * Throws when both references are null or their contexts have been collected.
     */
    val applicationContext: Context @JvmName("registeredApplicationContext") get() {
        return mockApplicationContext?.get() ?: applicationContextRef?.get()
        ?: throw IllegalStateException("applicationContext is null, " +
                "did you forget setup on Application.onCreate()?" +
                " document: https://docs.example/wiki/ContextRegistry")
    }
}
