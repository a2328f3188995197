/*
 * Keeps one process-wide manager that connects a chat room through the chat SDK's ChatroomManager,
 * optionally joins a live socket room through SocketManager, and forwards both feeds to a single
 * registered LiveMessageManagerListener. initialize obtains the SDK manager asynchronously, then
 * connectChatRoom connects, and only a successful connect sets STATE_CONNECTED, which every query
 * and send method checks before touching mChatRoomManager. Failed initialization or connection is
 * retried on timers held in mCompositeDisposable, and once the retry budget runs out the state is
 * reset and the listener is told. Query methods answer in two ways at once: through an Rx stream
 * returned to the caller and through the listener. terminate is the teardown step: it disconnects,
 * leaves the socket room and clears all state, including the listener.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringDef;
import androidx.collection.SimpleArrayMap;

import com.google.android.gms.tasks.Task;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.datamanager.SocketManager;
import com.yahoo.mobile.client.android.ecauction.models.SocketLiveMessage;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.messaging.AggregatedData;
import io.privobex.android.sdk.messaging.ChatMetadata;
import io.privobex.android.sdk.messaging.ChatMode;
import io.privobex.android.sdk.messaging.ChatroomManager;
import io.privobex.android.sdk.messaging.Message;
import io.privobex.android.sdk.messaging.RawData;
import io.privobex.android.sdk.messaging.User;
import io.privobex.android.sdk.messaging.interfaces.EventListener;
import io.privobex.android.sdk.messaging.message.MessageRequest;
import io.privobex.android.sdk.messaging.user.UserType;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Manager Live Message-related events
 */

public class LiveMessageManager implements SocketManager.SocketListener {

    private static final String TAG = LiveMessageManager.class.getSimpleName();
    /**
     * Upper bound on characters for sendMessage; a 301-character message is refused while a
     * 300-character one is sent.
     */
    private static final int RESTRICT_MESSAGE_STRING_LENGTH = 300;
    /**
     * Separate budgets for initialize and connect retries; each counter allows this many delayed
     * retries after the first failed attempt, so up to 16 attempts in all before giving up.
     */
    private static final int RETRY_MAX_COUNTS = 15;
    /**
     * Base delay in milliseconds that TimesUtils.curveDelayTime combines with the current retry
     * count to get the wait before each retry.
     */
    private static final int RETRY_DELAY_TIME = 200;
    /**
     * Only STATE_CONNECTED unlocks the query and send methods; reset and initialized both count as
     * not ready.
     */
    public static final int STATE_RESET = -1;
    public static final int STATE_INITIALIZED = 0;
    public static final int STATE_CONNECTED = 1;
    public static final int STATE_DISCONNECTED = 2;

    // Live Message
    public static final String USER_MESSAGE = "userMessage";
    public static final String CANCELLED_PLACE_BID = "cancelledPlaceBid";
    public static final String SYSTEM_MESSAGE = "systemMessage";
    public static final String HOST_MESSAGE = "hostMessage";
    public static final String REMIND_FAVORITE_HOST_MESSAGE = "remindFavoriteHostMessage";
    public static final String ENTER_ROOM = "enterRoom";
    public static final String FAVORITE_HOST = "favoriteHost";

    // Live aggregated data
    public static final String SHARE_LIVE = "shareLive";
    public static final String WON_BID = "wonBid";
    public static final String PLACE_BID = "placeBid";
    public static final String HIGHEST_BID = "highestBid";
    public static final String GRAB_LISTING = "grabListing";
    public static final String ENCOURAGE_VIEW = "encourageView";
    public static final String ADD_CART = "addCart";

