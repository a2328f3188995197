package com.yahoo.mobile.client.android.ecauction.base.imageloader

import android.widget.ImageView

/**
 * A listener that does nothing, so that a caller overrides only the callbacks it needs.
 */
open class SimpleImageLoadingStatusListener<T> : IImageLoader.IImageLoadingStatusListener<T> {

    override fun onLoadStarted() {}

    override fun onLoadFailed(e: Exception?) {}

    override fun onLoadComplete(imageView: ImageView?, resource: T?) {}
}
