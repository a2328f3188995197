package com.yahoo.mobile.client.android.monocle.model

/**
 * A video entry of the search result list: a product and the video of it that plays.
 */
data class VideoDd(
    val product: MNCProduct,
    val selectedVideos: MNCVideo
)