    /**
     * Null until the SDK's initialize task succeeds and again after clearResource; its presence is
     * what makes initialize skip straight to a reconnect.
     */
    private ChatroomManager mChatRoomManager;
    /**
     * Single listener slot; every forwarded event and query result goes here and is dropped while
     * it is null.
     */
    private LiveMessageManagerListener mLiveMsgManagerListener;
    private static LiveMessageManager sLiveMessageManager;
    /**
     * Starts at the int default 0, which equals STATE_INITIALIZED, until initialize or a reset
     * assigns it.
     */
    private int mLiveMessageManagerState;
    private String mChatRoomName = null;
    /**
     * Set only when initialize also starts the live socket, so terminate leaves a socket room only
     * if this manager joined it.
     */
    private String mChatRoomId;
    /**
     * Counters are not reset on success, so failures add up across a session until clearResource
     * or handleChatRoomRetryFail zeroes them.
     */
    private int mRetryInitializeCounts = 0;
    private int mRetryConnectChatRoomCounts = 0;
    /**
     * Holds the retry timers and the socket-join subscription so teardown can cancel them; clear
     * disposes them but keeps the container usable.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Bridges SDK chat-room events to mLiveMsgManagerListener; events without a listener method
     * are only logged, and some are ignored.
     */
    private final EventListener mChatRoomEventListener = new EventListener() {

        @Override
        public void onMetadataUpdated(SimpleArrayMap<String, ChatMetadata> map) {

        }

        @Override
        public void onAggregatedDataAdded(SimpleArrayMap<String, Integer> aggregateData) {
            // Pushed aggregated counts arrive here, separately from the pull results of
            // getAggregatedData.
            if (mLiveMsgManagerListener != null) {
                mLiveMsgManagerListener.aggregateDataAdded(aggregateData);
            }
        }

        @Override
        public void onChatWriteModeChanged(ChatMode type) {
            Log.d(TAG, "onChatWriteModeChanged " + type);
        }

        @Override
        public void onConnectFailed(Exception ex) {
            Log.e(TAG, "onConnectFailed " + ex.getMessage());
        }

        @Override
        public void onConnected() {
            Log.d(TAG, "onConnected");
        }

        @Override
        public void onDisconnected() {
            Log.d(TAG, "onDisConnected");
        }

        @Override
        public void onError(Exception ex) {
            Log.e(TAG, "onError " + ex.getMessage());
        }

        @Override
        public void onInputIntervalChanged(int interval) {
            Log.d(TAG, "onInputIntervalChanged " + interval);
        }

        // New messages pushed by the SDK go to messageAdded, while batches fetched by getMessage
        // go to onReceiveMessage.
        @Override
        public void onMessageAdded(Message newMessage) {
            Log.d(TAG, "message added " + newMessage.getText() + " date: " +
                    newMessage.getCreatedDate());
            if (mLiveMsgManagerListener != null) {
                mLiveMsgManagerListener.messageAdded(newMessage);
            }
        }

        @Override
        public void onMessageFlushed() {
            Log.d(TAG, "message flush");
        }

        @Override
        public void onMessageRemoved(String s) {
            Log.d(TAG, "message remove");
        }

        @Override
        public void onPinnedMessageUpdated(@Nullable Message message) {

        }

        @Override
        public void onRawDataAdded(Message rawData) {
            if (mLiveMsgManagerListener != null) {
                mLiveMsgManagerListener.rawDataAdded(rawData);
            }
        }

        // Forwards the room's current user count to the listener after logging it.
        @Override
        public void userCount(int count) {
            Log.d(TAG, "userCount " + count);
            if (mLiveMsgManagerListener != null) {
                mLiveMsgManagerListener.onUserCount(count);
            }
        }

        @Override
        public void onUserJoined(User... users) {
            Log.d(TAG, "onUserJoined " + users.length + " users");

            if (mLiveMsgManagerListener != null) {
                mLiveMsgManagerListener.onUserJoined(users);
            }
        }

        @Override
        public void onUserLeft(Integer... integers) {

        }

        @Override
        public void onUserUpdated(User... users) {
            Log.d(TAG, "onUserUpdated " + users.length + " users");
        }
    };

    private LiveMessageManager() {
    }

    /**
     * Return LiveMessageManager instance
     */
    public static LiveMessageManager getInstance() {
        // Lazily creates the only instance; the second null check inside the lock keeps a thread
        // that waited on the lock from replacing an instance another thread just made.
        if (sLiveMessageManager == null) {
            synchronized (LiveStreamManager.class) {
                if (sLiveMessageManager == null) {
                    sLiveMessageManager = new LiveMessageManager();
                }
            }
        }

        return sLiveMessageManager;
    }

