package com.yahoo.mobile.client.android.ecauction.base.imageloader

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView
import java.io.File

/**
 * The auction's image loader (AucEnvironment.Config.imageLoader): besides what a UriImageView
 * loads, images with request headers, bitmaps with no view, files, and the slide show's images.
 */
interface AucImageLoader : IImageLoader {

    fun load(
        url: String?,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoader.IImageLoadingStatusListener<Bitmap>?
    )

    /**
     * Shows a bitmap that is already loaded with the options of config.
     */
    fun load(
        bitmap: Bitmap,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoader.IImageLoadingStatusListener<Bitmap>?
    )

    fun load(
        imageRequest: ImageRequest,
        imageView: ImageView,
        config: UriImageView.Config?,
        listener: IImageLoader.IImageLoadingStatusListener<Drawable>?
    )

    /**
     * Loads the bitmap alone, for a notification, say.
     */
    fun load(url: String, listener: IImageLoader.IImageLoadingStatusListener<Bitmap>)

    fun loadImageAsFile(url: String, listener: IImageLoader.IImageLoadingStatusListener<File>)

    /**
     * A slide show's image, given up when it takes longer than timeoutMillis.
     */
    fun loadSlideImage(url: String?, imageView: ImageView, timeoutMillis: Int)
}
