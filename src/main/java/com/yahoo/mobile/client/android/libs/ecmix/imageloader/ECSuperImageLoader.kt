package com.yahoo.mobile.client.android.libs.ecmix.imageloader

import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.annotation.RawRes
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * An interface that abstracts an image loading tool.
 * It includes loading images, load or de-queue gifs, download an image by URL, clear the image
 * request for an [android.widget.ImageView].
 */
interface ECSuperImageLoader {
    /**
     * An interface for user to receive call-back asynchronously when the image loading complete or failed.
     */
    interface ImageLoadingStatusListener {
        /**
         * This method is called when image loading is successful.
         *
         * Note: This method is also called when image is loaded from memory or cache.
         *
         * @param resource which includes the fetched [Bitmap]
         */
        fun onResourceReady(resource: Bitmap?)

        /**
         * Optional call-back when image loading completely failed
         */
        fun onLoadFailed(errorDrawable: Drawable?)

        /**
         * Optional call-back when loading of the image started
         */
        fun onLoadStarted(placeholder: Drawable?)
    }

    /**
     * A [Config] for image loading
     *
     * @property imageScaleType set [android.widget.ImageView.getScaleType].
     * @property isSkipMemoryCache skip loading images into memory.
     * @property isWaitForLayout let Glide handles image resizing when target view is laid out.
     * @property isShowAsOrb crop the image into shape of an orb.
     * @property enableBlur perform blurring on the image post Glide image fetching.
     * @property blurRadius parameter defines how vague the image will be.
     * @property blurSampling scales down the image.
     * @property enableFocusCrop enables center focus crop
     * @property focusPoint used if [enableFocusCrop] is true
     * @property placeholderResId drawable shown while loading and on failure; 0 for none.
     */
    class Config(
        var imageScaleType: ImageView.ScaleType = ImageView.ScaleType.FIT_CENTER,
        var isSkipMemoryCache: Boolean = false,
        var isWaitForLayout: Boolean = false,
        var isShowAsOrb: Boolean = false,
        var enableBlur: Boolean = false,
        var blurRadius: Int = 0,
        var blurSampling: Int = 0,
        var enableFocusCrop: Boolean = false,
        val focusPoint: PointF = PointF(),
        @DrawableRes var placeholderResId: Int = 0
    )

    /**
     * Clear image request for the specified [ImageView].
     *
     * If the ImageLoader does not support recycling [Bitmap] and [Drawable] to a pool
     * or explicitly release/recycle their resources. There is no code run inside this function.
     *
     * @param view The target view to clear.
     */
    fun clearRequest(view: ImageView)

    /**
     * Start gif animation. This method is a no-op if the image loader does not support gif drawable.
     *
     * @param view Target view to start its gif animation.
     */
    fun startGifAnimation(view: ImageView)

    /**
     * Stop gif animation. This method is a no-op if the image loader does not support gif drawable.
     *
     * @param view Target view to stop its gif animation.
     */
    fun stopGifAnimation(view: ImageView)

    /**
     * Same as [loadGif], but for local raw resource instead.
     *
     * @param view Target view to load the gif.
     * @param resourceId Local res resource id.
     * @param config Loading configurations for the image
     */
    fun loadGif(
        view: ImageView,
        @RawRes resourceId: Int,
        config: Config
    )

    /**
     * Loads and plays gif asynchronously. This method is a no-op if the image loader does not support gif drawable.
     *
     * @param view Target view for the gif to present.
     * @param url URL of the gif object.
     * @param config Loading configurations for the image
     */
    fun loadGif(
        view: ImageView,
        url: String,
        config: Config
    )

    /**
     * Asynchronously loads an image from URL.
     *
     * @param view Target view used to display the image.
     * @param uri The URL of the image
     * @param config Loading configurations for the image.
     */
    fun loadImage(
        view: ImageView,
        uri: Uri,
        config: Config
    )

    /**
     * Same as [loadImage]. Asynchronously loads an image from a drawable / mipmap
     * resource ID.
     *
     * @param view        Target view used to display the image.
     * @param id          Resource ID to be used.
     * @param config Loading configurations for the image.
     */
    fun loadResource(
        view: ImageView,
        @DrawableRes id: Int,
        config: Config
    )

    /**
     * Download a resource by the given URL.
     *
     * @param imageUrl The url of the resource to download
     * @return [File] the downloaded resource.
     * @throws ExecutionException thrown if the download did not complete successfully
     * @throws InterruptedException thrown if the current thread was interrupted
     */
    @Throws(java.lang.InterruptedException::class, java.util.concurrent.ExecutionException::class)
    fun download(imageUrl: String): File
}
