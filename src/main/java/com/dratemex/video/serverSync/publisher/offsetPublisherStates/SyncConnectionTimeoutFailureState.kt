package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import android.util.Log
import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import com.dratemex.video.serverSync.publisher.WebSocketSession

/**
 * A SyncConnectionTimeoutFailureState is a temporary state, pending another method to obtain some sync functionality.
 * It is the state in which we could not establish a web socket connection and can fall back onto some failure
 * handling methods (probably instigated by the caller)
 */

class SyncConnectionTimeoutFailureState constructor(override val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl):
    IServerSyncOffsetPublisherPhaseState {

    companion object {
        private const val TAG = "ConnectionFailureState"
    }

    override fun onConnectionOpen() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.changeToClientServerSyncState()
    }

    /**
     * A further failure while in this state starts the backoff retry instead of changing state.
     */
    override fun onConnectionFailure() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.startExponentialRetry()
    }

    override fun onSyncMessage(message: String) {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.onSyncMessageReceived(message)
    }

    /**
     * Sends are refused with false until a reopened connection moves back to
     * ClientServerSyncState.
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        Log.d(TAG, "socketSend: not allowed")
        callback(false)
    }

    /**
     * Read from the publisher on every access, so the retry sees the current session, which may be
     * null.
     */
    val websocketSession: WebSocketSession? get() = serverSyncOffsetPublisherImpl.webSocketSession

    /**
     * Reports the failed attempt to the retry helper together with that session.
     */
    override fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry) {
        randomizedExponentialBackoffRetry.onExponentialRetryFailure(websocketSession)
    }
}
