/*
 * Implements the Mbox image loader with Glide, loading bitmaps straight into the ImageView.
 * loadRoundedImage crops the bitmap to a circle.
 */
package com.yahoo.mobile.client.android.libs.ecmix.glide.imageloader

import android.widget.ImageView

import com.yahoo.mobile.client.android.libs.ecmix.glide.GlideApp
import com.yahoo.mobile.client.android.mbox.listener.MboxImageLoader

class MboxImageLoaderImpl : MboxImageLoader {

    override fun loadImage(url: String?, imageView: ImageView) {
        // A null URL returns at once without clearing the view, so a reused ImageView keeps its
        // previous image.
        if (url == null) { return }

        GlideApp.with(imageView)
                .asBitmap()
                .load(url)
                .into(imageView)
    }

    override fun loadRoundedImage(url: String?, imageView: ImageView) {
        if (url == null) { return }

        GlideApp.with(imageView)
                .asBitmap()
                .load(url)
                .circleCrop()
                .into(imageView)
    }
}
