/*
 * Loads bitmaps and GIFs into views through Glide, setting the view's scale type and the
 * transformations from an ECSuperImageLoader.Config in applyConfig. GIFs go straight into the
 * view. Bitmaps go into a StatusTarget, which shows them and, for an ECSuperImageView, tells its
 * status listener and dominant colour generator. download fetches a file synchronously on the
 * application's context.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.Blur
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FitXY
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FocusCrop
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.Orb
import com.yahoo.mobile.client.android.libs.ecmix.imageloader.ECSuperImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView
import java.io.File

/**
 * The app's ECSuperImageLoader, on Glide. An ECSuperImageView's status listener and dominant
 * swatch generator hear of each bitmap it loads.
 */
class DefaultImageLoader : ECSuperImageLoader {

    /**
     * Cancels the view's pending load and releases the resource it shows.
     */
    override fun clearRequest(view: ImageView) {
        GlideApp.with(view).clear(view)
    }

    /**
     * Acts only when the view currently shows a GifDrawable; any other drawable is left alone.
     */
    override fun startGifAnimation(view: ImageView) {
        (view.drawable as? GifDrawable)?.start()
    }

    /**
     * Acts only when the view currently shows a GifDrawable; any other drawable is left alone.
     */
    override fun stopGifAnimation(view: ImageView) {
        (view.drawable as? GifDrawable)?.stop()
    }

    /**
     * GIFs go straight into the view, so no status listener or colour generator hears of them.
     */
    override fun loadGif(view: ImageView, resourceId: Int, config: ECSuperImageLoader.Config) {
        GlideApp.with(view).asGif().load(resourceId).applyConfig(view, config).into(view)
    }

    /**
     * The same as the resource form, with a URL as the source.
     */
    override fun loadGif(view: ImageView, url: String, config: ECSuperImageLoader.Config) {
        GlideApp.with(view).asGif().load(url).applyConfig(view, config).into(view)
    }

    /**
     * The bitmap's events reach the view's listener through StatusTarget.
     */
    override fun loadImage(view: ImageView, uri: Uri, config: ECSuperImageLoader.Config) {
        GlideApp.with(view).asBitmap().load(uri).applyConfig(view, config).into(statusTarget(view, config))
    }

    /**
     * The same path as loadImage, with a drawable resource as the source.
     */
    override fun loadResource(view: ImageView, id: Int, config: ECSuperImageLoader.Config) {
        GlideApp.with(view).asBitmap().load(id).applyConfig(view, config).into(statusTarget(view, config))
    }

    /**
     * submit().get() blocks until the file is on disk, so callers stay off the main thread. A
     * failed download surfaces as an exception from get.
     */
    override fun download(imageUrl: String): File =
        GlideApp.with(com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment.context)
            .downloadOnly().load(imageUrl).submit().get()

    /**
     * The config's scale type and effects, in the order: scale, focus crop, blur, orb.
     */
    private fun <T> RequestBuilder<T>.applyConfig(view: ImageView, config: ECSuperImageLoader.Config): RequestBuilder<T> {
        // The view's scale type is set even when a transformation also scales, so the view then
        // displays the already transformed bitmap with that scale type.
        view.scaleType = config.imageScaleType
        val transformations = mutableListOf<Transformation<Bitmap>>()
        // Focus crop wins over any scale type. Scale types without a branch add no scaling.
        when {
            config.enableFocusCrop -> transformations.add(FocusCrop(config.focusPoint))
            config.imageScaleType == ImageView.ScaleType.CENTER_CROP -> transformations.add(CenterCrop())
            config.imageScaleType == ImageView.ScaleType.CENTER_INSIDE -> transformations.add(CenterInside())
            config.imageScaleType == ImageView.ScaleType.FIT_XY -> transformations.add(FitXY())
            config.imageScaleType == ImageView.ScaleType.FIT_CENTER -> transformations.add(FitCenter())
        }
        // The blur radius is passed as given whenever enableBlur is set.
        if (config.enableBlur) transformations.add(Blur(view.context, config.blurRadius, config.blurSampling))
        // Orb runs last, on the scaled and blurred bitmap.
        if (config.isShowAsOrb) transformations.add(Orb())
        // Passing false keeps Glide's default caching.
        var builder = skipMemoryCache(config.isSkipMemoryCache)
        // 0 means no resource; the same resource is shown while loading and on failure.
        if (config.placeholderResId != 0) builder = builder.placeholder(config.placeholderResId).error(config.placeholderResId)
        // The transformations run in list order, for example FocusCrop, then Blur, then Orb.
        if (transformations.isNotEmpty()) builder = builder.transform(*transformations.toTypedArray())
        return builder
    }

    /**
     * With isWaitForLayout, the bitmap is sized once the view is laid out.
     */
    private fun statusTarget(view: ImageView, config: ECSuperImageLoader.Config) =
        StatusTarget(view).apply { if (config.isWaitForLayout) waitForLayout() }

    /**
     * The base class shows the placeholder, error and bitmap in the view; this subclass adds the
     * callbacks.
     */
    private class StatusTarget(view: ImageView) : BitmapImageViewTarget(view) {
        /**
         * The view is cast once. A plain ImageView gives null, which skips the callbacks but still
         * shows the image.
         */
        private val imageView = view as? ECSuperImageView

        override fun onLoadStarted(placeholder: Drawable?) {
            // The base class runs first, so the view already shows the placeholder when the
            // listener hears.
            super.onLoadStarted(placeholder)
            imageView?.imageLoadingStatusListener?.onLoadStarted(placeholder)
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // The view already shows the error drawable when the listener is told.
            imageView?.imageLoadingStatusListener?.onLoadFailed(errorDrawable)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)
            // The bitmap here is the transformed one, as shown in the view.
            imageView?.imageLoadingStatusListener?.onResourceReady(resource)
            // The colour is computed from the same transformed bitmap, after it is shown.
            imageView?.dominantColorGenerator?.generate(resource)
        }
    }
}
