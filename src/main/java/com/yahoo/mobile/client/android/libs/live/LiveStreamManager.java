/*
 * Drives a live broadcast through a stream client and the auction API. initialize authenticates
 * the client, createLive finishes any earlier live room and opens a new one, prepareLiveEvent
 * binds the camera to a TextureView, startLiveEvent begins streaming, and terminateLiveEvent stops
 * the stream and closes the room. Progress is kept as bit flags in mLiveManagerState, and each
 * step checks the flags set by the earlier ones, so the calls must come in that order. Results
 * reach callers both as Rx streams and through the optional LiveEventManagerListener, and stream
 * errors arrive through the listener registered once initialization succeeds.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.text.TextUtils;
import android.view.TextureView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.base.utils.TimesUtils;
import com.yahoo.mobile.client.android.ecauction.client.ApiClient;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRooms;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.streaming.StreamConfig;
import io.privobex.android.sdk.streaming.StreamStatsReport;
import io.privobex.android.sdk.streaming.error.StreamException;
import io.privobex.android.sdk.streaming.interfaces.EventListener;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class LiveStreamManager {
    // Statics
    private static final String TAG = "LiveStreamManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly constructed instance; destroy sets it back to null so the next
     * getInstance builds a fresh one.
     */
    private static volatile LiveStreamManager mLiveStreamManager;

    /**
     * Error codes passed to onLiveEventError; exceptionHandling maps each exception to one of
     * them.
     */
    @IntDef({ALREADY_EXIST_STREAMING, STREAMING_NEED_TO_RECONNECT, STREAMING_NEED_TO_RESUBMIT,
            STREAMING_ILLEGAL_STATE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveEventError {}
    public static final int ALREADY_EXIST_STREAMING = 0;
    public static final int STREAMING_NEED_TO_RECONNECT = 1;
    // unauthorized exception, request rejected, resource live count limit,
    // not found exception, live event expired, live event interrupted
    public static final int STREAMING_NEED_TO_RESUBMIT = 2;
    public static final int STREAMING_ILLEGAL_STATE = 3;

    /**
     * flag = true because the states are distinct bits OR-ed into mLiveManagerState, so a session
     * can hold several at once, e.g. INITIATED|CREATED|PREPARED = 1+2+4 = 7.
     */
    @IntDef(value = {INITIATED, CREATED, PREPARED, STARTED, ENDED, EXCEPTED}, flag = true)
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveEventManagerState {}

    public static final int INITIATED = 1 << 0;
    public static final int CREATED = 1 << 1;
    public static final int PREPARED = 1 << 2;
    public static final int STARTED = 1 << 3;
    public static final int ENDED = 1 << 4;      // terminated by broadcaster
    public static final int EXCEPTED = 1 << 5;   // excepted by a stream error, it can be recovered later

    public enum ViewerRole {
        HOST,
        BUYER
    }

    // Members
    private Identity mIdentity;
    private ECLiveRoom mLiveRoom;
    /**
     * Bit set of every state reached since the last initialize; setState adds bits, clearState
     * removes them, and hasState tests them.
     */
    private int mLiveManagerState;
    private LiveEventManagerListener mLiveEventManagerListener;
    private PrivobexStreamClient mPrivobexStreamClient = new PrivobexStreamClient();
    /**
     * Live id taken from the created room's partner properties; startLiveEvent requires it to be
     * non-empty, and terminateLiveEvent ends streaming with it and clears it on success.
     */
    private String mLiveHouseInLiveId;
    /**
     * Receives each state bit as setState adds it.
     */
    private final PublishSubject<Integer> mLiveEventSubject = PublishSubject.create();

    /**
     * Added to the stream client only after initialization succeeds, so stream errors raised
     * before that are not reported here.
     */
    private final EventListener mStreamManagerEventListener = new EventListener() {
        @Override
        public void onError(Exception e, String liveId) {

            // Marking EXCEPTED lets startLiveEvent run again even though STARTED is still set,
            // which is how recoverWithContinueLastLiveEvent restarts a dropped stream.
            setState(EXCEPTED);
            String error = "liveId: " + liveId + " exception: " + e.toString();

            if (mLiveEventManagerListener !=null) {
                mLiveEventManagerListener.onLiveEventError(LiveStreamManager.this.exceptionHandling(e), e);
            }
            Log.e(TAG, error);
        }

        @Override
        public void onStreamStatsReportUpdate(StreamStatsReport streamStatsReport) {

        }
    };

    public interface LiveEventManagerListener {
        /**
         * Called when live broadcast initiation is finishied.
         */
        void onLiveInitiated();

        /**
         * Called when live broadcast creation is finishied.
         */
        void onLiveCreated(ECLiveRoom liveRoom);

        /**
         * Called when live broadcast preparation is finishied.
         */
        void onLivePrepared();

        /**
         * Called when broadcast is started.
         */
        void onLiveStarted();

        /**
         * Called when there is an error during broadcasting.
         * @param error
         * @param e
         */
        void onLiveEventError(@LiveEventError int error, Exception e);

        /**
         * Called when live broadcast ended.
         * @param liveRoom
         */
        void onLiveEnded(ECLiveRoom liveRoom);
    }

    private LiveStreamManager() {

    }


    /**
     * Picks the path for createLive: with no existing rooms in the query result the new room is
     * created directly, otherwise the earlier rooms are finished first.
     */
    private SingleSource<ECLiveRoom> createOrReplaceLiveRoom(ECLiveRoom newLiveRoom, ECLiveRooms queryResult)
            throws Exception {
        if (ArrayUtils.isEmpty(queryResult.getRooms())) {
            return ApiClient.getInstance().createLiveRoom(newLiveRoom);
        } else {
            return cancelAndCreateLiveRoom(queryResult, newLiveRoom);
        }
    }

    private Single<ECLiveRoom> cancelAndCreateLiveRoom(ECLiveRooms preLiveRooms, ECLiveRoom newLiveRoom) {
        // Each earlier room is marked finished; toList waits for every update to succeed before
        // the new room is created, so any failed update fails the whole Single and no room is
        // created.
        return Observable.fromIterable(preLiveRooms.getRooms())
                .flatMapSingle(preLiveRoom -> ApiClient.getInstance().updateLiveRoom(
                        ECLiveRoom.newUpdateLiveRoomStatusRequestModel(
                                preLiveRoom.getId(),
                                "finished",
                                null)))
                .toList().flatMap(list ->  ApiClient.getInstance().createLiveRoom(newLiveRoom));
    }

    private void clearState(int state) {
        // Clears only the given bits, e.g. with STARTED|EXCEPTED = 8+32 = 40 set,
        // clearState(EXCEPTED) computes 40 & ~32 = 8, leaving STARTED.
        this.mLiveManagerState &= ~state;
    }

    /**
     * Maps an exception to a LiveEventError code: the listed stream failures need a fresh
     * submission, an IllegalStateException such as the one raised by the state checks in
     * prepareLiveEvent and startLiveEvent gives STREAMING_ILLEGAL_STATE, and anything else is
     * treated as recoverable by reconnecting.
     */
    private int exceptionHandling(Exception e) {
        if (e instanceof StreamException.UnauthorizedException
                || e instanceof StreamException.RequestRejectedException
                || e instanceof StreamException.LiveCountLimitException
                || e instanceof StreamException.NotFoundException
                || e instanceof StreamException.EventExpiredException
                || e instanceof StreamException.InterruptedException
                || e instanceof StreamException.UnavailableException) {
            return STREAMING_NEED_TO_RESUBMIT;

        } else if (e instanceof IllegalStateException) {
            return STREAMING_ILLEGAL_STATE;
        } else {
            return STREAMING_NEED_TO_RECONNECT;

        }
    }

    /**
     * Runs on success of createLive; storing the partner live id here is what later lets
     * startLiveEvent pass its check.
     */
    private void onRoomCreated(ECLiveRoom liveRoom) throws Exception {
        mLiveRoom = liveRoom;
        mLiveHouseInLiveId = liveRoom.getPartnerProperties().getLiveId();
        Log.d(TAG, "create live with id : " + liveRoom.getId());
        Log.d(TAG, "create live with lh id : " + mLiveHouseInLiveId);
        setState(CREATED);
        if (mLiveEventManagerListener != null) {
            mLiveEventManagerListener.onLiveCreated(mLiveRoom);
        }
    }

    private StreamConfig getConfig() {
        return new StreamConfig.Builder().camera(1).fitAllCamera(true).build();
    }

    /**
     * Lazily creates the singleton; the inner null check under the lock keeps two racing threads
     * from each creating an instance.
     */
    public static LiveStreamManager getInstance() {
        if (mLiveStreamManager == null) {
            synchronized (LiveStreamManager.class) {
                if (mLiveStreamManager == null) {
                    mLiveStreamManager = new LiveStreamManager();
                }
            }
        }
        return mLiveStreamManager;
    }

    private void setLiveRoom(ECLiveRoom liveRoom) throws Exception {
        mLiveRoom = liveRoom;
    }

    /**
     * Receives the combined result of stopping the stream and finishing the room; only when both
     * succeeded is the listener told and the stored room emitted, otherwise the stream fails with
     * an error.
     */
    private ObservableSource<ECLiveRoom> onRoomClosed(Boolean aBoolean) throws Exception{
        if (aBoolean) {
            if (mLiveEventManagerListener != null) {
                mLiveEventManagerListener.onLiveEnded(mLiveRoom);
            }
            return Observable.just(mLiveRoom);
        } else {
            return Observable.error(new Exception("close room failed"));
        }
    }

    /**
     * Destroys the stream client and drops the listener and the room, so callbacks arriving later
     * find no listener; the client object itself stays in mPrivobexStreamClient.
     */
    private void releaseResource() {
        mPrivobexStreamClient.destroy();
        mLiveEventManagerListener = null;
        mLiveRoom = null;
    }
    /**
     * Adds the bit without removing any others, so states accumulate until initialize resets them.
     */
    private void setState(@LiveEventManagerState int state) {
        mLiveManagerState |= state;
        mLiveEventSubject.onNext(state);
    }

    /**
     * Creates the live room, finishing any previous live room first.
     * @param liveRoom
     */
    public Single<ECLiveRoom> createLive(ECLiveRoom liveRoom) {
        // Looks up the user's own live rooms in the studio from epoch second 0 up to the current
        // time, then replaces or creates a room and switches it to live with the stream relays of
        // the given room.
        return ApiClient.getInstance().getMyLiveRooms(
                "studio",
                "live",
                TimesUtils.getIsoInstantStringFromEpochSecond(0L),
                TimesUtils.getIsoInstantStringFromEpochSecond(TimesUtils.getCurrentTime()),
                0,
                1)
                .flatMap(queryResults -> createOrReplaceLiveRoom(liveRoom, queryResults))
                // updating the streamRelays to start the broadcast
                .flatMap(newLiveRoom -> ApiClient.getInstance().updateLiveRoom(
                        ECLiveRoom.newUpdateLiveRoomStatusRequestModel(
                                newLiveRoom.getId(),
                                "live",
                                liveRoom.getStreamRelays())))
                .doOnSuccess(this::onRoomCreated)
                .doOnError(throwable -> Log.e(TAG, throwable.toString()));
    }


    /**
     * Destroys the singleton instance of LiveStreamManager
     */
    public synchronized void destroy() {
        // Only drops the singleton reference; the stream client and the flags of this instance are
        // left as they are.
        mLiveStreamManager = null;
    }

    public void enableFilter(boolean enable) {
        if (mPrivobexStreamClient != null) {
            mPrivobexStreamClient.enableFilter(enable);
        }
    }

    /**
     * Returns whether target state has ever occured or not.
     *
     * @param state target state.
     *
     * @return true if target state has ever occured.<br/>false
     * if target state has never occured.
     */
    public boolean hasState(@LiveEventManagerState int state) {
        // True when any bit of state is set, so passing several OR-ed flags tests for any one of
        // them, e.g. hasState(CREATED|PREPARED) is true with only CREATED set.
        return (state & mLiveManagerState) > 0;
    }
    /**
     * Initializes the stream client, skipped when the same token is already initialized and ready.
     * @param identity
     */
    public Observable<Boolean> initialize(@NonNull Identity identity) {
        // Every call starts from no flags, so initialize must come before createLive and
        // prepareLiveEvent, because it would otherwise wipe the CREATED and PREPARED bits they
        // set.
        clearState();
        // On this shortcut path the error listener is not added again and onLiveInitiated is not
        // called; only the INITIATED bit is set again.
        if (this.mIdentity != null &&
                this.mIdentity.getToken().equals(identity.getToken()) &&
                mPrivobexStreamClient.isReady()) {
            setState(INITIATED);
            return Observable.just(Boolean.TRUE);
        }
        // A PublishSubject still delivers onError or onComplete to subscribers that arrive after
        // it has terminated, but a TRUE emitted before anyone subscribes is lost.
        final Subject<Boolean> subject = PublishSubject.create();

        mPrivobexStreamClient.initialize(identity)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void v) {
                        setState(INITIATED);
                        Log.d(TAG, "initialize success");
                        mIdentity = identity;
                        // Adding the error listener here, on each successful initialization, ties
                        // stream errors to the EXCEPTED state.
                        mPrivobexStreamClient.addListener(mStreamManagerEventListener);
                        if (mLiveEventManagerListener != null) {
                            mLiveEventManagerListener.onLiveInitiated();
                        }
                        subject.onNext(Boolean.TRUE);
                        subject.onComplete();
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        if (mLiveEventManagerListener != null) {
                            mLiveEventManagerListener.onLiveEventError(LiveStreamManager.this.exceptionHandling(e), e);

                        }
                        Log.d(TAG, "initialize failed " + e);
                        subject.onError(e);
                    }
                });

        return subject.hide();
    }


    public Observable<Boolean> prepareLiveEvent(TextureView liveCenterTextureView) {
        final Subject<Boolean> subject = PublishSubject.create();
        // Requires a ready client, an initialize earlier in this session and no earlier
        // preparation; a second preparation is rejected as an illegal state.
        if (mPrivobexStreamClient.isReady() && hasState(INITIATED) && !hasState(PREPARED)) {
            mPrivobexStreamClient.prepare(getConfig(), liveCenterTextureView)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()){
                                setState(PREPARED);
                                Log.d(TAG, "prepare live event success");
                                if (mLiveEventManagerListener != null) {
                                    mLiveEventManagerListener.onLivePrepared();
                                }
                                enableFilter(true);
                                subject.onNext(Boolean.TRUE);
                                subject.onComplete();
                            } else {
                                // On failure only the subject reports the error; releaseResource
                                // clears the listener, which is not notified.
                                releaseResource(); // just releasing some resource that needed to released

                                Log.e(TAG, "prepare Live event failure "+task.getException());
                                // Task.getException can return null, so a RuntimeException is
                                // created to give onError a non-null cause.
                                subject.onError(task.getException() == null ? new RuntimeException("prepare Live event failure")
                                        : task.getException());
                            }
                        }
                    });
        } else {
            String message = "prepareLiveEvent: check out StreamManager and LiveManagerState state";
            Log.e(TAG, message);
            // Passing this IllegalStateException through exceptionHandling yields
            // STREAMING_ILLEGAL_STATE for the listener.
            IllegalStateException e = new IllegalStateException("prepareLiveEvent: check out StreamManager and LiveManagerState stateg");
            subject.onError(e);
            if (mLiveEventManagerListener != null) {
                mLiveEventManagerListener.onLiveEventError(exceptionHandling(e), e);
            }

        }

        return subject.hide();
    }

    /**
     * Retries starting the stream after an error; the returned Observable is discarded, so the
     * outcome reaches only the listener.
     */
    public void recoverWithContinueLastLiveEvent() {
        startLiveEvent();
    }

    public void setLiveEventManagerListener(LiveEventManagerListener liveEventManagerListener) {
        this.mLiveEventManagerListener = liveEventManagerListener;
    }

    @VisibleForTesting(otherwise = 5)
    public void setMockPrivobexStreamClient(PrivobexStreamClient mockPrivobexStreamClient) {
        // Null is ignored, so the existing client is kept.
        if (mockPrivobexStreamClient != null) {
            mPrivobexStreamClient = mockPrivobexStreamClient;
        }
    }

    /**
     * The method should be called after live prepared
     */
    public Observable<Boolean> startLiveEvent() {
        final Subject<Boolean> subject = PublishSubject.create();
        // Needs a ready client, a live id from createLive, and both CREATED and PREPARED; a stream
        // that is already STARTED may be started again only after an error has set EXCEPTED.
        if (mPrivobexStreamClient.isReady()
                && !TextUtils.isEmpty(mLiveHouseInLiveId)
                && hasState(CREATED)
                && hasState(PREPARED)
                && (!hasState(STARTED) || hasState(EXCEPTED))) {

            Log.d(TAG, "try to start live  with id " + mLiveHouseInLiveId);
            mPrivobexStreamClient.startStreaming(mLiveHouseInLiveId)
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String liveId) {
                            setState(STARTED);
                            // Clearing EXCEPTED after a restart means a further start is rejected
                            // until another stream error occurs.
                            clearState(EXCEPTED);
                            if (mLiveEventManagerListener != null) {
                                mLiveEventManagerListener.onLiveStarted();
                            }
                            subject.onNext(Boolean.TRUE);
                            subject.onComplete();
                            Log.d(TAG, "live event started: " + liveId);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            if (mLiveEventManagerListener != null) {
                                mLiveEventManagerListener.onLiveEventError(exceptionHandling(e), e);
                            }
                            subject.onError(e);
                            Log.e(TAG, "start live fail: " + e);
                        }
                    });
        } else {
            String message = "startLiveEvent() should be called after CREATED and PREPARED";
            IllegalStateException e = new IllegalStateException(message);
            subject.onError(e);
            if (mLiveEventManagerListener != null) {
                mLiveEventManagerListener.onLiveEventError(exceptionHandling(e), e);
            }
            Log.e(TAG, "startLiveEvent: check out StreamManager and LiveManagerState state");
        }

        return subject.hide();
    }

    /**
     * Switches the camera through the stream client.
     */
    public void switchCamera() {
        if (mPrivobexStreamClient != null) {
            mPrivobexStreamClient.switchCamera();
        }
    }

    public Observable<ECLiveRoom> terminateLiveEvent() {
        // A ReplaySubject keeps the result even when it is emitted synchronously before
        // combineLatest subscribes below, as happens in the else branch.
        final Subject<Boolean> subject = ReplaySubject.create();
        if (mPrivobexStreamClient.isReady() && hasState(STARTED) && !hasState(ENDED)) {
            mPrivobexStreamClient.stopAndEndStreaming(mLiveHouseInLiveId)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void v) {
                            setState(ENDED);
                            // Dropping the live id makes later startLiveEvent calls fail their
                            // check until a new room is created.
                            mLiveHouseInLiveId = null;
                            subject.onNext(Boolean.TRUE);
                            subject.onComplete();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    // A failed stop is emitted as FALSE rather than as an error, so the room is
                    // still finished and the combined result reports the failure.
                    subject.onNext(Boolean.FALSE);
                    subject.onComplete();
                    Log.e(TAG, "terminateLiveEvent exception: " + e.getMessage());
                }
            });
        } else {
            subject.onNext(Boolean.FALSE);
            subject.onComplete();
            Log.e(TAG, "terminateLiveEvent: check out StreamManager and LiveManagerState state");
        }


        // The room is finished whether or not stopping the stream succeeded; with no stored room
        // this side counts as TRUE.
        Observable<Boolean> closeLiveRoom = mLiveRoom== null ? Observable.just(Boolean.TRUE) : ApiClient.getInstance().updateLiveRoom(
                ECLiveRoom.newUpdateLiveRoomStatusRequestModel(
                        mLiveRoom.getId(),
                        "finished",
                        null)
        )
                .doOnSuccess(this::setLiveRoom)
                .map(liveRoom -> Boolean.TRUE)
                .toObservable();


        // Each side emits once, so combineLatest yields a single AND of them, e.g. a stop that
        // gave FALSE with a room update that gave TRUE yields FALSE and an error from
        // onRoomClosed. replay().autoConnect(0) subscribes at once, so the shutdown runs even with
        // no subscriber and every subscriber sees the same result; releaseResource runs on
        // completion or on error.
        return Observable.combineLatest(subject.hide(), closeLiveRoom, (aBoolean, aBoolean2)
                -> aBoolean&&aBoolean2)
                .flatMap(this::onRoomClosed)
                .doOnTerminate(this::releaseResource)
                .replay()
                .autoConnect(0);
    }

    /**
     *  Clears all state flags.
     */
    private void clearState() {
        this.mLiveManagerState = 0;
    }

}
