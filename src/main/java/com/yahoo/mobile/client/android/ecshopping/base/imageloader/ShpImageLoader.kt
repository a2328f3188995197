package com.yahoo.mobile.client.android.ecshopping.base.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.DrawableRes

import java.util.concurrent.ExecutionException

/**
 * Defines the image-loading contract the shopping module reaches through ShpEnvironment.config:
 * view-bound loads, blocking bitmap or drawable fetches, callback loads through
 * CustomTargetListener, multi-size loads, preloading and GIF animation control.
 */
interface ShpImageLoader {

    /**
     * Per-call options with mutable defaults: placeholder shown, no corner rounding (radius 0) and
     * animated GIFs off.
     */
    class Config(
            var enableLoadingPlaceholder: Boolean = true,
            var innerCornerRadius: Int = 0,
            var enableAnimatedGif: Boolean = false
    )

    fun isOnMainThread(): Boolean

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadAsBitmap(url: String): Bitmap

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadAsDrawable(url: String): Drawable

    fun loadGif(imageView: ImageView, url: String, config: Config, listener: IImageLoaderListener?)

    fun loadImage(imageView: ImageView, url: String)

    /**
     * The listener defaults to null, so a Kotlin caller can leave it out when it needs no load
     * events.
     */
    fun loadImage(imageView: ImageView, url: String,
                  config: Config, listener: IImageLoaderListener? = null)

    fun loadImageAsBitmap(context: Context, url: String,
                          customTargetResource: CustomTargetListener<Bitmap>)

    fun loadImageAsDrawable(context: Context, url: String,
                            customTargetResource: CustomTargetListener<Drawable>)

    /**
     * thumbnailUrl may be null; the three resource ids cover the placeholder, error and fallback
     * images.
     */
    fun loadMultiSizeImages(imageView: ImageView, smallUrl: String, thumbnailUrl: String?,
                            @DrawableRes placeholder: Int, @DrawableRes error: Int, @DrawableRes fallback: Int)

    /**
     * Preload/cache image url.
     */
    fun preload(url: String)

    /**
     * Start animation for the given imageView.
     */
    fun startGifAnimation(imageView: ImageView)

    /**
     * Stop animation for the given imageView.
     */
    fun stopGifAnimation(imageView: ImageView)
}
