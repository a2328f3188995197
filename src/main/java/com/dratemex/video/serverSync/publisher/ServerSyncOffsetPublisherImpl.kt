/*
 * Manages one sync WebSocket session and hands sending and retry behaviour to a swappable phase
 * state object. It starts in the initial connection state; the change methods swap in a new state
 * from the factory, and the two failure transitions also ask the new state to start a backoff
 * retry. connectWebSocket builds and connects a session. A received sync message resets the retry
 * count and tells the listener to switch to client-server sync before passing the raw message on.
 * disconnect stops retries first, then closes the session.
 */
package com.dratemex.video.serverSync.publisher

import android.os.Looper
import androidx.annotation.MainThread
import com.dratemex.video.serverSync.publisher.offsetPublisherStates.IServerSyncOffsetPublisherPhaseState
import okhttp3.OkHttpClient

class ServerSyncOffsetPublisherImpl(
    val syncSessionId: String,
    val viewerId: String,
    val serverSyncOffsetlistener: ServerSyncOffsetListener,
    val okHttpClient: OkHttpClient,
    val w3ServerUrl: String,
    val serverSyncOffsetPublisherStateFactory: ServerSyncOffsetPublisherStateFactory = ServerSyncOffsetPublisherStateFactory(),
    val randomizedExponentialBackoffRetry: RandomizedExponentialBackoffRetry = RandomizedExponentialBackoffRetry()
) : ServerSyncOffsetPublisher {

    var webSocketSession: WebSocketSession? = null
    var currentServerSyncOffsetPublisherState: IServerSyncOffsetPublisherPhaseState =
        serverSyncOffsetPublisherStateFactory.createInitialConnectionState(this)

    /**
     * Throws instead of returning false, so a true result only confirms that the caller is on the
     * main Looper.
     */
    fun assertMainThread() : Boolean{
        if(Looper.myLooper() != Looper.getMainLooper()){
            throw RuntimeException("not on main thread")
        }

        return true
    }

    fun changeToSyncConnectionFailureState() {
        currentServerSyncOffsetPublisherState =
            serverSyncOffsetPublisherStateFactory.createSyncConnectionTimeoutFailureState(this)
        // The new state decides how the retry helper is used, so it must be assigned before the
        // retry starts.
        startExponentialRetry()
    }

    fun changeToClientServerSyncState() {
        currentServerSyncOffsetPublisherState = serverSyncOffsetPublisherStateFactory.createClientServerSyncState(this)
    }

    fun changeToSyncFailureMemorizeOffsetState() {
        currentServerSyncOffsetPublisherState =
            serverSyncOffsetPublisherStateFactory.createSyncFailureUseMemorizedOffsetState(this)
        startExponentialRetry()
    }

    fun changeToIllegalState() {
        currentServerSyncOffsetPublisherState = serverSyncOffsetPublisherStateFactory.createIllegalState(this)
    }

    fun startExponentialRetry() {
        currentServerSyncOffsetPublisherState.startExponentialRetry(randomizedExponentialBackoffRetry)
    }

    override fun connectWebSocket(videoUuid: String?) {
        val session = WebSocketSession(
            serverSyncOffsetPublisherImpl = this,
            syncSessionId = this.syncSessionId,
            viewerId = this.viewerId,
            uuidForXauthHeader = videoUuid,
            okHttpClient = okHttpClient,
            w3ServerUrl = w3ServerUrl
        )
        // connect runs before the field is assigned, so code reading webSocketSession during
        // connect still sees the previous session or null.
        session.connect()
        webSocketSession = session
    }

    override fun disconnect() {
        randomizedExponentialBackoffRetry.disconnect()
        webSocketSession?.disconnect()
    }

    override fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        currentServerSyncOffsetPublisherState.socketSend(payload, callback)
    }

    @MainThread
    override fun onSyncMessageReceived(message: String) {
        // After this reset the next failure waits 0..2 seconds again.
        randomizedExponentialBackoffRetry.resetCurrentRetryAttempt()
        serverSyncOffsetlistener.onSyncMessageReceivedSwitchToClientServerSync()
        serverSyncOffsetlistener.onTargetOffsetReceived(message)
    }

    interface ServerSyncOffsetListener {
        fun onTargetOffsetReceived(response: String)
        fun onSyncMessageReceivedSwitchToClientServerSync()
    }
}