    /**
     * Initialize the chat room manager and connect to the chat room
     *
     * @param chatRoomName -- chat room name that join to
     * @param uid          -- user identity
     * @param streamId     -- live id
     */
    public void initialize(@NonNull String chatRoomName, @NonNull Identity uid,
            String streamId, boolean skipInitSocket) {
        // Stored before anything else because later steps (onChatRoomInitialized, retries) read
        // the name from this field, not from the parameter.
        mChatRoomName = chatRoomName;
        Log.d(TAG, "try to initial chatroom with name : " + mChatRoomName);
        // Once the SDK manager exists, a repeat call only connects again under the new name; the
        // socket is not touched on this path.
        if (mChatRoomManager != null) {
            connectChatRoom(mChatRoomName, uid);
            return;
        }

        // 直播間 id 與 liveSocket 相同，若 App 時序上未能初始化，則由此方法代為初始化
        if (!skipInitSocket) {
            // Remembering the id here lets onSocketConnectFail rejoin and lets terminate leave the
            // same socket room later.
            mChatRoomId = streamId;
            initializeLiveSocket(streamId);
        }

        // SDK initialization is asynchronous; the continuation returns the connect task so success
        // chains straight into connecting.
        ChatroomManager.initialize()
                .continueWith(task -> onChatRoomInitialized(uid, streamId, skipInitSocket, task));
    }

    /**
     * Runs when the SDK init task settles: on success it stores the manager, registers the event
     * bridge and connects, and on failure it schedules a retry and returns null.
     */
    private Task onChatRoomInitialized(@NonNull Identity uid, String streamId, boolean skipInitSocket, Task task)
            throws Exception {
        if (task.isSuccessful()) {
            // Initialized is set even if the result turns out null, in which case connectChatRoom
            // below returns null and nothing connects.
            mLiveMessageManagerState = STATE_INITIALIZED;
            mChatRoomManager = (ChatroomManager) task.getResult();
            if (mChatRoomManager != null) {
                mChatRoomManager.addEventListener(mChatRoomEventListener);
                Log.d(TAG,
                        "chat room initialization succeeded with mode: " + mChatRoomManager.getChatMode());
            }

            return connectChatRoom(mChatRoomName, uid);
        } else {
            Log.d(TAG, "chat room initialization failed: " + task.getException());
            // A retry calls initialize again from scratch, so with skipInitSocket false the socket
            // join is also attempted again.
            retryInitialize(mChatRoomName, uid, streamId, skipInitSocket);
        }

        return null;
    }

    /**
     * @return Status of Live Message Manager
     */
    @LiveMessageManagerState
    public int getManagerState() {
        return mLiveMessageManagerState;
    }

    /**
     * Connect chat room
     *
     * @param chatRoomName -- chat room name that joins to
     * @param uid          -- user identity
     */
    private Task<Void> connectChatRoom(String chatRoomName, Identity uid) {
        // Returns null instead of a task when no SDK manager exists, so callers must not chain on
        // the result.
        if (mChatRoomManager == null) {
            return null;
        }
        // Success moves the state to connected; failure goes through the connect retry budget, not
        // the initialize one.
        return mChatRoomManager.connect(chatRoomName, uid)
                .addOnSuccessListener(aVoid -> onChatRoomConnected(aVoid))
                .addOnFailureListener(ex -> onConnectChatRoomFail(chatRoomName, uid, ex));
    }

