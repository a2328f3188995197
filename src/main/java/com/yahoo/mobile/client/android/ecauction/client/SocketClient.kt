/*
 * Wraps an OkHttp web socket used for chat rooms, turning its callbacks into an RxJava connect
 * stream and passing messages on to an OnSocketListener. connect() installs an OnConnectedListener
 * and calls doConnect; OkHttp's onOpen then marks the client connected, rejoins every remembered
 * room and starts a TickHandler timer. Each incoming message restarts that timer, so silence for
 * unresponsiveTimeoutSeconds cancels the socket. roomIds, socketStatus and isOnDemandDisconnected
 * are shared between caller methods and OkHttp callbacks, and every close or failure checks the
 * on-demand flag to decide whether to report an unexpected drop. Build instances with Builder,
 * then subscribe to connect before joining rooms or sending.
 */
package com.yahoo.mobile.client.android.ecauction.client

import androidx.annotation.StringDef

import com.yahoo.mobile.client.android.ecauction.base.extension.StringUtils
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.SocketChatRoomAction
import com.yahoo.mobile.client.android.ecauction.models.SocketKeepAliveMessages
import com.yahoo.mobile.client.android.ecauction.util.ErrorHandleUtils
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment
import com.yahoo.mobile.client.share.logging.Log
import com.yahoo.mobile.client.share.util.UiThreadUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

import okio.ByteString

import org.json.JSONException
import org.json.JSONObject

class SocketClient private constructor() : WebSocketListener() {

    private var url: String? = null
    private var socketListener: OnSocketListener? = null
    internal var connectListener: OnConnectedListener? = null
    internal var ticker: TickHandler? = null
    /**
     * Set by disconnect() and read by checkIsOnDemandDisconnect when OkHttp reports a close or
     * failure; true means the close was requested here, so no unexpected-drop failure is reported.
     */
    private var isOnDemandDisconnected = false
    private var webSocket: WebSocket? = null
    /**
     * Rooms to rejoin whenever the socket opens; kept across clearSocketResource, so a later
     * connect rejoins them.
     */
    internal val roomIds: MutableSet<String> = Collections.synchronizedSet(HashSet())
    private var readTimeoutSeconds: Long = 10
    /**
     * Seconds with no incoming message before TickHandler fires onUnresponsive.
     */
    internal var unresponsiveTimeoutSeconds: Long = 150
    /**
     * Moves from open (handshake accepted) to connect (listener onOpen done) and back to
     * disconnect when resources are cleared; onHandleMessage dispatches on it.
     */
    internal var socketStatus: String = SOCKET_STATUS_DISCONNECT
    /**
     * Set by every track call and cleared on open; an unexpected close reports
     * TRACK_ERROR_UNKNOWN_RECONNECT only when an issue was already tracked since the last open.
     */
    internal var isGetTrackIssue = false

    /**
     * Defaults match the client's own fields (10 s read timeout, 150 s unresponsive timeout); the
     * listener is optional, since every call to it is null-safe.
     */
    class Builder(private val connectUrl: String) {
        private var listener: OnSocketListener? = null
        private var readTimeoutSeconds: Long = 10
        private var unresponsiveTimeoutSeconds: Long = 150


        fun setListener(listener: OnSocketListener): Builder {
            this.listener = listener
            return this
        }

        fun setReadTimeoutSeconds(readTimeoutSeconds: Long): Builder {
            this.readTimeoutSeconds = readTimeoutSeconds
            return this
        }

        fun setUnresponsiveTimeoutSeconds(unresponsiveTimeoutSeconds: Int): Builder {
            this.unresponsiveTimeoutSeconds = unresponsiveTimeoutSeconds.toLong()
            return this
        }

        fun build(): SocketClient {
            val client = SocketClient()
            client.url = connectUrl
            client.socketListener = listener
            client.readTimeoutSeconds = readTimeoutSeconds
            client.unresponsiveTimeoutSeconds = unresponsiveTimeoutSeconds
            return client
        }
    }

    companion object {
        private const val TRACK_MSG = "socketTrack"
        private const val TRACK_ERROR_ON_FAIL = "1000"             // Sent from "onFailure"
        private const val TRACK_ERROR_UNKNOWN_RECONNECT = "1001"   // Sent when the disconnect was not on demand
        private const val TRACK_ERROR_UNRESPONSIVE = "1002"        // Sent when the server does not respond in time
        private const val TRACK_ERROR_INIT_FAIL = "1003"

        private const val SOCKET_STATUS_OPEN = "open"
        const val SOCKET_STATUS_CONNECT = "connect"
        private const val SOCKET_STATUS_DISCONNECT = "disconnect"

        const val SOCKET_ACTION_SEND_MESSAGE = "sendMessage"
        private const val SOCKET_ACTION_JOIN = "join"
        private const val SOCKET_ACTION_LEAVE = "leave"
        /**
         * The normal-closure status code of the WebSocket protocol, used both for closes started
         * here and for replies in onClosing.
         */
        private const val SOCKET_STATE_NORMAL_CLOSE = 1000

        private const val TAG = "SocketClient"

    }


