package com.yahoo.mobile.client.android.ecauction.base.imageloader

/**
 * An image to load with the headers its server asks for (cookies, a session id).
 */
data class ImageRequest(
    val url: String,
    val headers: Map<String, String> = emptyMap()
)
