/*
 * Every view request builds a Glide request from a URL, bitmap, headered request or GIF, passes it
 * through applyConfig, and hands it to a ListenerTarget that forwards start, failure and ready
 * events. Requests without a view run on the application context, with no config and at the
 * image's original size. Whether the target or the listener puts the image into the view depends
 * on each request's setsImage flag.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.yahoo.mobile.client.android.ecauction.base.imageloader.AucImageLoader
import com.yahoo.mobile.client.android.ecauction.base.imageloader.IImageLoader.IImageLoadingStatusListener
import com.yahoo.mobile.client.android.ecauction.base.imageloader.ImageRequest
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.BlendTransformation
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.Blur
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FitXY
import com.yahoo.mobile.client.android.libs.ecmix.glide.transformation.FocusCrop
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry
import java.io.File

/**
 * Auction's image loader on Glide. A UriImageView's config gives the effects, in the order: scale
 * (or top crop), blur, blending colour, foreground, then circle or rounded corners. The listener
 * hears each load start, end and failure; the views set the loaded image themselves, except
 * where noted.
 */
class AucImageLoaderImpl : AucImageLoader {

    /**
     * Same as the URL form of load.
     */
    override fun loadImage(
        uri: String?,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoadingStatusListener<Bitmap>?
    ) = load(uri, imageView, config, listener)

    override fun load(
        url: String?,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoadingStatusListener<Bitmap>?
    ) {
        // Without setsImage, a loaded bitmap reaches only the listener. A failure still shows
        // drawableOnFailed, because onLoadFailed does not check setsImage.
        GlideApp.with(imageView).asBitmap().load(url).applyConfig(imageView.context, config)
            .into(ListenerTarget(imageView, config, listener))
    }

    override fun load(
        bitmap: Bitmap,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoadingStatusListener<Bitmap>?
    ) {
        // The bitmap is already in memory but still goes through Glide, so the config's
        // transformations are applied to it before it is shown.
        GlideApp.with(imageView).asBitmap().load(bitmap).applyConfig(imageView.context, config)
            .into(ListenerTarget(imageView, config, listener, setsImage = true))
    }

    /** Sends the request's headers (cookies, a session id) with it; the drawable is shown here. */
    override fun load(
        imageRequest: ImageRequest,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoadingStatusListener<Drawable>?
    ) {
        // Each name/value pair of the request becomes a header; with an empty map the URL is sent
        // with no extra headers.
        val headers = LazyHeaders.Builder().apply {
            imageRequest.headers.forEach { (name, value) -> addHeader(name, value) }
        }.build()
        // Without asBitmap the resource is a Drawable, so an animated image is started in
        // onResourceReady.
        GlideApp.with(imageView).load(GlideUrl(imageRequest.url, headers))
            .applyConfig(imageView.context, config)
            .into(ListenerTarget(imageView, config, listener, setsImage = true))
    }

    override fun load(url: String, listener: IImageLoadingStatusListener<Bitmap>) {
        // The application context keeps the request from being tied to any screen's lifecycle. A
        // null view makes both target sizes SIZE_ORIGINAL.
        GlideApp.with(ContextRegistry.getApplicationContext()).asBitmap().load(url)
            .into(ListenerTarget(null, null, listener))
    }

    override fun loadImageAsFile(url: String, listener: IImageLoadingStatusListener<File>) {
        // downloadOnly yields the file Glide stored, and the listener receives that File.
        GlideApp.with(ContextRegistry.getApplicationContext()).downloadOnly().load(url)
            .into(ListenerTarget(null, null, listener))
    }

    override fun loadSlideImage(url: String?, imageView: ImageView, timeoutMillis: Int) {
        // The request goes straight into the view, with no config, listener or failure drawable.
        // timeoutMillis is passed as Glide's request timeout.
        GlideApp.with(imageView).load(url).timeout(timeoutMillis).into(imageView)
    }

    override fun loadGifImage(uri: String, imageView: ImageView, listener: IImageLoadingStatusListener<Drawable>?) {
        // With no config there are no transformations and no failure drawable.
        GlideApp.with(imageView).load(uri).into(ListenerTarget(imageView, null, listener, setsImage = true))
    }

