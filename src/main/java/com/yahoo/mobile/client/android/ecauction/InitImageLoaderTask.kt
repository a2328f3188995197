package com.yahoo.mobile.client.android.ecauction

import com.yahoo.mobile.client.android.ecauction.base.ui.UriImageView

/**
 * Gives every UriImageView of the app the image loader of the environment's config, which
 * AucEnvironment.setup set before the application is created.
 */
object InitImageLoaderTask : () -> Unit {
    override fun invoke() {
        UriImageView.setClientImageLoader(AucEnvironment.config.imageLoader)
    }
}
