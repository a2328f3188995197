/*
 * Loads images for the tripledots TDSImageLoader interface as bitmaps into an ImageView through
 * the app's Glide API. loadImage builds a Glide BitmapImageViewTarget with createImageTarget. That
 * target passes the start, failure and completion stages on to an optional StatusListener. When
 * the image is ready, it may replace the bitmap with a rounded version.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.tripledots.TDSImageLoader

class TDSImageLoaderImpl : TDSImageLoader {

    private fun createImageTarget(
        imageView: ImageView,
        config: TDSImageLoader.Config?,
        listener: TDSImageLoader.StatusListener?
    ): BitmapImageViewTarget {
        // Each override calls super first, so Glide's own view handling runs before the listener
        // hears about the stage.
        return object : BitmapImageViewTarget(imageView) {

            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                listener?.onLoadStarted()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                // No error detail is passed on: the listener always receives null.
                listener?.onLoadFailed(null)
            }

            override fun onResourceReady(
                resource: Bitmap,
                transition: Transition<in Bitmap>?
            ) {
                super.onResourceReady(resource, transition)

                // A null config gives a radius of 0, so the plain bitmap that super already placed
                // in the view stays.
                val configCornderRadius = if (config != null) {
                    config.roundedCornerRadius
                } else {
                    0
                }

                // With a radius of, say, 12, the bitmap super just set is replaced by a rounded
                // drawable with 12f corners.
                if (configCornderRadius > 0) {
                    val drawable = RoundedBitmapDrawableFactory.create(imageView.resources, resource)
                    drawable.cornerRadius = configCornderRadius.toFloat()
                    imageView.setImageDrawable(drawable)
                }

                // The listener gets the original bitmap, even when the view shows the rounded
                // drawable.
                listener?.onLoadComplete(imageView, resource)
            }
        }
    }

    override fun loadImage(
        url: String?,
        imageView: ImageView,
        config: TDSImageLoader.Config?,
        listener: TDSImageLoader.StatusListener?
    ) {
        // dontAnimate drops the transition, so the bitmap appears directly.
        GlideApp.with(imageView).asBitmap().load(url).dontAnimate()
            .into(createImageTarget(imageView, config, listener))
    }
}
