/*
 * Follows one live event's broadcast status. After a credential check builds an authenticated API
 * client, start fetches the event details; unless the event has ended, it opens a websocket whose
 * data and stat events feed a single BroadcastStateHolder exposed as LiveData. State, guarded by
 * stateLock, goes from IDLE to STARTING on start and to STARTED on the first socket connect, or at
 * once for an ended event. Stop or any failure returns it to IDLE, and start is rejected until
 * then. The start Task completes through startSource; failures after that go to the EventListener
 * on the main thread.
 */
package io.privobex.android.sdk.media;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.ikala.android.httptask.CallManager;
import com.ikala.android.httptask.error.HttpTaskError;
import com.ikala.android.httptask.iKalaHttpUtils;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;
import io.privobex.android.sdk.authentication.credential.Credential;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.base.internal.LifecycleOwnerImpl;
import io.privobex.android.sdk.media.api.CmsServiceEndPoint;

import java.io.IOException;
import java.net.URISyntaxException;

import okhttp3.Interceptor;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class LiveEventListener {
    //<editor-fold desc="Parameters">
    public static final int STATE_IDLE = 0;
    /**
     * STARTING spans the fetch and socket handshake; STARTED is set on socket connect, or directly
     * for an ended event.
     */
    public static final int STATE_STARTING = 1;
    public static final int STATE_STARTED = 2;

    /**
     * Values carried by getBroadcastStateV2; ENDED makes the listener close its socket.
     */
    public static final int BROADCAST_STATE_UNKNOWN = 0;
    public static final int BROADCAST_STATE_STARTED = 1;
    public static final int BROADCAST_STATE_STOPPED = 2;
    public static final int BROADCAST_STATE_WAITING_FOR_STREAM = 3;
    public static final int BROADCAST_STATE_ENDED = 4;
    public static final int BROADCAST_STATE_DVR_PLAYBACK_AVAILABLE = 5;

    /**
     * Serves both as the socket client's retry limit and as the threshold in reconnect_attempt
     * after which a connect error is final.
     */
    private static final int MAX_RECONNECT_ATTEMPTS = 5;
    /**
     * Retry delays in milliseconds, growing from 500 to at most 3000; randomizationFactor 0
     * removes jitter.
     */
    private static final long INITIAL_RECONNECTION_DELAY = 500;
    private static final long MAX_RECONNECTION_DELAY = 3000;

    private CmsServiceEndPoint endPoint;
    /**
     * Tracks the event fetch so stop can cancel it.
     */
    private CallManager callManager = new CallManager();

    /**
     * Main-looper handler, so EventListener callbacks run on the main thread.
     */
    private Handler handler;
    private EventListener listener;

    /**
     * Written only while holding stateLock.
     */
    private int state = STATE_IDLE;
    private final Object stateLock = new Object();

    /**
     * Backs the Task that connectSocket returns; cleared once the first connect succeeds, the
     * start fails, or stop cancels it.
     */
    private TaskCompletionSource<Void> startSource;

    private Socket socket;
    /**
     * True only once a reconnect attempt number reaches MAX_RECONNECT_ATTEMPTS; until then connect
     * errors are ignored.
     */
    private boolean maxReconnectReached;

    /**
     * Owns the broadcast-state observer; marking it DESTROYED removes that observer.
     */
    private LifecycleOwnerImpl lifecycleOwner;
    /**
     * Created once and reused across starts; resetState clears it, and both socket data events
     * feed it.
     */
    private BroadcastStateHolder broadcastData;

    private String liveId;
    //</editor-fold>

    public interface EventListener {
        /**
         * Receives socket failures that happen after start has succeeded, posted to the main
         * thread.
         */
        void onError(Exception e);
    }

    /**
     * Package-private; LiveEventListenerFactory creates it after the credential check passes.
     */
    LiveEventListener(@NonNull CmsServiceEndPoint endPoint, @Nullable EventListener listener) {
        this.endPoint = endPoint;
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
        broadcastData = new BroadcastStateHolder();
    }

    //<editor-fold desc="Network APIs">
    public static Task<LiveEventListener> initWithLiveId(
            @Nullable Identity identity,
            @Nullable EventListener listener) {
        // Resolves to a new listener once Credential.validate succeeds, or fails with the
        // validation's exception; no event call is made until start.
        return Credential.validate()
                .continueWith(new LiveEventListenerFactory(identity, listener));
    }

    /**
     * Starts from event details the caller already has, skipping the fetch, under the same IDLE
     * check as start.
     */
    Task<Void> startWithInfo(@NonNull CmsServiceEndPoint.LiveEventInfo info) {
        synchronized (stateLock) {
            if (state != STATE_IDLE) {
                return Tasks.forException(new MediaException$RequestRejectedException(
                        "Please call stop method before calling start method."));
            }
            state = STATE_STARTING;
        }
        return startWithEvent(info);
    }

    public Task<Void> start(@NonNull String eventId) {
        // Checked before any state change, so a bad id leaves the listener IDLE.
        if (TextUtils.isEmpty(eventId)) {
            return Tasks.forException(new MediaException$InvalidLiveIdException(
                    "Live event id couldn't be null or empty string"));
        }

        // The test and the set happen under one lock, so of two concurrent starts only one
        // proceeds; the other gets RequestRejectedException.
        synchronized (stateLock) {
            if (state != STATE_IDLE) {
                return Tasks.forException(new MediaException$RequestRejectedException(
                        "Please call stop method before calling start method."));
            }
            state = STATE_STARTING;
        }
        return fetchLiveEvent(eventId)
            .continueWithTask(new Continuation<CmsServiceEndPoint.LiveEventInfo, Task<Void>>() {
                @Override
                public Task<Void> then(@NonNull Task<CmsServiceEndPoint.LiveEventInfo> task)
                        throws Exception {
                    if (task.isSuccessful()) {
                        return startWithEvent(task.getResult());
                    } else if (task.getException() != null) {
                        // Back to IDLE before rethrowing, so the caller can retry start.
                        resetState();
                        throw task.getException();
                    }
                    return null;
                }
            });
    }

    private Task<Void> startWithEvent(@NonNull CmsServiceEndPoint.LiveEventInfo info) {
        // The id and holder are seeded from the fetched event before deciding whether a socket is
        // needed.
        liveId = info.id;
        broadcastData.updateFromEvent(info);
        // An ended event needs no socket: start completes at once, with only the fetched data in
        // the holder.
        if (info.status != null && info.status.equals("ended")) {
            synchronized (stateLock) {
                state = STATE_STARTED;
            }
            return Tasks.forResult(null);
        } else {
            // Destroying the previous owner detaches its observer, so observers from earlier
            // starts do not accumulate.
            if (lifecycleOwner != null) {
                lifecycleOwner.markState(Lifecycle.State.DESTROYED);
            }
            lifecycleOwner = new LifecycleOwnerImpl(Lifecycle.State.STARTED);
            // On ENDED the socket and observer are torn down under stateLock, but state stays
            // STARTED, so stop is still needed before another start.
            broadcastData.getBroadcastState().observe(lifecycleOwner, new Observer<Integer>() {
                @Override
                public void onChanged(@Nullable Integer broadcastState) {
                    if (broadcastState != null && broadcastState == BROADCAST_STATE_ENDED) {
                        synchronized (stateLock) {
                            if (socket != null) {
                                socket.off();
                                socket.disconnect();
                                socket = null;
                            }
                            if (lifecycleOwner != null) {
                                lifecycleOwner.markState(Lifecycle.State.DESTROYED);
                                lifecycleOwner = null;
                            }
                        }
                    }
                }
            });
            // The returned Task completes on the first socket connect.
            return connectSocket(info.sync_status_url_anatomy);
        }
    }

    /**
     * Websocket transport only, at most MAX_RECONNECT_ATTEMPTS retries, and the shared HTTP client
     * for both requests and websockets, so its settings apply here.
     */
    private Task<Void> connectSocket(@NonNull CmsServiceEndPoint.SyncSocketInfo info) {
        IO.Options options = new IO.Options();
        options.randomizationFactor = 0.0;
        options.rememberUpgrade = true;
        options.forceNew = false;
        options.transports = new String[]{"websocket"};
        options.reconnection = true;
        options.reconnectionAttempts = MAX_RECONNECT_ATTEMPTS;
        options.reconnectionDelay = INITIAL_RECONNECTION_DELAY;
        options.reconnectionDelayMax = MAX_RECONNECTION_DELAY;
        options.path = info.path;
        options.query = info.query;
        options.callFactory = iKalaHttpUtils.getOkHttpClient();
        options.webSocketFactory = iKalaHttpUtils.getOkHttpClient();

        // Creation, listener setup and connect happen under stateLock; the connect callbacks also
        // take it, so they see startSource already set.
        synchronized (stateLock) {
            try {
                socket = IO.socket(info.host, options);
            } catch (URISyntaxException e) {
                resetState();
                return Tasks.forException(new MediaException$DataDeserializationException(e));
            }
            startSource = new TaskCompletionSource<>();
            registerSocketListeners(socket);
            bindDataListeners(socket);
            socket.connect();
            return startSource.getTask();
        }
    }

    /**
     * Turns the callback-style HTTP call into a Task that completes with the event or a media
     * exception.
     */
    private Task<CmsServiceEndPoint.LiveEventInfo> fetchLiveEvent(@NonNull String eventId) {
        final TaskCompletionSource<CmsServiceEndPoint.LiveEventInfo> completionSource =
                new TaskCompletionSource<>();
        Call<CmsServiceEndPoint.LiveEventInfo> call =
                endPoint.getLiveVideoDetailInPlayback(eventId);

        call.enqueue(new CallManager.Callback<CmsServiceEndPoint.LiveEventInfo>(callManager, call, null) {
            @SuppressLint("SwitchIntDef")
            @Override
            public void onFailure(Call<CmsServiceEndPoint.LiveEventInfo> call, Throwable t) {
                super.onFailure(call, t);
                // Mapped ids from the HTTP utility: 6 gives CancelledException, 7 gives
                // DataDeserializationException, and any other gives NetworkException.
                switch(HttpTaskError.getThrowableMappingId(call, t)) {
                    case 6:
                        completionSource.setException(new MediaException$CancelledException());
                        break;
                    case 7:
                        completionSource.setException(new MediaException$DataDeserializationException(t));
                        break;
                    default:
                        completionSource.setException(new MediaException$NetworkException(t));
                }
            }

            @Override
            public void onResponse(Call<CmsServiceEndPoint.LiveEventInfo> call,
                                   Response<CmsServiceEndPoint.LiveEventInfo> response) {
                // A non-null error body marks a failed response, which Utils.toException maps by
                // status code; otherwise the body is the result.
                if(response.errorBody() != null) {
                    completionSource.setException(io.privobex.android.sdk.base.internal.Utils.toException(response));
                } else {
                    completionSource.setResult(response.body());
                }
            }
        });
        return completionSource.getTask();
    }

    /**
     * Continuation run after credential validation; builds an API client for the identity, using
     * the guest identity when none is given.
     */
    private static class LiveEventListenerFactory
            implements Continuation<Void, LiveEventListener> {
        private Identity identity;
        private EventListener listener;
        private LiveEventListenerFactory(@Nullable Identity identity,
                                         @Nullable EventListener listener) {
            this.identity = identity;
            this.listener = listener;
        }

        @Override
        public LiveEventListener then(@NonNull Task<Void> task) throws Exception {
            if (task.isSuccessful()) {
                Retrofit retrofit =
                        io.privobex.android.sdk.authentication.internal.Utils.createMemberRetrofit(
                                "api.media.example",
                                "api.media.example",
                                identity == null ? Identity.GUEST : identity,
                                new Interceptor[]{
                                        new Interceptor() {
                                            // Reads the credential key on each request, so every
                                            // call carries the key that is current when it is
                                            // sent.
                                            @Override
                                            public okhttp3.Response intercept(@NonNull Chain chain)
                                                    throws IOException {
                                                return chain.proceed(chain.request().newBuilder()
                                                        .addHeader(
                                                                "X-App-Token",
                                                                Credential.getKey()
                                                        )
                                                        .build()
                                                );
                                            }
                                        },
                                }
                        );

                return new LiveEventListener(retrofit.create(CmsServiceEndPoint.class), listener);
            } else if (task.getException() != null) {
                throw task.getException();
            } else {
                // A validation Task with neither success nor exception yields a null listener.
                return null;
            }
        }
    }
    //</editor-fold>

    //<editor-fold desc="Reconnect handler">
    private void resetState() {
        // Shared by every failure path and by stop: back to IDLE, with the event id and broadcast
        // data cleared.
        synchronized (stateLock) {
            state = STATE_IDLE;
            liveId = null;
            broadcastData.reset();
        }
    }

    private void registerSocketListeners(final @NonNull Socket socket) {
        // Cleared for each new socket so a fresh start does not begin as if it were out of
        // retries.
        maxReconnectReached = false;
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                // Joins on every connect, reconnects included; the first connect also completes
                // the start Task.
                socket.emit("join");
                synchronized (stateLock) {
                    state = STATE_STARTED;
                    if (startSource != null) {
                        startSource.trySetResult(null);
                        startSource = null;
                    }
                    maxReconnectReached = false;
                }
            }
        });
        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                synchronized (stateLock) {
                    // Below the retry limit a connect error is ignored and the client keeps
                    // retrying.
                    if (maxReconnectReached) {
                        socket.off();
                        // A still-pending start Task means the socket never connected, so the
                        // caller of start gets the error; otherwise the EventListener does.
                        boolean isInitialFailure = startSource != null &&
                                !startSource.getTask().isComplete();

                        Exception e;
                        // Keeps the cause when the client passes a Throwable as the first
                        // argument.
                        if (args != null && args.length > 0 && args[0] instanceof Throwable) {
                            e = new MediaException$SocketConnectionException((Throwable) args[0]);
                        } else {
                            e = new MediaException$SocketConnectionException();
                        }
                        if (isInitialFailure) {
                            resetState();
                            startSource.setException(e);
                            startSource = null;
                        } else {
                            notifyError(e);
                        }
                    }
                }
            }
        });
        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                synchronized (stateLock) {
                    // Example: attempts 1 to 4 leave it false and attempt 5 sets it, making the
                    // next connect_error final.
                    maxReconnectReached = args != null && args.length > 0 &&
                            args[0] instanceof Integer && (int) args[0] >= MAX_RECONNECT_ATTEMPTS;
                }
            }
        });
    }

    /**
     * Resets to IDLE first, then posts the callback to the main thread; nothing is posted when
     * there is no listener.
     */
    private void notifyError(@NonNull final Exception exception) {
        resetState();
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(exception);
                }
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Socket APIs">
    public LiveData<Long> getBroadcastStartTimeInMS() {
        // These read the holder that the socket's data and stat events update.
        return broadcastData.getBroadcastStartTime();
    }

    public LiveData<Integer> getBroadcastStateV2() {
        return broadcastData.getBroadcastState();
    }

    public LiveData<Integer> getCCU() {
        return broadcastData.getCcu();
    }

    public LiveData<Integer> getHitCount() {
        return broadcastData.getHitCount();
    }

    private void bindDataListeners(final @NonNull Socket socket) {
        // The holder acts as the Emitter listener for both event names.
        socket.on("data", broadcastData);
        socket.on("stat", broadcastData);
    }
    //</editor-fold>

    public String getLiveId() {
        // Null until start has event details, and again after stop or failure.
        return liveId;
    }

    public int getState() {
        return state;
    }

    /**
     * Cancels the fetch, closes the socket, drops the observer and resets to IDLE, then fails any
     * pending start Task with CancelledException.
     */
    public void stop() {
        synchronized (stateLock) {
            callManager.cancelAllCalls();
            if (socket != null) {
                socket.off();
                socket.disconnect();
                socket = null;
            }
            if (lifecycleOwner != null) {
                lifecycleOwner.markState(Lifecycle.State.DESTROYED);
                lifecycleOwner = null;
            }
            resetState();
            if (startSource != null) {
                startSource.trySetException(new MediaException$CancelledException());
                startSource = null;
            }
        }
    }
}
