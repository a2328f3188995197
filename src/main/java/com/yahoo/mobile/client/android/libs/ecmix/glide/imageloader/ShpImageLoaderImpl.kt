/*
 * Loads remote images through the app's Glide API, either straight into ImageViews or as blocking
 * or callback results, for the shopping image-loader interface. Two nested targets handle view
 * loads that take a config: one for bitmaps and one for GIFs. Each applies the config's corner
 * radius when it sets the image, then reports to an optional listener. The two placeholder
 * resource ids given to the constructor are passed to every target built by loadImage(view, url,
 * config, listener) and loadGif. Application-context loads are independent of any screen, while
 * view-based loads follow the view's lifecycle.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.util.Util
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.CustomTargetListener
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.IImageLoaderListener
import com.yahoo.mobile.client.android.ecshopping.base.imageloader.ShpImageLoader
import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.libs.ecmix.glide.viewtarget.ScalePlaceholderImageViewTarget
import com.yahoo.mobile.client.android.libs.planeswalker.core.ContextRegistry

import java.util.concurrent.ExecutionException

class ShpImageLoaderImpl(
    @param:DrawableRes private val placeholderDrawableResId: Int,
    @param:ColorRes private val placeholderBackgroundColorResId: Int
) : ShpImageLoader {


    /**
     * Shows a decoded bitmap in the view, rounding its corners when config.innerCornerRadius is
     * above zero.
     */
    class BitmapImageViewTarget(
        imageView: ImageView,
        placeholderDrawableResId: Int,
        placeholderBackgroundColorResId: Int,
        private val config: ShpImageLoader.Config,
        private val listener: IImageLoaderListener?
    ) : ScalePlaceholderImageViewTarget<Bitmap>(
        imageView, placeholderDrawableResId, placeholderBackgroundColorResId,
        config.enableLoadingPlaceholder
    ) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            // Tells the listener about the failure only after the base target has handled it.
            listener?.onImageFailed(view)
        }

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            super.onResourceReady(resource, transition)
            listener?.onImageLoaded(view, resource)
        }

        override fun setResource(resource: Bitmap?) {
            // With a radius of 0 or less the raw bitmap is shown; with 12, for example, a rounded
            // drawable with 12f corners replaces it.
            if (config.innerCornerRadius > 0) {
                val drawable = RoundedBitmapDrawableFactory.create(view.resources, resource)
                drawable.cornerRadius = config.innerCornerRadius.toFloat()
                view.setImageDrawable(drawable)
            } else {
                view.setImageBitmap(resource)
            }
            // Runs after either branch, so the listener hears about every bitmap this target sets.
            listener?.onImageSet(view)
        }
    }

    /**
     * Shows a GIF as rounded still, plain still or animated drawable, depending on the config.
     */
    class GiftImageViewTarget(
        imageView: ImageView,
        placeholderDrawableResId: Int,
        placeholderBackgroundColorResId: Int,
        private val config: ShpImageLoader.Config,
        private val listener: IImageLoaderListener?
    ) : ScalePlaceholderImageViewTarget<GifDrawable>(
        imageView, placeholderDrawableResId, placeholderBackgroundColorResId,
        config.enableLoadingPlaceholder
    ) {
        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            listener?.onImageFailed(view)
        }

        override fun onResourceReady(
            resource: GifDrawable,
            transition: Transition<in GifDrawable>?
        ) {
            super.onResourceReady(resource, transition)
            // The listener gets only the first frame as its bitmap, not the animated drawable.
            listener?.onImageLoaded(view, resource.firstFrame)
        }

        override fun setResource(resource: GifDrawable?) {
            // A null resource sets nothing, and onImageSet is not sent either.
            if (resource == null) {
                return
            }
            // Rounding outranks animation: a radius above zero shows a static rounded first frame
            // even when enableAnimatedGif is true.
            if (config.innerCornerRadius > 0) {
                val drawable =
                    RoundedBitmapDrawableFactory.create(view.resources, resource.firstFrame)
                drawable.cornerRadius = config.innerCornerRadius.toFloat()
                view.setImageDrawable(drawable)
            } else if (!config.enableAnimatedGif) {
                view.setImageBitmap(resource.firstFrame)
            } else {
                // Only here does the view hold a GifDrawable, so startGifAnimation and
                // stopGifAnimation can act on it.
                view.setImageDrawable(resource)
            }
            listener?.onImageSet(view)
        }
    }

    override fun isOnMainThread(): Boolean {
        return Util.isOnMainThread()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadAsBitmap(url: String): Bitmap {
        // Blocks the calling thread until the load ends. submit() with no size decodes at the
        // image's original size, and a failure surfaces as ExecutionException.
        return GlideApp.with(ContextRegistry.getApplicationContext()).asBitmap().load(url).submit()
            .get()
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    override fun loadAsDrawable(url: String): Drawable {
        val context = ContextRegistry.getApplicationContext()
        // Decodes no larger than the screen's pixel size, so large source images are scaled down
        // rather than decoded in full.
        val deviceWidth = context.resources.displayMetrics.widthPixels
        val deviceHeight = context.resources.displayMetrics.heightPixels

        return GlideApp.with(context).load(url).submit(deviceWidth, deviceHeight).get()
    }

    override fun loadGif(
        view: ImageView,
        url: String,
        config: ShpImageLoader.Config,
        listener: IImageLoaderListener?
    ) {
        // ARGB_8888 is requested so the GIF keeps full colour and alpha.
        GlideApp.with(view).asGif().format(DecodeFormat.PREFER_ARGB_8888).load(url)
            .into(
                GiftImageViewTarget(
                    view,
                    placeholderDrawableResId,
                    placeholderBackgroundColorResId,
                    config, listener
                )
            )
    }

    override fun loadImage(view: ImageView, url: String) {
        GlideApp.with(view).load(url).into(view)
    }

    override fun loadImageAsBitmap(
        context: Context,
        url: String,
        listener: CustomTargetListener<Bitmap>
    ) {
        // A CustomTarget built with no size decodes at the original size. Only ready and cleared
        // events reach the listener.
        GlideApp.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                listener.onLoadCleared()
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                listener.onResourceReady(resource)
            }
        })
    }

    override fun loadImageAsDrawable(
        context: Context,
        url: String,
        listener: CustomTargetListener<Drawable>
    ) {
        // Gives the same callbacks as loadImageAsBitmap, but the result is any Drawable type Glide
        // decodes.
        GlideApp.with(context).asDrawable().load(url).into(object : CustomTarget<Drawable>() {
            override fun onLoadCleared(placeholder: Drawable?) {
                listener.onLoadCleared()
            }

            override fun onResourceReady(
                resource: Drawable,
                transition: Transition<in Drawable>?
            ) {
                listener.onResourceReady(resource)
            }
        })
    }

    override fun loadMultiSizeImages(
        view: ImageView, url: String, thumbnail: String?,
        placeholderResId: Int, errorResId: Int, fallbackResId: Int
    ) {

        // A lighter request whose result is shown until the full image at url arrives.
        val thumbnailRequest = GlideApp.with(view)
            .load(thumbnail)
            .fitCenter()

        // dontAnimate sets the image without a transition, so the thumbnail is swapped for the
        // full image directly.
        GlideApp.with(view)
            .load(url)
            .placeholder(placeholderResId)
            .error(errorResId)
            .fallback(fallbackResId)
            .dontAnimate()
            .fitCenter()
            .thumbnail(thumbnailRequest)  // Show a thumbnail version first
            .into(view)
    }


    override fun preload(url: String) {
        // Fills Glide's caches with no target, tied to the application context so it is not
        // cancelled with any screen.
        GlideApp.with(ContextRegistry.getApplicationContext()).load(url).preload()
    }

    override fun startGifAnimation(view: ImageView) {
        val drawable = view.drawable
        // Drawables that are not GifDrawable are ignored. This includes the static or rounded
        // first frames set by GiftImageViewTarget.
        if (drawable is GifDrawable) {
            // Starts only a stopped animation, so repeated calls leave a running GIF alone.
            if (!drawable.isRunning) {
                drawable.start()
            }
        }
    }

    override fun stopGifAnimation(view: ImageView) {
        val drawable = view.drawable
        if (drawable is GifDrawable) {
            // Has no effect unless the view currently shows a GifDrawable.
            drawable.stop()
        }
    }

    override fun loadImage(
        view: ImageView,
        url: String,
        config: ShpImageLoader.Config,
        listener: IImageLoaderListener?
    ) {
        // Always decodes as a bitmap, so an animated source shows as a still image here.
        GlideApp.with(view).asBitmap().load(url)
            .into(
                BitmapImageViewTarget(
                    view, placeholderDrawableResId,
                    placeholderBackgroundColorResId, config, listener
                )
            )
    }

}