    @StringDef(SOCKET_ACTION_SEND_MESSAGE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class SocketAction

    @StringDef(TRACK_ERROR_ON_FAIL, TRACK_ERROR_UNKNOWN_RECONNECT, TRACK_ERROR_UNRESPONSIVE, TRACK_ERROR_INIT_FAIL)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class SocketTrack

    @StringDef(SOCKET_STATUS_OPEN, SOCKET_STATUS_CONNECT, SOCKET_STATUS_DISCONNECT)
    @Retention(AnnotationRetention.SOURCE)
    private annotation class SocketStatus


    /**
     * Builds the request with the account's current cookies and opens a new socket with this
     * object as its listener; when called from connect it runs on an io scheduler thread.
     */
    internal fun doConnect() {

        socketListener?.onDebugMsg("SocketClient --> doConnect")

        // Closing the old socket goes through disconnect(); later callbacks from a socket that is
        // no longer current are ignored. The flag is then cleared so that an unexpected close of
        // the new socket is reported.
        if (webSocket != null) {
            disconnect()
            isOnDemandDisconnected = false
        }

        // url is always set by Builder, so the non-null assertion holds for built instances.
        val request = Request.Builder()
                .url(url!!)
                .addHeader("Cookie", ECAccountManager.getInstance().cookies)
                .build()


        try {
            val okHttpClient = OkHttpClient().newBuilder()
                    .readTimeout(readTimeoutSeconds, TimeUnit.SECONDS).build()

            // newWebSocket returns at once; the handshake result arrives later through onOpen or
            // onFailure.
            webSocket = okHttpClient.newWebSocket(request, this)
            // ExecutorService.shutdown still runs tasks already submitted but accepts no new ones.
            okHttpClient.dispatcher.executorService.shutdown()
        } catch (e: Exception) {
            // Errors from building the client or starting the socket reach connect's emitter
            // through onInitFailure, which also clears state.
            connectListener?.onInitFailure(Throwable(e.toString()))
        }

    }

    /**
     * Marks the close as on-demand before closing, so the later onClosed is treated as expected;
     * the logged result is false when there is no socket.
     */
    private fun disconnect() {

        Log.d(TAG, "SocketClient --> on call disconnect")
        isOnDemandDisconnected = true

        val isCloseSucceed = webSocket?.close(SOCKET_STATE_NORMAL_CLOSE, SOCKET_STATUS_DISCONNECT) ?: false

        socketListener?.onDebugMsg("SocketClient --> disconnect: $isCloseSucceed")

    }

    /**
     * Drops connectListener so a later OkHttp onOpen reaches nothing, stops the timer and forgets
     * the socket, so callbacks from the old socket then fail the identity checks in onClosed and
     * onFailure.
     */
    internal fun clearSocketResource() {
        socketStatus = SOCKET_STATUS_DISCONNECT
        if (connectListener != null) {
            connectListener = null
        }
        ticker?.stop()
        if (webSocket != null) {
            webSocket = null
        }
    }

    /**
     * Flow -> if getting track, send splunk and set isGetTrackIssue
     *         When connect success(call onOpen), reset isGetTrackIssue
     */
    private fun track(@SocketTrack code: String, trackDetail: JSONObject = JSONObject()) {
        // The current rooms are attached to every track event as a string.
        isGetTrackIssue = true
        ErrorHandleUtils.sendSplunkTrack(TRACK_MSG, code, roomIds.toString(), trackDetail)
    }

    /**
     * Cold observable: nothing connects until subscription, and each subscription installs a new
     * connectListener and opens a new socket. It emits "connect" once and completes on open; it
     * errors only on init failure, because a later unresponsive timeout goes to socketListener
     * instead.
     */
    fun connect(): Observable<String> {


        val observable = Observable.create<String> { asyncEmitter ->
            connectListener = object : OnConnectedListener {

                override fun onOpen() {
                    socketStatus = SOCKET_STATUS_CONNECT
                    isGetTrackIssue = false // When socket open, reset isGetTrackIssue
                    asyncEmitter.onNext(SOCKET_STATUS_CONNECT)

                    if (roomIds.isNotEmpty()) {
                        // A copy is taken under the set's lock because joinSocketRoom adds to the
                        // same set while this loop runs; re-adding an existing id changes nothing.
                        for (s in synchronized(roomIds) { roomIds.toList() }) {
                            s?.let {
                                joinSocketRoom(it)
                            }
                        }
                    }
                    // The ticker is created once and reused; resume replaces any running timer.
                    val t = ticker ?: TickHandler().also { ticker = it }
                    t.resume(unresponsiveTimeoutSeconds, connectListener)
                    asyncEmitter.onComplete()
                }

                // Runs on the main thread from TickHandler; the socket is cancelled rather than
                // closed, so no closing handshake is sent.
                override fun onUnresponsive() {
                    track(TRACK_ERROR_UNRESPONSIVE)
                    socketListener?.onFailure(Throwable(TRACK_ERROR_UNRESPONSIVE))
                    webSocket?.cancel()
                    clearSocketResource()
                }

                // A null throwable skips the emitter but still clears state.
                override fun onInitFailure(t: Throwable?) {
                    if (t != null) {
                        asyncEmitter.onError(t)
                    }
                    this@SocketClient.clearSocketResource()
                }
            }
            doConnect()
        }.subscribeOn(Schedulers.io())

        return observable
    }

    /**
     * True only after the listener's onOpen has run, not as soon as the handshake is accepted.
     */
    val isConnected: Boolean
        get() {
            return SOCKET_STATUS_CONNECT == socketStatus
        }

    // Allows to join another socket room in an existing web socket.
    fun joinSocketRoom(roomId: String) {

        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            socketListener?.onDebugMsg("open socket : the room id is $roomId")
        }

        val jsonRequest = SocketChatRoomAction(action = SOCKET_ACTION_JOIN, roomId = roomId)
        val message = StringUtils.toJson(jsonRequest)

        // For example, joinSocketRoom("A") before any socket exists sends nothing, because send
        // does nothing without a socket, but onOpen later sends the join for "A".
        roomIds.add(roomId) // set room id first, and will reconnect

        if (!message.isNullOrBlank()) {
            send(message)
        }
    }


