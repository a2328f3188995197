/*
 * Handles the publisher's events once a connection has opened. Each event handler first calls
 * assertMainThread on the owning publisher, then either passes the event on or asks the publisher
 * to switch states. The session and the current state belong to the publisher, so this object
 * holds nothing but its reference to it. A connection failure leads to the memorize-offset failure
 * state, and a retry request leads to the illegal state.
 */
package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import android.util.Log
import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl

/**
 * The ClientServerSyncState is the finish state of a successful run through.
 */
class ClientServerSyncState constructor(override val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl):
    IServerSyncOffsetPublisherPhaseState {

    companion object {
        private const val TAG = "ClientServerSyncState"
    }

    override fun onConnectionOpen() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        // Already opened fine.  Stay sane, continue sane.
        Log.d(TAG, "onConnectionOpen: remains in the same state and waits for the server's response")
    }

    /**
     * Before any open, InitialConnectionState sends a failure to the connection-failure state. A
     * drop at this point goes to the memorize-offset path instead.
     */
    override fun onConnectionFailure() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.changeToSyncFailureMemorizeOffsetState()
    }

    override fun onSyncMessage(message: String) {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.onSyncMessageReceived(message)
    }

    /**
     * Unlike the event handlers, this does not check the main thread. When the publisher has no
     * session, the payload is dropped and the callback is never called.
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        val socketSession = serverSyncOffsetPublisherImpl.webSocketSession
        socketSession?.socketSend(payload) { callback(it) }
    }

    /**
     * Only the failure states run a retry, so a retry request here counts as an illegal
     * transition.
     */
    override fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry) {
        serverSyncOffsetPublisherImpl.changeToIllegalState()
    }
}
