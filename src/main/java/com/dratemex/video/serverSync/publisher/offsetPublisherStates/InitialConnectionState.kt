/*
 * Handles events before the first connection outcome. An open moves the publisher to the
 * client-server sync state, and a failure moves it to the connection-failure state. Sync messages
 * are passed to the publisher unchanged. A retry request counts as illegal.
 */
package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl

/**
 * The initial connection state is, well, to yield the initial connection.
 */

class InitialConnectionState constructor(override val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl)
    : IServerSyncOffsetPublisherPhaseState {

    override fun onConnectionOpen() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.changeToClientServerSyncState()
    }

    override fun onConnectionFailure() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.changeToSyncConnectionFailureState()
    }

    override fun onSyncMessage(message: String) {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.onSyncMessageReceived(message)
    }

    /**
     * Sends are allowed before the open arrives and go straight to the current session. When there
     * is no session, the payload is dropped and the callback is never called.
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        serverSyncOffsetPublisherImpl.webSocketSession?.socketSend(payload, callback)
    }

    override fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry) {
        serverSyncOffsetPublisherImpl.changeToIllegalState()
    }
}