    fun leaveSocketRoom(roomId: String) {
        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            socketListener?.onDebugMsg("leave socket : the room id is $roomId")
        }

        val jsonRequest = SocketChatRoomAction(action = SOCKET_ACTION_LEAVE, roomId = roomId)

        val message = StringUtils.toJson(jsonRequest)

        // The room is removed only when the leave message serialized; leaving the last room closes
        // the socket on demand.
        if (!message.isNullOrBlank()) {
            send(message)
            roomIds.remove(roomId)
            if (roomIds.isEmpty()) {
                disconnect()
            }
        }
    }

    /**
     * Return boolean means the disconnect is triggered by ECAuction(true) or not(false)
     */
    private fun checkIsOnDemandDisconnect(): Boolean {

        // For example, a server-side close with no disconnect() call leaves the flag false, so
        // listeners get onFailure("1001"), state is cleared, and onClosed then returns before
        // onDisconnected.
        var isOnDemand = isOnDemandDisconnected

        if (!isOnDemand) {
            if (isGetTrackIssue) {
                track(TRACK_ERROR_UNKNOWN_RECONNECT)
            }
            socketListener?.onFailure(Throwable(TRACK_ERROR_UNKNOWN_RECONNECT))
            clearSocketResource()
        }

        socketListener?.onDebugMsg("SocketClient --> checkIsOnDemandDisconnect: $isOnDemand")

        return isOnDemand
    }

    /**
     * Does nothing while no socket is held; OkHttp's boolean result from send is discarded.
     */
    fun send(content: String) {
        webSocket?.send(content)
    }

    /**
     * A message arriving while disconnected makes this client close the socket on demand; in the
     * open state, before the listener's onOpen runs, messages are only logged.
     */
    private fun onHandleMessage(msg: String) {
        when (socketStatus) {
            SOCKET_STATUS_DISCONNECT -> disconnect()
            SOCKET_STATUS_CONNECT -> {

                UiThreadUtils.runOnUiThread { // Called by OkHttp library

                    // Reset connect
                    ticker?.resume(unresponsiveTimeoutSeconds, connectListener)

                    // the message is not reserved message and server is responsive.
                    val keepAliveMessages = ECDataModel.parseArgument(msg, SocketKeepAliveMessages::class.java)
                    if (keepAliveMessages != null && keepAliveMessages.isKeepAlive) {
                        return@runOnUiThread // This is socket keep alive, do nothing
                    }
                    socketListener?.onMessage(msg)
                }
            }
            else -> Log.d(TAG, "SocketClient --> no status " + msg)
        }

        // Runs straight away on the calling thread, not inside the UI-thread block above.
        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            socketListener?.onDebugMsg("onHandleMessage : [" + "mSocketStatus: " + socketStatus
                    + " ], [" + "msg: " + msg + "]")
        }
    }

    internal interface OnConnectedListener {
        fun onOpen()
        fun onUnresponsive()
        fun onInitFailure(t: Throwable?)
    }

    /**
     * One-shot timer: after it fires once, it stays idle until resume is called again.
     */
    internal class TickHandler {
        private var disposable: Disposable? = null
        private var onConnectedListener: OnConnectedListener? = null

        fun resume(time: Long, onConnectedListener: OnConnectedListener?) {
            stop()
            this.onConnectedListener = onConnectedListener
            // Observable.timer emits once after the given seconds, and observeOn moves the
            // callback to the main thread.
            disposable = Observable.timer(time, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {
                        this.onConnectedListener?.onUnresponsive()
                    })
        }

        /**
         * Calling it with no timer running does nothing; it also drops the listener so a disposed
         * timer has nothing to call.
         */
        fun stop() {
            disposable?.dispose()
            disposable = null
            onConnectedListener = null
        }
    }

    /**
     * Invoked when a binary (type `0x2`) message has been received.
     */
    override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
        // Binary frames are turned into hex text, so listeners and keep-alive parsing see a hex
        // string rather than raw bytes.
        onHandleMessage(bytes.hex())
    }

    /**
     * Invoked when a text (type `0x1`) message has been received.
     */
    override fun onMessage(webSocket: WebSocket, text: String) {
        onHandleMessage(text)
    }

    /**
     * Invoked when both peers have indicated that no more messages will be transmitted and the
     * connection has been successfully released. No further calls to this listener will be made.
     */
    override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
        Log.d(TAG, "SocketClient --> onClosed " + code)
        // Callbacks from a replaced or cleared socket are ignored.
        if (webSocket !== this.webSocket) {
            return
        }
        // Unexpected closes are reported as failures inside the check, so only on-demand closes
        // reach onDisconnected.
        if (!checkIsOnDemandDisconnect()) {
            return
        }
        socketListener?.onDisconnected(code, reason)
        // After an on-demand close this client makes no more listener calls; only Builder sets the
        // listener, so a later connect also has none.
        socketListener = null
        clearSocketResource()
    }

    /**
     * Invoked when a web socket has been accepted by the remote peer and may begin transmitting
     * messages.
     */
    override fun onOpen(webSocket: WebSocket, response: Response) {
        // Intermediate state; connectListener.onOpen promotes it to connect, and with no
        // connectListener the status stays open.
        socketStatus = SOCKET_STATUS_OPEN
        connectListener?.onOpen()
    }

    /**
     * Invoked when a web socket has been closed due to an error reading from or writing to the
     * network.
     */
    override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
        Log.e(TAG, "SocketClient --> onFailure : [$t], response : [$response]")
        if (webSocket !== this.webSocket) {
            return
        }

        if (ECSuperEnvironment.getBuildType().isNotRelease) {
            socketListener?.onDebugMsg("onFailure : [$t], response : [$response]")
        }

        var trackDetail = JSONObject()
        try {
            trackDetail = trackDetail.put("throwable", t.toString())
            if (response != null) {
                trackDetail = trackDetail.put("response", response.toString())
            }
        } catch (jsonE: JSONException) {
        }
        track(TRACK_ERROR_ON_FAIL, ErrorHandleUtils.getTrackData(TAG, trackDetail))

        // The result is not used here: after an on-demand disconnect the failure is only tracked,
        // otherwise listeners also get onFailure("1001").
        checkIsOnDemandDisconnect()
    }

    /**
     * Invoked when the peer has indicated that no more incoming messages will be transmitted.
     */
    override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
        Log.d(TAG, "SocketClient --> onClosing")
        // Replying to the peer's close completes the closing handshake, after which OkHttp calls
        // onClosed.
        webSocket.close(SOCKET_STATE_NORMAL_CLOSE, null)
    }

    /**
     * onFailure receives Throwables whose message is a track code, such as "1001" for an
     * unexpected drop or "1002" for a timeout; onMessage is called on the UI thread.
     */
    interface OnSocketListener {
        fun onMessage(msg: String?)
        fun onDisconnected(code: Int, reason: String?)
        fun onFailure(t: Throwable?)
        fun onDebugMsg(msg: String)
    }


}
