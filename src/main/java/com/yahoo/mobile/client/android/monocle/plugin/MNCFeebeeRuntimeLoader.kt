package com.yahoo.mobile.client.android.monocle.plugin

import java.util.ServiceConfigurationError
import java.util.ServiceLoader

/**
 * Loads the feebee plug-in's runtime, which the plug-in registers as a service of
 * IMNCFeebeeRuntime; without the plug-in the runtime is a MissingFeebeeRuntime that holds why.
 */
object MNCFeebeeRuntimeLoader {
    fun loadService(): IMNCFeebeeRuntime =
        try {
            ServiceLoader.load(IMNCFeebeeRuntime::class.java).firstOrNull()
                ?: MissingFeebeeRuntime(IllegalStateException("The feebee plug-in is missing"))
        } catch (e: ServiceConfigurationError) {
            MissingFeebeeRuntime(e)
        }
}
