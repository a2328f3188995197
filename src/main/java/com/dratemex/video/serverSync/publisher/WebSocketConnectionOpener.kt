/*
 * Builds a single OkHttp request at construction from the server URL, the session and viewer ids,
 * the WebSocketConfig values and the video id. Every later call opens a fresh socket with that
 * same request and the caller's listener.
 */
package com.dratemex.video.serverSync.publisher

import androidx.annotation.VisibleForTesting

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@VisibleForTesting
class WebSocketConnectionOpener (
    val okHttpClient : OkHttpClient,
    val syncSessionId: String,
    val viewerId: String,
    val uuidForXauthHeader : String?,
    val w3ServerUrl : String,
    val webSocketConfig: WebSocketConfig = WebSocketConfig(),
    val request: Request = Request.Builder()
        .url(

            """$w3ServerUrl
            |$syncSessionId/$viewerId
            |?os=${webSocketConfig.os}
            |&appId=${webSocketConfig.appId}
            |&appVer=${webSocketConfig.vsdkVersion}
            |&videoId=$uuidForXauthHeader""".trimMargin("|")

        ).build(),
) {

    /**
     * Each call reuses the stored request, so every socket targets the same URL; OkHttp connects
     * asynchronously and reports through the listener.
     */
    fun newWebsocket(webSocketListener: WebSocketListener): WebSocket {
        return okHttpClient.newWebSocket(request, webSocketListener)
    }

    companion object
}