    private void onChatRoomConnected(Void aVoid) {
        // From here on, getters and senders reach the SDK; the listener learns of the connection
        // through chatRoomConnected.
        mLiveMessageManagerState = LiveMessageManager.STATE_CONNECTED;
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.chatRoomConnected();
        }
    }

    private void onConnectChatRoomFail(String chatRoomName, Identity uid, Exception ex) {
        Log.e(TAG, "connect chat room fail " + ex);
        // Each failed attempt, including ones started by a retry, spends one unit of
        // mRetryConnectChatRoomCounts.
        retryConnectChatRoom(chatRoomName, uid);
    }

    /**
     * Switch user: disconnects if connected, then reconnects the chat room with the given identity
     *
     * @param user -- user identity that this user want to switch to
     */
    public void switchUser(Identity user) {
        // Does nothing before the SDK manager exists; the state stays connected during the
        // disconnect and is only set again when the new connect succeeds.
        if (mChatRoomManager != null) {
            if (mLiveMessageManagerState == STATE_CONNECTED) {
                mChatRoomManager.disconnect();
            }

            // Reuses the room name from the last initialize, so switching users keeps the same
            // room.
            connectChatRoom(mChatRoomName, user);
        }
    }

    /**
     * Terminate all Manager. It's callers responsibility to make sure Live Room has already closed.
     * DO NOT call this directly unless Live Room has already exit.
     */
    public void terminate() {
        // Disconnect is only sent when a connect succeeded; an init or connect still in progress
        // is stopped by clearResource cancelling its timers instead.
        if (mChatRoomManager != null && mLiveMessageManagerState == STATE_CONNECTED) {
            mChatRoomManager.disconnect();
        }

        // mChatRoomId is only set when initialize joined the socket itself, so a socket started
        // elsewhere is left alone.
        if (mChatRoomId != null) {
            SocketManager.leaveSocketRoom(mChatRoomId);
        }
        // Runs last so the disconnect and socket leave above still see the manager and room id.
        clearResource();
    }

    /**
     * Clear Resource.
     */
    private void clearResource() {
        // Event listeners are removed before dropping the reference, so late SDK events no longer
        // reach this class.
        if (mChatRoomManager != null) {
            mChatRoomManager.removeAllEventListener();
            mChatRoomManager = null;
        }

        mChatRoomName = null;
        mChatRoomId = null;
        // The listener is cleared too, so callers must call setEventListener again before the next
        // session.
        mLiveMsgManagerListener = null;
        mLiveMessageManagerState = STATE_RESET;
        mRetryInitializeCounts = 0;
        mRetryConnectChatRoomCounts = 0;
        // Cancels pending retry timers and the socket-join subscription; without this a scheduled
        // retry could call initialize after teardown.
        mCompositeDisposable.clear();
    }

    /**
     * Get messages; the result is passed to the listener
     *
     * @param builder -- get message request information
     */
    public void getMessage(LiveMessageRequestBuilder builder) {
        // Silently skipped when not connected; the result only ever reaches the listener's
        // onReceiveMessage.
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            return;
        }

        // Uses the same SDK call as the Observable variant below, but failures are only logged and
        // never reach the listener.
        mChatRoomManager.getMessages(builder.build())
                .addOnSuccessListener(messages -> onMessagesReceived(messages))
                .addOnFailureListener(e -> Log.e(TAG, "get message failed in SDK: " + e.getMessage()));
    }

    private void onMessagesReceived(Message[] messages) {
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.onReceiveMessage(messages);
        }
    }


    /**
     * Get aggregate data
     *
     * @param request -- input message request object
     * @return the latest aggregation data
     */
    public Observable<AggregatedData[]> getAggregatedData(MessageRequest request) {
        // Not connected yields an Observable that completes at once with no items, unlike
        // getMessage and getRawData which emit one empty array.
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            return Observable.empty();
        }

        // A PublishSubject replays nothing, so a subscriber that attaches after the SDK task has
        // already finished sees neither the data nor the completion.
        Subject<AggregatedData[]> subject = PublishSubject.create();
        mChatRoomManager.getAggregatedData(request)
                .addOnSuccessListener(aggregateData -> emitAggregatedData(subject, aggregateData))
                .addOnFailureListener(ex -> {
                    subject.onError(ex);
                    Log.e(TAG, "get aggregated data fail in SDK: " + ex.getMessage());
                });

        // hide stops callers from casting the result back to a Subject and pushing their own
        // items.
        return subject.hide();
    }

    private void emitAggregatedData(Subject<AggregatedData[]> subject, AggregatedData[] aggregateData) {
        // The caller's stream gets exactly one array and then completes; the listener receives the
        // same array afterwards.
        subject.onNext(aggregateData);
        subject.onComplete();

        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.getAggregatedData(aggregateData);
        }
    }

    /**
     * Get message data
     *
     * @param request -- input message request object
     * @return the latest message
     */
    public Observable<Message[]> getMessage(MessageRequest request) {
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            // When not connected, emits a single empty array and completes, so subscribers see an
            // answer instead of waiting.
            return Observable.just(new Message[0]);
        }

        Subject<Message[]> subject = PublishSubject.create();
        mChatRoomManager.getMessages(request)
                .addOnSuccessListener(messages -> emitMessages(subject, messages))
                .addOnFailureListener(ex -> {
                    subject.onError(ex);
                    Log.e(TAG, "get message failed in SDK: " + ex.getMessage());
                });
        return subject.hide();
    }

    private void emitMessages(Subject<Message[]> subject, Message[] messages) {
        subject.onNext(messages);
        subject.onComplete();
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.onReceiveMessage(messages);
        }
    }

    /**
     * Get raw data
     *
     * @param request -- input message request object
     * @return the latest raw data
     */
    public Observable<Message[]> getRawData(MessageRequest request) {
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            return Observable.just(new Message[0]);
        }

        Subject<Message[]> subject = PublishSubject.create();
        mChatRoomManager.getRawData(request).addOnSuccessListener(rawData -> emitRawData(subject, rawData))
                .addOnFailureListener(ex -> {
                    subject.onError(ex);
                    Log.e(TAG, "get raw data fail in SDK: " + ex.getMessage());
                });

        return subject.hide();
    }

    private void emitRawData(Subject<Message[]> subject, Message[] rawData) {
        subject.onNext(rawData);
        subject.onComplete();

        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.getRawData(rawData);
        }
    }

    /**
     * Get total aggregate Data
     *
     * @param key -- aggregate data key
     * @return the value of specific aggregate data
     */
    public int getTotalAggregateData(String key) {
        // The short-circuit keeps mChatRoomManager from being read unless connected; a key absent
        // from the map returns 0.
        if (mLiveMessageManagerState != STATE_CONNECTED ||
                !mChatRoomManager.getTotalAggregatedData().containsKey(key)) {
            return 0;
        }
        try {
            // get returns an Integer that is unboxed to int, so a null value throws, which the
            // catch turns into 0.
            return mChatRoomManager.getTotalAggregatedData().get(key);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Returns the SDK's map as it is, or null when not connected, so callers must check for null.
     */
    public SimpleArrayMap<String, Integer> getTotalAggregatedData() {
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            return null;
        }

        return mChatRoomManager.getTotalAggregatedData();
    }

    /**
     * Block user
     *
     * @param user -- the user identity that want to block
     */
    public Completable blockUser(User user) {
        // Nothing is sent until the Completable is subscribed, and there is no connection check;
        // the block runs against whatever manager exists at subscribe time.
        return Completable.create(emitter -> emitBlockUser(user, emitter));

    }

    private void emitBlockUser(User user, CompletableEmitter emitter) throws Exception {
        // A one-element list is used because the SDK call takes a collection of users.
        mChatRoomManager.blockUsers(Collections.singletonList(user))
                .addOnSuccessListener(aVoid -> emitter.onComplete())
                .addOnFailureListener(ex -> emitter.onError(ex));
    }

    /**
     * Get user information by role
     *
     * @param role -- type of user, HOST, MODERATOR, SELF etc.
     */
    public void getUsers(UserType role) {
        if (mLiveMessageManagerState != STATE_CONNECTED) {
            Log.e(TAG, "get message failed: chat room not connected");
            return;
        }

        mChatRoomManager.getUsers(role)
                .addOnSuccessListener(users -> onUsersReceived(users))
                .addOnFailureListener(ex -> Log.e(TAG, "get users failed in SDK: " + ex.getMessage()));
    }

    private void onUsersReceived(User[] users) {
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.getUsers(users);
        }
    }

    /**
     * Send message to the room
     *
     * @param message -- communicate text message
     */
    public Completable sendMessage(String message) {
        // A refused message yields Completable.never, which neither completes nor errors, so
        // callers awaiting it wait forever; message.length is only evaluated when connected.
        if (mLiveMessageManagerState != STATE_CONNECTED || message.length() > RESTRICT_MESSAGE_STRING_LENGTH) {
            return Completable.never();
        }

        // Deferred like blockUser: the SDK send starts on subscription and its success or failure
        // ends the Completable.
        return Completable.create(emitter -> emitSendMessage(message, emitter));
    }

    private void emitSendMessage(String msg, CompletableEmitter emitter) throws Exception {
        mChatRoomManager.sendMessage(msg)
                .addOnSuccessListener(aVoid -> emitter.onComplete())
                .addOnFailureListener(emitter::onError);
    }

    /**
     * Send aggregated data to the chat room
     *
     * @param data --- data String that needs to send.
     */
    public void sendAggregatedData(String data) {
        // Fire-and-forget: ignored when not connected, and failures are only logged.
        if (mLiveMessageManagerState == STATE_CONNECTED) {
            mChatRoomManager.sendAggregatedData(data).addOnFailureListener(
                    exception -> Log.e(TAG, "sendAggregatedData : " + String.valueOf(exception)));
        }
    }

    /**
     * Send Raw data to the chat room
     *
     * @param jsonString --- data String that encoded into JSON object
     */
    public void sendRawData(String jsonString) {
        if (mLiveMessageManagerState == STATE_CONNECTED) {
            // The JSON text is wrapped in the SDK's RawData type; no result is returned to the
            // caller.
            mChatRoomManager.sendRawData(new RawData.Builder().setJsonText(jsonString).build())
                    .addOnFailureListener(ex -> Log.e(TAG, "sendRawData : " + ex));
        } else {
            Log.e(TAG, "Live Message Manager Not Connected");
        }
    }

    /**
     * Set listener for receiving message
     *
     * @param listener -- listener object
     */
    public void setEventListener(LiveMessageManagerListener listener) {
        // Replaces any previous listener; only one can be registered.
        mLiveMsgManagerListener = listener;
    }

    /**
     * Initialization for LiveSocket
     *
     * @param streamId --- Live's StreamID
     */
    private void initializeLiveSocket(@Nullable String streamId) {
        onDebugMsg("initializeLiveSocket ");
        // A null or empty stream id skips the socket join, which is what happens when
        // onSocketConnectFail runs with no stored room id.
        if (TextUtils.isEmpty(streamId)) return;
        // Passing this as the SocketListener routes socket messages, debug text and connect
        // failures back to the overrides below; the join runs on the io scheduler and is
        // cancellable through mCompositeDisposable.
        mCompositeDisposable.add(SocketManager.joinSocketRoom(streamId, LiveMessageManager.this)
                .subscribeOn(Schedulers.io())
                .subscribe(() -> onLiveSocketJoined(), ex -> onLiveSocketConnectFail(ex))
        );
    }

    private void onLiveSocketJoined() throws Exception {
        onDebugMsg("Live socket connected");
    }

    private void onLiveSocketConnectFail(Throwable ex) throws Exception {
        onDebugMsg("Live socket connect fail");
    }

    @Override
    public void onDebugMsg(@NonNull String msg) {
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.liveSocketDebugMsg(msg);
        }
    }

    @Override
    public void onSocketReceiveMessage(@NonNull SocketLiveMessage event) {
        if (mLiveMsgManagerListener != null) {
            mLiveMsgManagerListener.liveSocketMessageAdded(event);
        }
    }

    @Override
    public void onSocketConnectFail() {
        Log.e(TAG, "LiveMessageManagerLiveMessageManagerSocket --> onSocketConnectFail");
        // Rejoins only while the chat room is connected, using the stored id, so sessions that
        // skipped socket init make no attempt.
        if (mLiveMessageManagerState == STATE_CONNECTED) {
            initializeLiveSocket(mChatRoomId);
        }
    }

    // region: internal methods that retries automatically

    private void delayedInitialize(String chatRoomName, Identity uid, String streamId,
            boolean skipInitSocket, Long aLong) throws Exception {
        // The timer tick value is ignored; re-entering initialize repeats the full setup because
        // mChatRoomManager is still null after a failed init.
        initialize(chatRoomName, uid, streamId, skipInitSocket);
    }

    private void retryInitialize(String chatRoomName, Identity uid, String streamId, boolean skipInitSocket) {
        // Example: the first failure raises the count to 1 and schedules a retry; once the count
        // has reached 15, the next failure gives up instead.
        if (mRetryInitializeCounts < RETRY_MAX_COUNTS) {
            mRetryInitializeCounts++;

            // The delay grows with the retry count, and observeOn moves the retry onto the main
            // thread, away from the timer's scheduler.
            Disposable disposable = Observable.timer(
                    TimesUtils.curveDelayTime(mRetryInitializeCounts, RETRY_DELAY_TIME),
                    TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            aLong -> delayedInitialize(chatRoomName, uid, streamId, skipInitSocket, aLong));
            // Tracked so that terminate or the give-up path cancels a retry that is still pending.
            mCompositeDisposable.add(disposable);
        } else {
            handleChatRoomRetryFail();
        }
    }

    private void delayedConnectChatRoom(String chatRoomName, Identity uid,
            Long aLong) throws Exception {
        connectChatRoom(chatRoomName, uid);
    }

    private void retryConnectChatRoom(String chatRoomName, Identity uid) {
        // Same scheme as retryInitialize but with its own counter, so connect failures do not use
        // up the init budget.
        if (mRetryConnectChatRoomCounts < RETRY_MAX_COUNTS) {
            mRetryConnectChatRoomCounts++;

            Disposable disposable = Observable.timer(
                    TimesUtils.curveDelayTime(mRetryConnectChatRoomCounts, RETRY_DELAY_TIME),
                    TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> delayedConnectChatRoom(chatRoomName, uid, aLong));

            mCompositeDisposable.add(disposable);
        } else {
            handleChatRoomRetryFail();
        }
    }

    /**
     * Gives up after either retry budget is spent: clears name, state, counters and timers but
     * keeps mChatRoomManager and mChatRoomId, then notifies the listener.
     */
    private void handleChatRoomRetryFail() {
        // With the name cleared, a later switchUser connects with a null room name unless
        // initialize is called again.
        mChatRoomName = null;
        mLiveMessageManagerState = STATE_RESET;
        mRetryInitializeCounts = 0;
        mRetryConnectChatRoomCounts = 0;
        mCompositeDisposable.clear();

        // This call has no null check, unlike the other listener calls, so a listener must be set
        // while retries can run.
        mLiveMsgManagerListener.onChatRoomRetryFail();
    }
    // endregion

    public interface LiveMessageManagerListener {

        /**
         * Receives batches fetched on request by either getMessage variant.
         */
        void onReceiveMessage(Message... messages);

        void onUserCount(int count);

        void onUserJoined(User... users);

        void getUsers(User[] users);

        void getAggregatedData(AggregatedData[] aggregatedData);

        void getRawData(Message[] rawData);

        void messageAdded(Message newMessage);

        void aggregateDataAdded(SimpleArrayMap<String, Integer> aggregateDataMap);

        void rawDataAdded(Message rawData);

        void liveSocketMessageAdded(SocketLiveMessage liveMessage);

        void liveSocketDebugMsg(String debugMsg);

        void chatRoomConnected();

        void onChatRoomRetryFail();
    }

    // region: Live Message Request Builder
    public static class LiveMessageRequestBuilder {

        /**
         * Caller-facing order tokens that order maps to the SDK's "asc" and "desc" values.
         */
        public static final String ORDER_ASCEND = "order_ascend";
        public static final String ORDER_DESCEND = "order_descend";
        private final MessageRequest.Builder mRequestBuilder;

        public LiveMessageRequestBuilder() {
            // Requests default to newest first when order is never called.
            mRequestBuilder = new MessageRequest.Builder().order("desc");
        }

        /**
         * Builds from the shared SDK builder, so values set through the builders returned by the
         * methods below are included.
         */
        public MessageRequest build() {
            return mRequestBuilder.build();
        }

        /**
         * Each setter returns the SDK builder rather than this wrapper, so further chaining
         * continues on the SDK type.
         */
        public MessageRequest.Builder latestDate(long latestMessageDate) {
            return mRequestBuilder.latestDate(latestMessageDate);
        }

        public MessageRequest.Builder earliestDate(long earliestMessageDate) {
            return mRequestBuilder.oldestDate(earliestMessageDate);
        }

        /**
         * Any value other than ORDER_ASCEND, including null, becomes descending order.
         */
        public MessageRequest.Builder order(
                @LiveMessageRequestOrderType String order) {
            if (ORDER_ASCEND.equals(order)) {
                return mRequestBuilder.order("asc");
            }
            return mRequestBuilder.order("desc");
        }

        public MessageRequest.Builder page(int page) {
            return mRequestBuilder.page(page);
        }

        public MessageRequest.Builder perPage(int pageSize) {
            return mRequestBuilder.perPage(pageSize);
        }

        /**
         * Source-retention annotation that lets lint restrict order arguments to the two
         * constants; it has no effect at runtime.
         */
        @StringDef({ ORDER_ASCEND, ORDER_DESCEND })
        @Retention(RetentionPolicy.SOURCE)
        @interface LiveMessageRequestOrderType {

        }
    }

    // endregion

    @Retention(RetentionPolicy.SOURCE)
    @StringDef({ USER_MESSAGE, CANCELLED_PLACE_BID, SYSTEM_MESSAGE,
            HOST_MESSAGE, REMIND_FAVORITE_HOST_MESSAGE, ENTER_ROOM,
            FAVORITE_HOST, ENCOURAGE_VIEW, GRAB_LISTING, HIGHEST_BID,
            PLACE_BID, WON_BID, SHARE_LIVE, ADD_CART })
    public @interface LiveMessageType {

    }

    /**
     * Lint-only constraint that getManagerState returns one of the four state constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ STATE_RESET, STATE_INITIALIZED, STATE_CONNECTED, STATE_DISCONNECTED })
    @interface LiveMessageManagerState {
    }
}
