/*
 * Default os, app id and version values placed in the socket URL.
 */
package com.dratemex.video.serverSync.publisher

data class WebSocketConfig @JvmOverloads constructor(
    val vsdkVersion: String = "8.10.7.0",
    val appId: String = "com.dratemex.video.server",
    val os : String = "android",
)
