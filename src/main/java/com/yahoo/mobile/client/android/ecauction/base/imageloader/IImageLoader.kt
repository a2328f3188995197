package com.yahoo.mobile.client.android.ecauction.base.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView

/**
 * Loads the images that a UriImageView shows; the app hands its loader in through
 * UriImageView.setClientImageLoader.
 */
interface IImageLoader {

    /**
     * Loads the uri into the view with the view's options (blur, corners, crop), telling the
     * listener how it went.
     */
    fun loadImage(
        uri: String?,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoadingStatusListener<Bitmap>?
    )

    fun loadGifImage(uri: String, imageView: ImageView, listener: IImageLoadingStatusListener<Drawable>?)

    interface IImageLoadingStatusListener<T> {

        fun onLoadStarted()

        fun onLoadFailed(e: Exception?)

        fun onLoadComplete(imageView: ImageView?, resource: T?)
    }
}
