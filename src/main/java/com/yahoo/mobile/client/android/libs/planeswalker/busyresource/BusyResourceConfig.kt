package com.yahoo.mobile.client.android.libs.planeswalker.busyresource

import androidx.lifecycle.LiveData

/**
 * Busy resources for functional tests: each one is busy while a LiveData holds a given value, and
 * the app is idle while none is busy, so a test can wait for loads to end.
 */
object BusyResourceConfig {
    private val busyResources = LinkedHashSet<String>()

    /** True while no registered resource is busy. */
    @JvmStatic
    val isIdle: Boolean
        get() = synchronized(busyResources) { busyResources.isEmpty() }

    /**
     * Registers the resources of one owner: their names are prefixed by [name].
     */
    @JvmStatic
    fun configBusyResource(name: String, init: Registry.() -> Unit) {
        Registry(name).init()
    }

    internal fun setBusy(resourceName: String, busy: Boolean) {
        synchronized(busyResources) {
            if (busy) busyResources.add(resourceName) else busyResources.remove(resourceName)
        }
    }

    class Registry internal constructor(private val name: String) {
        fun register(resourceName: String) = BusyResource("$name.$resourceName")
    }

    class BusyResource internal constructor(private val name: String) {
        /**
         * Busy whenever [mutableLiveData] holds [targetValue]; the LiveData is observed for good,
         * from the main thread.
         */
        fun <T> busyOn(mutableLiveData: LiveData<T>, targetValue: T) {
            mutableLiveData.observeForever { setBusy(name, it == targetValue) }
        }
    }
}
