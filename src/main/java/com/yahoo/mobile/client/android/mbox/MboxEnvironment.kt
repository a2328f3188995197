package com.yahoo.mobile.client.android.mbox

import android.content.Context
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import com.yahoo.mobile.client.android.mbox.listener.MboxHttpClientConfiguration
import com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader
import com.yahoo.mobile.client.android.mbox.listener.MboxTrackingDelegate
import com.yahoo.mobile.client.android.mbox.model.MboxLogLevel
import com.yahoo.mobile.client.android.mbox.util.BroadcastEvent
import java.lang.ref.WeakReference

object MboxEnvironment {

    /**
     * Global instance can be used for static members call.
     */
    @JvmStatic
    fun getInstance(): MboxEnvironment = this

    val context: Context
        get() {
            // Read from ContextRegistry on every access; nothing is cached here, so it reflects
            // the latest setContext call.
            return ContextRegistry.getApplicationContext()
        }

    /**
     * Setup host environment.
     */
    var hostEnvironment: MboxHostEnv = MboxHostEnv.Production
        /**
         * The setter is private so changes go through setHostEnvironment, which returns this
         * object for chaining.
         */
        private set

    /**
     * Setup log level. default is [MboxLogLevel.None].
     */
    var logLevel: MboxLogLevel = MboxLogLevel.None
        private set

    /**
     * Manually sets context to MboxEnv, preferring the application context.
     */
    fun setContext(context: Context) = apply {
        // The application context outlives any Activity, so the weakly held reference stays usable
        // longer. Falls back to the given context when applicationContext is null.
        val appContext = context.applicationContext ?: context
        ContextRegistry.setApplicationContextRef(WeakReference(appContext))
    }

    /**
     * Setup host environment.
     */
    fun setHostEnvironment(env: MboxHostEnv) = apply {
        this.hostEnvironment = env
    }

    /**
     * Setup log level.
     */
    fun setLogLevel(logLevel: MboxLogLevel) = apply {
        this.logLevel = logLevel
    }

    /**
     * Setup tracking delegate.
     */
    fun setTrackingDelegate(delegate: MboxTrackingDelegate) = apply {
        // Stored until replaced; getTrackingDelegate throws until this has been called.
        this.trackingDelegateOrNull = delegate
    }

    /**
     * Get tracking delegate, if not setup will throw [IllegalStateException]
     */
    fun getTrackingDelegate() =
        trackingDelegateOrNull
            ?: error("trackingDelegate is null, please setup by MboxEnvironment.setTrackingDelegate().")

    /**
     * Setup image loader.
     */
    fun setImageLoader(loader: MboxImageLoader) = apply {
        this.imageLoaderOrNull = loader
    }

    /**
     * Get image loader, if not setup will throw [IllegalStateException]
     */
    fun getImageLoader() =
        imageLoaderOrNull
            ?: error("imageLoader is null, please setup by MboxEnvironment.setImageLoader().")

    /**
     * Setup http client configuration.
     */
    fun setHttpClientConfiguration(configuration: MboxHttpClientConfiguration) = apply {
        this.httpClientConfiguration = configuration
    }

    /**
     * Get http client configuration, null if not setup.
     */
    fun getHttpClientConfiguration() = httpClientConfiguration

    /**
     * Send a new message broadcast.
     */
    fun sendNewMessageEvent(context: Context) {
        // Uses the caller's context, not the one held by ContextRegistry.
        BroadcastEvent.NewMessage().send(context)
    }

    /**
     * Unlike the image loader and tracking delegate, this one is optional: its getter returns null
     * instead of throwing.
     */
    private var httpClientConfiguration: MboxHttpClientConfiguration? = null
    private var imageLoaderOrNull: MboxImageLoader? = null
    private var trackingDelegateOrNull: MboxTrackingDelegate? = null
}
