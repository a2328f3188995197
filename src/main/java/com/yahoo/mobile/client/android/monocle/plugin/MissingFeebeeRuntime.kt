package com.yahoo.mobile.client.android.monocle.plugin

import java.util.ServiceLoader

/**
 * Loads the price comparison plug-in's runtime as a service (a META-INF/services entry for
 * IMNCFeebeeRuntime), so that the search works without the plug-in; without it the runtime is a
 * MissingFeebeeRuntime holding the failure.
 */
object MNCFeebeeRuntimeLoader {
    fun loadService(): IMNCFeebeeRuntime = try {
        ServiceLoader.load(IMNCFeebeeRuntime::class.java).first()
    } catch (e: Throwable) {
        MissingFeebeeRuntime(e)
    }
}

/**
 * Holds the failure passed in as cause.
 */
internal class MissingFeebeeRuntime(val cause: Throwable?) : IMNCFeebeeRuntime {

    override fun close() {
        TODO("Not yet implemented")
    }

    override fun search(keyword: String) {
        TODO("Not yet implemented")
    }
}
