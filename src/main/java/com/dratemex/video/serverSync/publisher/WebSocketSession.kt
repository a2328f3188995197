/*
 * Runs one WebSocket session for the offset publisher. Opening, sending and closing are queued in
 * order on the executor, which is single-threaded by default. OkHttp listener callbacks are posted
 * to the main-thread handler and passed to whatever phase state the publisher holds at that
 * moment. connect opens the socket, and disconnect closes it and shuts the executor down, so later
 * submits are rejected.
 */
package com.dratemex.video.serverSync.publisher

import android.net.TrafficStats
import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.annotation.MainThread
import androidx.annotation.VisibleForTesting

import com.dratemex.video.serverSync.publisher.offsetPublisherStates.IServerSyncOffsetPublisherPhaseState

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

@VisibleForTesting
class WebSocketSession(
    val serverSyncOffsetPublisherImpl: ServerSyncOffsetPublisherImpl,
    val syncSessionId: String,
    val viewerId: String,
    val uuidForXauthHeader : String?,
    val okHttpClient : OkHttpClient,
    val w3ServerUrl : String,
    @VisibleForTesting val executorService: ExecutorService = Executors.newSingleThreadExecutor(),
    val webSocketConnectionOpener: WebSocketConnectionOpener = WebSocketConnectionOpener(
        okHttpClient,
        syncSessionId,
        viewerId,
        uuidForXauthHeader,
        w3ServerUrl
    ),
    @VisibleForTesting val HANDLER: Handler = Handler(Looper.getMainLooper()),
) : WebSocketListener() {

    /**
     * Set on the executor by openNewWebSocketConnection, and replaced on each reconnect.
     */
    var activeSocket: WebSocket? = null

    /**
     * Read fresh inside each posted block, so events go to the state that is current when the
     * block runs.
     */
    @get:MainThread
    private val phaseState: IServerSyncOffsetPublisherPhaseState
        get() = serverSyncOffsetPublisherImpl.currentServerSyncOffsetPublisherState

    @MainThread
    fun connect() {
        TrafficStats.setThreadStatsTag(5555)
        openNewWebSocketConnection()
    }

    @MainThread
    fun disconnect() {
        // The close, with code 1001 (going away), is queued before shutdown, so it still runs
        // after any earlier queued tasks.
        executorService.submit(Runnable {
            activeSocket?.close(1001, null)
        })
        executorService.shutdown()
    }

    @MainThread
    fun openNewWebSocketConnection() {
        executorService.submit(Runnable {
            try {
                // Cancels the previous socket first so only one stays live; if opening throws, the
                // error is only logged and no state callback fires.
                activeSocket?.cancel()
                activeSocket = webSocketConnectionOpener.newWebsocket(this)
            } catch (e: Throwable) {
                onErrorWhileSubmittingTask(e)
            }
        })
    }

    @MainThread
    fun socketSend(payload: String, callback: (Boolean) -> Unit) {
        // The callback runs on the executor thread. True only means a socket existed when send was
        // called.
        executorService.submit(Runnable {
            activeSocket?.also {
                it.send(payload)
                callback(true)
            } ?: callback(false)
        })
    }

    /**
     * Error occurred while trying to open a new socket on the executor; it is only logged on the handler.
     */
    fun onErrorWhileSubmittingTask(error: Throwable) {
        HANDLER.post {
            Log.e(TAG, "onErrorWhileSubmittingTask: $error")
        }
    }

    override fun onFailure(webSocket: WebSocket, e: Throwable, response: Response?) {
        // OkHttp calls these on its own threads; posting moves each state change onto the main
        // thread, where phaseState expects to be read.
        HANDLER.post {
            Log.w(TAG, "onFailure: ${e.message}")
            phaseState.onConnectionFailure()
        }
    }

    override fun onMessage(webSocket: WebSocket, message: String) {
        HANDLER.post {
            Log.d(TAG, "onMessage: $message")
            phaseState.onSyncMessage(message)
        }
    }

    override fun onOpen(webSocket: WebSocket, response: Response) {
        HANDLER.post {
            phaseState.onConnectionOpen()
        }
    }

    companion object {
        private const val TAG = "WebSocketSession"
    }
}
