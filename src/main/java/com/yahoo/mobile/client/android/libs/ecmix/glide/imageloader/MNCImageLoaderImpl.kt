/*
 * Implements the Monocle image loader with Glide. It loads URLs as bitmaps into an ImageView and
 * reports start, failure and completion to an optional listener. Both methods use the same
 * anonymous BitmapImageViewTarget, and loadBlurredImage adds a blur transform and no animation.
 * While loading or after failure, the view's background becomes the configured colour. On success
 * it is reset to transparent.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView

import androidx.annotation.ColorRes

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment
import com.yahoo.mobile.client.android.monocle.MonocleEnvironment.IMNCImageLoadingStatusListener

import jp.wasabeef.glide.transformations.BlurTransformation

class MNCImageLoaderImpl @JvmOverloads constructor(
        private @ColorRes val placeholderBackgroundColorResId: Int = 0
) : MonocleEnvironment.IMNCImageLoader {

    /**
     * 0 stands for "none", since a valid Android resource id is never 0.
     */
    private fun changeBackgroundColorIfRequired(imageView: ImageView) {
        if (placeholderBackgroundColorResId != 0x0) {
            imageView.setBackgroundResource(placeholderBackgroundColorResId)
        }
    }

    /**
     * radius and sampling go straight to BlurTransformation. dontAnimate shows the blurred bitmap
     * without a transition.
     */
    override fun loadBlurredImage(url: String?, imageView: ImageView, radius: Int, sampling: Int, statusListener: IMNCImageLoadingStatusListener?) {
        GlideApp.with(imageView.context)
                .asBitmap()
                .load(url)
                .transform(BlurTransformation(radius, sampling))
                .dontAnimate()
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // Each callback calls super first, so the target still shows the
                        // placeholder, error drawable or bitmap before the extra work.
                        super.onLoadFailed(errorDrawable)
                        changeBackgroundColorIfRequired(imageView)
                        // The listener always gets null here; Glide's error is not passed on.
                        statusListener?.onLoadFailed(null)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        changeBackgroundColorIfRequired(imageView)
                        statusListener?.onLoadStarted()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        super.onResourceReady(resource, transition)
                        // Clears the placeholder colour so it no longer shows behind the loaded
                        // bitmap.
                        imageView.setBackgroundResource(android.R.color.transparent)
                        // view is the target's ImageView, the same one passed in.
                        statusListener?.onLoadComplete(view as ImageView, resource)
                    }
                })
    }

    /**
     * Same flow as loadBlurredImage but with no transform, so only the module's default options
     * apply.
     */
    override fun loadImage(url: String?, imageView: ImageView, statusListener: IMNCImageLoadingStatusListener?) {
        GlideApp.with(imageView.context)
                .asBitmap()
                .load(url)
                .into(object : BitmapImageViewTarget(imageView) {
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        changeBackgroundColorIfRequired(imageView)
                        statusListener?.onLoadFailed(null)
                    }

                    override fun onLoadStarted(placeholder: Drawable?) {
                        super.onLoadStarted(placeholder)
                        changeBackgroundColorIfRequired(imageView)
                        statusListener?.onLoadStarted()
                    }

                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        super.onResourceReady(resource, transition)
                        imageView.setBackgroundResource(android.R.color.transparent)
                        statusListener?.onLoadComplete(view as ImageView, resource)
                    }
                })
    }
}