    /**
     * A null config returns the builder unchanged. Otherwise each effect adds one transformation,
     * in the order the chain applies them.
     */
    private fun <T> RequestBuilder<T>.applyConfig(context: Context, config: UriImageView.Config?): RequestBuilder<T> {
        config ?: return this
        val transformations = mutableListOf<Transformation<Bitmap>>()
        // The first true branch wins, so top crop overrides the scale type, and other scale types
        // such as CENTER or MATRIX add no scaling. The focus point (0.5, 0) keeps the horizontal
        // centre and the top edge.
        when {
            config.isEnableTopCrop -> transformations.add(FocusCrop(PointF(0.5f, 0f)))
            config.scaleType == ImageView.ScaleType.CENTER_CROP -> transformations.add(CenterCrop())
            config.scaleType == ImageView.ScaleType.CENTER_INSIDE -> transformations.add(CenterInside())
            config.scaleType == ImageView.ScaleType.FIT_XY -> transformations.add(FitXY())
            config.scaleType == ImageView.ScaleType.FIT_CENTER -> transformations.add(FitCenter())
        }
        // A blurLevel of 0 or less means no blur.
        if (config.blurLevel > 0) transformations.add(Blur(context, config.blurLevel, config.blurSampling))
        // A transparent colour means no blend.
        if (config.blendingColor != Color.TRANSPARENT) transformations.add(BlendTransformation(config.blendingColor))
        // The banner is blended after the plain colour, so it darkens the image that is already
        // tinted.
        if (config.applyForegroundType == UriImageView.FOREGROUND_TYPE_BOTTOM_DARK_BANNER) {
            transformations.add(BlendTransformation(bottomDarkBanner()))
        }
        when {
            // Circle crop wins over the corner radius. Both come last, so they clip the image that
            // is already blurred and blended.
            config.isEnableCircleCrop -> transformations.add(CircleCrop())
            config.cornerRadius > 0 -> transformations.add(RoundedCorners(config.cornerRadius))
        }
        // The failure drawable is set even when no transformation is added.
        var builder = error(config.drawableOnFailed)
        // Several transformations run in list order. For example, top crop with cornerRadius 8
        // becomes FocusCrop and then RoundedCorners(8).
        if (transformations.isNotEmpty()) builder = builder.transform(*transformations.toTypedArray())
        return builder
    }

    /** Darkens the lower part of the image, so that text over its bottom stays readable. */
    private fun bottomDarkBanner() = GradientDrawable(
        GradientDrawable.Orientation.BOTTOM_TOP,
        intArrayOf(Color.argb(0x99, 0, 0, 0), Color.TRANSPARENT)
    )

    /**
     * Hands each event to the listener. With [setsImage] the resource is also shown in the view; a
     * failure shows the config's drawableOnFailed, if any.
     */
    private class ListenerTarget<T : Any>(
        private val imageView: ImageView?,
        private val config: UriImageView.Config?,
        private val listener: IImageLoadingStatusListener<T>?,
        private val setsImage: Boolean = false
    ) : CustomTarget<T>(size(imageView), size(imageView, height = true)) {

        // The placeholder is ignored, because this target never shows one on start.
        override fun onLoadStarted(placeholder: Drawable?) {
            listener?.onLoadStarted()
        }

        override fun onLoadFailed(errorDrawable: Drawable?) {
            // The failure drawable is shown whatever setsImage is, and the listener gets null
            // rather than the error.
            config?.drawableOnFailed?.let { imageView?.setImageDrawable(it) }
            listener?.onLoadFailed(null)
        }

        override fun onResourceReady(resource: T, transition: Transition<in T>?) {
            // Without setsImage, a successful load does not touch the view.
            if (setsImage) {
                // A File matches neither branch, so it is only passed to the listener.
                when (resource) {
                    is Bitmap -> imageView?.setImageBitmap(resource)
                    is Drawable -> {
                        // The view is set before the animation starts, so a GIF plays where it is
                        // shown.
                        imageView?.setImageDrawable(resource)
                        // A GIF plays once it is shown.
                        (resource as? Animatable)?.start()
                    }
                }
            }
            // The listener hears after the view is set. The view is null for loads that have no
            // view.
            listener?.onLoadComplete(imageView, resource)
        }

        override fun onLoadCleared(placeholder: Drawable?) {
            // Glide may reuse the cleared resource, so the view drops it. It gets the placeholder,
            // which is null here because no placeholder is configured.
            if (setsImage) imageView?.setImageDrawable(placeholder)
        }

        // Sizes are read once, when the target is built, not when the load runs.
        companion object {
            /** The view's laid-out size, or the image's own before layout. */
            fun size(view: ImageView?, height: Boolean = false): Int {
                val size = if (height) view?.height else view?.width
                // A width of 300 gives 300, while 0 before layout, or a null view, gives
                // SIZE_ORIGINAL.
                return if (size != null && size > 0) size else Target.SIZE_ORIGINAL
            }
        }
    }
}
