package com.dratemex.video.serverSync.publisher

/**
 * Wrapper for publisher. Sends sync message to subscribers
 * */
interface ServerSyncOffsetPublisher {

    /**
     * The subscriber is responsible for passing in the target message when it is received
     * */
    fun onSyncMessageReceived(message: String)

    /**
     * Connect to publish url
     */
    fun connectWebSocket(videoUuid: String?)

    /**
     * Disconnect from the websocket
     */
    fun disconnect()

    /**
     * send message to w3server client is connected to
     * */
    fun socketSend(payload: String, callback: (Boolean) -> Unit)
}
