package com.yahoo.mobile.client.android.mbox.listener

import android.widget.ImageView

/**
 * Loads the messages' images; the host app provides it. A null url leaves the view as it is.
 */
interface MboxImageLoader {
    fun loadImage(url: String?, imageView: ImageView)

    fun loadRoundedImage(url: String?, imageView: ImageView)
}
