/*
 * Keeps one shared websocket client for live chat rooms, connects it with limited retries, and
 * routes incoming messages to a listener for each room. joinSocketRoom builds the client from a
 * YQL-configured URL when none exists, waits on checkConnection, then sends the join and records
 * the listener with a not-joined status. onMessage marks the room joined when the server confirms
 * it, and dispatches live messages by chat room id. onDisconnected drops the client and the cached
 * connection check, so the next join builds a fresh client.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager

import com.yahoo.mobile.client.android.ecauction.client.SocketClient
import com.yahoo.mobile.client.android.ecauction.exception.ApiRequestException
import com.yahoo.mobile.client.android.ecauction.exception.ImRegistrationException
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel
import com.yahoo.mobile.client.android.ecauction.models.SocketJoinResponse
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessages
import com.yahoo.mobile.client.share.ecyql.YQLConfig
import com.yahoo.mobile.client.share.logging.Log

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

import kotlin.jvm.JvmStatic

object SocketManager : SocketClient.OnSocketListener {

    private val TAG = SocketManager::class.java.simpleName

    /**
     * Statement key looked up in the YQL config to build the socket URL.
     */
    private const val SOCKET_URL_CHAT = "ws_live_messages"

    /**
     * Number of retries allowed after the first failed connect; once the count goes above this,
     * the retry predicate gives up.
     */
    private const val RETRY_MAXIMUM_COUNTS = 2
    private const val RETRY_DELAY_BASE_TIME = 200L

    internal var mSocketClient: SocketClient? = null
    /**
     * Starts false; connect() pushes true on success, onFailure pushes false, and checkConnection
     * reads the latest value.
     */
    internal val mConnectionSubject: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Cached by checkConnection and cleared in onDisconnected; joinSocketRoom returns it for rooms
     * that are already joined.
     */
    private var mCheckConnection: Completable? = null

    /**
     * Map maintains a room observer map.
     * The key of Map is room id, and the value is SocketListener.
     *
     * e.g. mRoomsListenerMap["221122"] = socketListener
     */
    private val mRoomsListenerMap: HashMap<String, SocketListener> = HashMap()

    /**
     * Map Maintain a room's status map.
     * It should keep synchronized with mRoomsListenerMap by dropping off the mapping pair when
     * we dispose it from mRoomsListenerMap.
     */
    private val mRoomsStatusMap: HashMap<String, RoomStatus> = HashMap()

    /**
     * Receives the live messages routed to one room and the debug text broadcast to every room.
     */
    interface SocketListener {
        fun onSocketConnectFail()
        fun onSocketReceiveMessage(msgData: SocketLiveMessage)
        fun onDebugMsg(msg: String)
    }

    /**
     * Broadcasts to every registered room listener; onMessage also uses it to report a confirmed
     * join.
     */
    override fun onDebugMsg(msg: String) {
        for ((_, listener) in mRoomsListenerMap) {
            listener.onDebugMsg(msg)
        }
    }

    /**
     * Completes at once if the client is already connected, subscribes to the client's connect
     * stream otherwise, and errors when there is no client; only the status string "connect"
     * counts as success.
     */
    private fun connect(): Completable {
        return Completable.create { emitter->
            if (mSocketClient != null && mSocketClient!!.isConnected) {
                // already connected
                mConnectionSubject.onNext(true)
                emitter.onComplete()
            } else if (mSocketClient != null) {
                // The elvis branch fires only when the client's connect() returns null, since
                // subscribe yields a Disposable.
                mSocketClient!!.connect()?.subscribe(
                        Consumer { connectionStatus ->
                            if ("connect" == connectionStatus) {
                                mConnectionSubject.onNext(true)
                                emitter.onComplete()
                            } else {
                                mConnectionSubject.onNext(false)
                                emitter.onError(Throwable("Connect fail"))
                            }
                        }
                ) ?: emitter.onError(Throwable("Connect fail"))
            } else {
                emitter.onError(Throwable("Connect fail"))
            }
        }
    }

    private fun checkConnection(): Completable {
        if (mCheckConnection == null) {
            // Subscribing to the cached check again re-runs connect(), which completes at once
            // while the client reports connected; the subject's latest value is then taken, which
            // is true after a successful connect.
            mCheckConnection = connect()
                    .andThen(mConnectionSubject.hide())
                    .firstOrError()
                    // retry failed connects with a growing delay (200ms * 2^count),
                    // except for socket API errors and IM registration errors
                    .retry { count, error ->
                        var result = true
                        // An ApiRequestException of type 5 and an ImRegistrationException fail at
                        // once, without retrying.
                        if ((error is ApiRequestException && error.type == 5) ||
                                error is ImRegistrationException) {
                            result = false
                        } else {
                            if (count <= RETRY_MAXIMUM_COUNTS) {
                                // The base divided by 100 is 2, so count 1 sleeps 2*200 = 400 ms
                                // and count 2 sleeps 4*200 = 800 ms; count 3 skips the sleep and
                                // stops retrying. The sleep blocks the thread the retry runs on.
                                Thread.sleep(Math.pow((RETRY_DELAY_BASE_TIME / 100).toDouble(), count.toDouble()).toInt() * RETRY_DELAY_BASE_TIME)
                            }
                            if (count > RETRY_MAXIMUM_COUNTS) {
                                result = false
                            }
                        }

                        result
                    }
                    .ignoreElement()
        }
        return mCheckConnection!!
    }

    /**
     * Each frame is parsed first as a join response, then as a batch of live messages.
     */
    override fun onMessage(msg: String?) {
        Log.d(TAG, "onMessage string : " + msg)
        val socketJoinResponse: SocketJoinResponse?
        socketJoinResponse = ECDataModel.parseArgument(msg, SocketJoinResponse::class.java)
        if (socketJoinResponse != null) {
            // A confirmation for a room that is no longer tracked, such as one left before the
            // server answered, is answered by leaving it again.
            if (socketJoinResponse.roomId !in mRoomsStatusMap) {    // Checking Map doesn't contain this roomId
                leaveSocketRoom(socketJoinResponse.roomId!!)
            } else {
                // A failed join leaves the room at ROOM_NOT_JOINED.
                if (socketJoinResponse.isJoinSuccess) {
                    mRoomsStatusMap[socketJoinResponse.roomId!!] = RoomStatus.ROOM_JOINED
                    onDebugMsg("${socketJoinResponse.roomId!!} joined")
                }
            }
        } else {
            val socketLiveMessages: SocketLiveMessages? = ECDataModel.parseArgument(msg, SocketLiveMessages::class.java)
            if (socketLiveMessages != null) {
                socketLiveMessages.messages.let { list ->
                    for (message in list) {
                        // Messages whose chat room id has no listener are dropped.
                        val listener = mRoomsListenerMap[message.chatRoomId]
                        listener?.onSocketReceiveMessage(message)
                    }
                }
            }
        }
    }

    override fun onDisconnected(code: Int, reason: String?) {
        Log.d(TAG, "onDisconnected : $code ; $reason")
        // With both cleared, the next joinSocketRoom builds a new client; the room maps and the
        // connection subject keep their values.
        mCheckConnection = null // dispose connection status
        mSocketClient = null
    }

    override fun onFailure(t: Throwable?) {
        Log.d(TAG, "onFailure")
        // Only the subject is updated; the client and the cached check are kept.
        mConnectionSubject.onNext(false)
    }

    private fun getSocketUrl(): String {
        val yqlConfig = YQLConfig.getInstance().getCurrentEnvYqlStatements(SOCKET_URL_CHAT)
        val uriConfig = YQLConfig.getInstance().getCurrentEnvUriConfig(yqlConfig.uriname)
        // An empty result means no URI config was found, which joinSocketRoom reports as an error.
        return if (uriConfig != null) uriConfig.uri + yqlConfig.statement else ""
    }

    @JvmStatic
    fun joinSocketRoom(roomId: String, listener: SocketListener): Completable {
        // For a joined room with a cached check, only the connection is checked again; no join is
        // sent and the listener isn't replaced.
        if (mRoomsStatusMap[roomId] == RoomStatus.ROOM_JOINED) {
            if (mCheckConnection != null) {
                return mCheckConnection!!
            }
            // A joined room with no cached check means the socket dropped since then, so the old
            // entries are removed and the room is joined afresh.
            leaveSocketRoom(roomId)
        }
        if (mSocketClient == null) {
            val socketUrl = getSocketUrl()
            if (socketUrl.isEmpty()) {
                return Completable.error(Throwable("Getting yqlConfig fail"))
            }
            mSocketClient = SocketClient.Builder(socketUrl).setListener(this).build()
        }
        return checkConnection()
                .andThen(CompletableSource { observer ->
                    if (!mRoomsListenerMap.containsKey(roomId)) {
                        if (mSocketClient != null) {
                            mSocketClient?.joinSocketRoom(roomId)
                        }
                    }
                    mRoomsListenerMap[roomId] = listener
                    // Stays ROOM_NOT_JOINED until onMessage sees a successful join response.
                    mRoomsStatusMap[roomId] = RoomStatus.ROOM_NOT_JOINED
                    observer.onComplete()
                })
    }

    @JvmStatic
    fun leaveSocketRoom(roomId: String) {
        if (mSocketClient != null) {
            mSocketClient?.leaveSocketRoom(roomId)
        }
        // Both maps lose the room together, keeping them in sync.
        mRoomsListenerMap.remove(roomId)
        mRoomsStatusMap.remove(roomId)
    }

    /**
     * ROOM_NOT_JOINED covers the time between sending a join and the server's confirmation.
     */
    private enum class RoomStatus {
        ROOM_NOT_JOINED,
        ROOM_JOINED
    }

}
