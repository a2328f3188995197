/*
 * Holds the publisher after sync has failed, and refuses sends until a connection opens again. An
 * open returns the publisher to the client-server sync state, and each further failure asks the
 * publisher to start its exponential retry. Sync messages that still arrive are passed on as
 * usual.
 */
package com.dratemex.video.serverSync.publisher.offsetPublisherStates

import android.util.Log
import com.dratemex.video.serverSync.publisher.RandomizedExponentialBackoffRetry
import com.dratemex.video.serverSync.publisher.ServerSyncOffsetPublisherImpl
import com.dratemex.video.serverSync.publisher.WebSocketSession

/**
 * A SyncFailureUseMemorizedOffsetState is a temporary state, pending another method to obtain some sync functionality.
 */

class SyncFailureUseMemorizedOffsetState constructor(override val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl):
    IServerSyncOffsetPublisherPhaseState {

    companion object {
        private const val TAG = "UseMemorizedOffsetState"
    }

    override fun onConnectionOpen() {
        serverSyncOffsetPublisherImpl.assertMainThread()
        serverSyncOffsetPublisherImpl.changeToClientServerSyncState()
    }

    /**
     * A repeated failure does not change the state; each one asks the publisher to retry again.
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
     * Fails at once with false and never touches the session.
     */
    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        Log.d(TAG, "socketSend: not allowed")
        callback(false)
    }

    /**
     * Read on every access, so it gives whatever session the publisher holds at that moment, which
     * may be null.
     */
    val websocketSession: WebSocketSession? get() = serverSyncOffsetPublisherImpl.webSocketSession

    /**
     * Passes the current session, possibly null, to the retry helper's failure handler without
     * changing state.
     */
    override fun startExponentialRetry(randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry) {
        randomizedExponentialBackoffRetry.onExponentialRetryFailure(websocketSession)
    }
}
