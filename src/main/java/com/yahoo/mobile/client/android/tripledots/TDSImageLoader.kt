package com.yahoo.mobile.client.android.tripledots

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * Image loader interface. Client can provide their preferred image loader.
 */
interface TDSImageLoader {

    /**
     * Load image with given config.
     *
     * @param url      image url
     * @param imageView given imageView to load
     * @param config   [Config]
     * @param listener [StatusListener]
     */
    fun loadImage(
        url: String?,
        imageView: ImageView,
        config: Config? = null,
        listener: StatusListener? = null
    )

    /**
     * These are callbacks for a single loadImage call.
     */
    interface StatusListener {
        fun onLoadStarted()
        fun onLoadComplete(imageView: ImageView, bitmap: Bitmap)
        // The default of null means a failure can be reported without any cause.
        fun onLoadFailed(e: Throwable? = null)
    }

    /** Listener with empty callbacks, override only the ones needed. */
    open class SimpleStatusListener : StatusListener {
        /**
         * All three methods are empty, so a subclass overrides only the callbacks it needs.
         */
        override fun onLoadStarted() {}
        override fun onLoadComplete(imageView: ImageView, bitmap: Bitmap) {}
        /**
         * An override cannot redeclare the default, but callers using the StatusListener type may
         * still omit e.
         */
        override fun onLoadFailed(e: Throwable?) {}
    }

    /**
     * Config used to generate final image bitmap.
     *
     * @param roundedCornerRadius if this value is > 0, it generates a rounded bitmap.
     */
    data class Config(
        val roundedCornerRadius: Int = 0
    )
}
