/*
 * Singleton that drives live and replay playback over a media-browser connection to the Privobex
 * SDK. play validates a PlayRequest and connects the PrivobexBrowseClient. On connection it
 * promotes the session to foreground, binds the MediaControllerCompat to the activity, registers
 * the controller callback and looks up the live item. A STREAM item plays under the "live:" media
 * id; a REPLAY item's children become a VOD list whose durations are summed, so seekTo can map a
 * 0..1 progress onto one VOD and an offset. Controller callbacks, session extras and a one-second
 * timer update the shared LiveMediaBrowserState and forward events to the current listener; stop
 * tears this down and release also disconnects the client.
 */
package com.yahoo.mobile.client.android.libs.live;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.NotificationChannel;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.FloatRange;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.google.android.exoplayer2.Format;
import com.yahoo.mobile.client.android.ecauction.ECAuctionActivity;
import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.models.ECLiveRoom;
import com.yahoo.mobile.client.android.ecauction.rxjava.consumers.LogErrorConsumer;
import com.yahoo.mobile.client.android.ecauction.tracking.FlurryTracker;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.media.PrivobexMediaCore;
import io.privobex.android.sdk.media.notification.NotificationOptions;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

/**
 * Connects {@link MediaBrowserCompat} to the player (Privobex SDK).
 */
public class LiveMediaBrowserManager {

    private static final String TAG = "LiveMediaBrowserManager";
    /**
     * Seconds the live-ended timer waits before marking the stream finished, unless a STOPPED
     * playback state arrives first.
     */
    private static final long LIVE_END_TIMER_DURATION = 5;

    /**
     * Values for LiveEventStatus; handleMediaSessionExtra, the controller callback and
     * markStreamFinished move liveEventStatus among them.
     */
    public static final int NONE = 0;
    public static final int ONLINE = 1;
    public static final int OFFLINE = 2;
    public static final int ERROR = 3;
    public static final int ENDED = 4;
    public static final int READY = 5;
    public static final int WAITING_FOR_STREAM = 6;
    public static final int ENDED_AND_STREAM_FINISHED = 7;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile LiveMediaBrowserManager sLiveMediaBrowserManager;

    /**
     * Drives the one-second updatePlaybackProgress ticks; it is replaced each time a new item
     * starts playing.
     */
    @Nullable private Disposable mPlaybackIntervalUpdateDisposable;
    @Nullable private LiveMediaBrowserManagerListener mLiveMediaBrowserManagerListener;
    /**
     * Weak so the singleton does not keep the request's activity alive; onConnected bails out once
     * it has been cleared.
     */
    @Nullable private WeakReference<Activity> mActivityWeakRef;
    /**
     * Created per item in playAndSeekFromMediaId from the current media controller; null before
     * the first item plays and after stop.
     */
    @Nullable private PlayerControl mPlayerControl;
    /**
     * Non-null only between a valid play and stop; isProcessingRequest reads it, and async
     * callbacks check it so work arriving after stop is dropped.
     */
    @Nullable private PlayRequest mPlayRequest;
    @Nullable private PrivobexBrowseClient mPrivobexBrowseClient;
    /**
     * Replaceable through setPlayerControlFactory so tests can supply their own PlayerControl.
     */
    @NonNull private PlayerControlFactory mPlayerControlFactory = new DefaultPlayerControlFactory();
    /**
     * Emits each playback state code from onPlaybackStateChanged for the live-end race and the
     * video-quality trigger. As a PublishSubject it replays nothing, so subscribers only see
     * states emitted after they subscribe.
     */
    @NonNull private final PublishSubject<Integer> mPlaybackStateSubject = PublishSubject.create();
    @Nullable private LiveTrackingDelegate mLiveTrackingDelegate;
    private final LiveMediaBrowserState mLiveMediaBrowserState = new LiveMediaBrowserState();
    /**
     * Holds only the video-quality subscriptions, kept apart from mCompositeDisposable so
     * subscribeVideoQualityInfoWhenPlaying can reset them alone.
     */
    private final CompositeDisposable mVideoQualityDisposable = new CompositeDisposable();
    /**
     * Holds the item lookups made by playLiveStreaming, so stop cancels any still pending.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Live id taken from the request's partner properties; read by onConnected and retry.
     */
    private String mLiveId;

    /**
     * Live broadcasting state information.
     */
    @IntDef({
            NONE,
            ONLINE,
            OFFLINE,
            ERROR,
            ENDED,
            READY,
            WAITING_FOR_STREAM,
            ENDED_AND_STREAM_FINISHED,
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface LiveEventStatus {
    }

    // control after ended and stream finished
    @Nullable private Disposable mLiveEndAndStreamFinishedDisposable;

    /**
     * Private so instances come only from getInstance.
     */
    private LiveMediaBrowserManager() { }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the instance exists,
     * and the second check inside the lock stops two threads from each creating one.
     */
    public static LiveMediaBrowserManager getInstance() {
        if (sLiveMediaBrowserManager == null) {
            synchronized (LiveMediaBrowserManager.class) {
                if (sLiveMediaBrowserManager == null) {
                    sLiveMediaBrowserManager = new LiveMediaBrowserManager();
                }
            }
        }

        return sLiveMediaBrowserManager;
    }

    /**
     * Also called at the end of stop, so a later play must supply a listener again, which it does
     * from the request.
     */
    public void clearListener() {
        mLiveMediaBrowserManagerListener = null;
    }

    /**
     * Null when no request is active.
     */
    public ECLiveRoom getCurrentLiveRoom() {
        return mPlayRequest == null ? null : mPlayRequest.liveRoom;
    }

    public LiveMediaBrowserState getLiveMediaBrowserState() {
        return mLiveMediaBrowserState;
    }

    /**
     * Maps the integer under "broadcastingStateV2" onto liveEventStatus, then notifies the
     * listener only if the status changed. Value 1 always gives ONLINE. Values 2 and 3 give READY
     * from NONE, keep ENDED, and give WAITING_FOR_STREAM otherwise. Value 4 gives ENDED unless
     * already ENDED_AND_STREAM_FINISHED and starts the finish race. Example: from NONE, value 2
     * gives READY and one callback; a following 3 gives WAITING_FOR_STREAM and another. A null
     * bundle, a missing key or any other value leaves the status alone.
     */
    @VisibleForTesting
    void handleMediaSessionExtra(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Snapshot taken before any change so the final comparison can tell whether to notify.
        final int previousEventStatus = mLiveMediaBrowserState.liveEventStatus;

        if (bundle.containsKey("broadcastingStateV2")) {
            int state = bundle.getInt("broadcastingStateV2", 0);
            Log.d(TAG, "LIVE_BROADCAST_STATE_V2 : " + state);

            switch (state) {
                case 1:
                    mLiveMediaBrowserState.liveEventStatus = ONLINE;
                    break;
                case 2:
                    if (mLiveMediaBrowserState.liveEventStatus == NONE) {
                        mLiveMediaBrowserState.liveEventStatus = READY;
                    } else if (mLiveMediaBrowserState.liveEventStatus != ENDED) {
                        mLiveMediaBrowserState.liveEventStatus = WAITING_FOR_STREAM;
                    }
                    break;
                case 3:
                    if (mLiveMediaBrowserState.liveEventStatus == NONE) {
                        mLiveMediaBrowserState.liveEventStatus = READY;
                    } else if (mLiveMediaBrowserState.liveEventStatus != ENDED) {
                        mLiveMediaBrowserState.liveEventStatus = WAITING_FOR_STREAM;
                    }
                    break;
                case 4:
                    // A finished stream is not stepped back to ENDED when value 4 arrives again.
                    if (mLiveMediaBrowserState.liveEventStatus != ENDED_AND_STREAM_FINISHED) {
                        mLiveMediaBrowserState.liveEventStatus = ENDED;
                    }

                    // cancel before start
                    if (mLiveEndAndStreamFinishedDisposable != null) {
                        mLiveEndAndStreamFinishedDisposable.dispose();
                    }

                    // The race starts only while the stream is not yet finished. Because the old
                    // race was disposed above, each repeated value 4 restarts the five seconds
                    // from zero.
                    if (mLiveMediaBrowserState.liveEventStatus != ENDED_AND_STREAM_FINISHED) {
                        // Create a timer event for timing on live end.
                        Observable<Boolean> timer = Observable.timer(LIVE_END_TIMER_DURATION, TimeUnit.SECONDS)
                                .map(timerTick -> true);

                        // Create a playback state change event for timing on live end.
                        Observable<Boolean> playbackStateChange = mPlaybackStateSubject
                                .hide()
                                .distinctUntilChanged()
                                .map(state1 -> state1 == PlaybackStateCompat.STATE_STOPPED);

                        // Whichever comes first wins: the timer emitting true after five seconds,
                        // or the first new playback state that is STOPPED. Example: value 4
                        // arrives, then PLAYING maps to false and is dropped, then STOPPED two
                        // seconds later finishes the stream at two seconds and the timer is
                        // discarded.
                        mLiveEndAndStreamFinishedDisposable =
                                Observable.merge(timer, playbackStateChange)
                                        // only pass when the stream has been finished
                                        .filter(playbackStateStopped -> playbackStateStopped)
                                        .take(1) // only take once for marking stream finished
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(finished -> markStreamFinished(finished), new LogErrorConsumer(TAG));
                    }
                    break;
                default:
                    break;
            }
        }

        // Repeated identical extras therefore produce no duplicate status callbacks.
        if (mLiveMediaBrowserManagerListener != null && previousEventStatus != mLiveMediaBrowserState.liveEventStatus) {
            mLiveMediaBrowserManagerListener.onLiveStatusChange(
                    mLiveMediaBrowserState.liveEventStatus);
        }
    }

    /**
     * True from a successful play until stop clears the request.
     */
    public boolean isProcessingRequest() {
        return mPlayRequest != null;
    }

    public void mute() {
        if (mPlayerControl != null) {
            mPlayerControl.mute();
        }
    }

    /**
     * pause and resume do nothing without an active request or before a player control exists.
     */
    public void pause() {
        if (!isProcessingRequest()) {
            return;
        }

        if (mPlayerControl != null) {
            mPlayerControl.pause();
        }
    }

    /**
     * Plays a request.
     *
     */
    public void play(@NonNull LiveMediaBrowserManager.PlayRequest request) {
        // Validation failures go to the request's listener instead of being thrown, and any
        // earlier request is left untouched. Since validateRequest rejects a missing listener,
        // that failure is reported to no one.
        try {
            validateRequest(request);
        } catch (IllegalArgumentException ex) {
            if (request.livePlayerManagerListener != null) {
                request.livePlayerManagerListener.onValidateRequestFailed(ex);
            }
            return;
        }

        // An earlier request is replaced here without calling stop on it.
        mPlayRequest = request;
        mActivityWeakRef = new WeakReference<>(mPlayRequest.activity);
        mLiveId = mPlayRequest.liveRoom.getPartnerProperties().getLiveId();

        // The browse client is reused across requests; only release drops it, and the next play
        // creates a new one.
        if (mPrivobexBrowseClient == null) {
            mPrivobexBrowseClient = new PrivobexBrowseClient();
        }

        setLivePlayerManagerListener(mPlayRequest.livePlayerManagerListener);

        // The connection result arrives later, by which time the request may have been stopped or
        // the activity may be gone, hence the guard in onConnected.
        mPrivobexBrowseClient.connect(request.identity, new MediaBrowserCompat.ConnectionCallback() {
            @Override
            public void onConnected() {
                Log.d(TAG, "onConnected");
                // Drop the connection if stop ran meanwhile, the client was released or has no
                // controller, or the activity was collected.
                if (!isProcessingRequest() ||
                        mPrivobexBrowseClient == null ||
                        mPrivobexBrowseClient.getMediaControllerCompat() == null ||
                        mActivityWeakRef == null ||
                        mActivityWeakRef.get() == null) {
                    return;
                }

                // force set foreground here
                setForeground(true, mPlayRequest.notificationChannel);

                // Associates the connected controller with the activity.
                MediaControllerCompat.setMediaController(
                        mActivityWeakRef.get(),
                        mPrivobexBrowseClient.getMediaControllerCompat());

                // The callback is registered before playback is requested, so the states and
                // extras produced by this play reach it.
                mPrivobexBrowseClient.registerCallback(mMediaControllerCallback);
                setupMediaBrowserContainer();

                if (mPlayRequest != null) {
                    playLiveStreaming(mLiveId, mPlayRequest.playerType);
                }

                // Re-arms the one-shot subscription so the first PLAYING state of this request
                // fetches the video quality list.
                subscribeVideoQualityInfoWhenPlaying();
            }

            @Override
            public void onConnectionFailed() {

            }

            @Override
            public void onConnectionSuspended() {

            }
        });

        // Tracking start is reported as soon as the connection is requested, not when the first
        // frame plays; mPlayRequest was set above, so only the delegate decides.
        if (isProcessingRequest() && mLiveTrackingDelegate != null) {
            mLiveTrackingDelegate.onStartPlayingLiveStream(mPlayRequest.liveRoom);
        }

    }

    /**
     * The pair's first value becomes the format list and its second the selected index.
     */
    private void dispatchVideoQualityInfo(Pair<ArrayList<Format>, Integer> quality) throws Exception {
        Log.d(TAG, "get video quality");

        if (mLiveMediaBrowserManagerListener != null) {
            mLiveMediaBrowserManagerListener.onGetVideoQualityInfo(
                    new VideoQualityInfo(quality.first, quality.second));
        }
    }

    /**
     * The argument only signals completion of the race. Without a listener the status is left
     * unchanged, and a second call after finishing does nothing.
     */
    private void markStreamFinished(Boolean finished) throws Exception {
        if (mLiveMediaBrowserManagerListener != null &&
                mLiveMediaBrowserState.liveEventStatus != ENDED_AND_STREAM_FINISHED) {
            mLiveMediaBrowserState.liveEventStatus = ENDED_AND_STREAM_FINISHED;
            mLiveMediaBrowserManagerListener.onLiveStatusChange(
                    mLiveMediaBrowserState.liveEventStatus);
        }
    }

    /**
     * stop first, so the tracking stop, player release and unregistering still use the connected
     * client before it is disconnected.
     */
    public void release() {
        stop();

        if (mPrivobexBrowseClient != null) {
            mPrivobexBrowseClient.disconnect();
            mPrivobexBrowseClient = null;
        }
    }

    public void resume() {
        if (!isProcessingRequest()) {
            return;
        }

        if (mPlayerControl != null) {
            mPlayerControl.start();
        }
    }

    /**
     * Repeats the lookup for the current live id with the current request's player type.
     */
    public void retry() {
        playLiveStreaming(mLiveId, mPlayRequest.playerType);
    }

    /**
     * Seeks to a given position.
     *
     * @param progress a value between 0.0 and 1.0
     */
    public int seekTo(@FloatRange(from = 0.0, to = 1.0) float progress) {
        // totalDuration was summed in whole seconds by handleVodList, so position is in seconds;
        // for example 0.5 of 300 gives 150.
        final int position = (int) (progress * mLiveMediaBrowserState.replayInfo.totalDuration);

        // check index and start position
        final List<Pair<String, Long>> replayInfo = mLiveMediaBrowserState.replayInfo.vodIdStartPair;
        int targetPosition = position;
        // Walks back from the last VOD to the last one whose start is strictly below position.
        // With starts 0, 100, 200 and position 150, index 2 is passed and index 1 stops the loop.
        // A position equal to a start, such as 100, goes to the earlier VOD and lands at its end.
        int indexToPlay = ArrayUtils.getLengthSafe(replayInfo) - 1;

        while (indexToPlay >= 0 && targetPosition <= replayInfo.get(indexToPlay).second) {
            indexToPlay--;
        }

        // Position 0 passes every start including 0, so the index falls to -1 and is pinned to the
        // first VOD. The chosen VOD's start is then subtracted to give the offset inside it: 150 -
        // 100 = 50 in the example.
        if (indexToPlay < 0) {
            indexToPlay = 0;
        }

        // seek
        targetPosition -= replayInfo.get(indexToPlay).second;

        // seek in the same vod -> use seekTo
        // otherwise -> need to play that vod and then seek to it
        if (mLiveMediaBrowserState.replayInfo.currentIndex == indexToPlay) {
            // Both branches take seconds and convert to milliseconds, so an offset of 50 becomes
            // 50000.
            seekTo(targetPosition);
        } else {
            playAndSeekFromMediaId(
                    replayInfo.get(indexToPlay).first,
                    targetPosition * 1000);
        }

        // re-assign state
        mLiveMediaBrowserState.replayInfo.currentIndex = indexToPlay;

        // Returns the position across the whole replay, not the offset within one VOD.
        return position;
    }

    /**
     * Converts seconds to milliseconds for the current player control.
     */
    private void seekTo(int targetPosition) {
        mPlayerControl.seekTo(targetPosition * 1000);
    }

    /**
     * Applies only to an existing client; before the first play it does nothing.
     */
    public void setIdentity(@NonNull Identity identity) {
        if (mPrivobexBrowseClient != null) {
            mPrivobexBrowseClient.setIdentity(identity);
        }
    }

    public void setLivePlayerManagerListener(LiveMediaBrowserManagerListener listener) {
        mLiveMediaBrowserManagerListener = listener;
    }

    public void setLiveTrackingDelegate(LiveTrackingDelegate delegate) {
        mLiveTrackingDelegate = delegate;
    }

    @VisibleForTesting
    public void setPlayerControlFactory(@NonNull PlayerControlFactory factory) {
        mPlayerControlFactory = factory;
    }

    /**
     * Lets tests inject a client, which play then reuses instead of creating one.
     */
    @VisibleForTesting
    public void setPrivobexBrowseClient(PrivobexBrowseClient privobexBrowseClient) {
        mPrivobexBrowseClient = privobexBrowseClient;
    }

    /**
     * Forwarded to the browse client; does nothing when none exists.
     */
    public void setVideoQualityIndex(int index) {
        if (mPrivobexBrowseClient != null) {
            mPrivobexBrowseClient.setVideoQualityIndex(index);
        }
    }

    /**
     * Order matters: tracking is told about the stop while mPlayRequest still holds the room, and
     * the controller is used for stopForeground and unregistering before the client is reset. A
     * NoSuchElementException from unregistering is logged instead of propagating, so the rest of
     * the teardown still runs.
     */
    public void stop() {
        if (isProcessingRequest() && mLiveTrackingDelegate != null) {
            mLiveTrackingDelegate.onStopPlayingLiveStream(mPlayRequest.liveRoom);
        }

        // release privobex player
        if (mPlayerControl != null) {
            mPlayerControl.release();
            mPlayerControl = null;
        }

        if (mPrivobexBrowseClient != null &&
                mPrivobexBrowseClient.getMediaControllerCompat() != null) {
            setForeground(false, null);

            try {
                mPrivobexBrowseClient.getMediaControllerCompat().unregisterCallback(mMediaControllerCallback);
            } catch (NoSuchElementException ex) {
                Log.e(TAG, ex.toString());
            }
        }

        if (mPrivobexBrowseClient != null) {
            mPrivobexBrowseClient.reset();
        }

        // Clearing the request makes late async callbacks exit through their isProcessingRequest
        // checks.
        mPlayRequest = null;
        mCompositeDisposable.clear();
        mVideoQualityDisposable.clear();

        if (mLiveEndAndStreamFinishedDisposable != null) {
            mLiveEndAndStreamFinishedDisposable.dispose();
        }

        // The status returns to NONE without a callback, since the listener is cleared just after.
        mLiveMediaBrowserState.reset();
        mActivityWeakRef = null;

        if (mPlaybackIntervalUpdateDisposable != null) {
            mPlaybackIntervalUpdateDisposable.dispose();
        }

        // Re-arms the quality trigger after clear, so the instance is ready for a later play.
        subscribeVideoQualityInfoWhenPlaying();

        clearListener();

        unmute();
    }

    /**
     * Loads the replay's VOD children under "live:" plus the live id. Once the request has ended
     * it returns an empty observable, so the flatMap completes without emitting.
     */
    private ObservableSource<List<MediaBrowserCompat.MediaItem>> subscribeLiveChildren(
            String liveId,
            MediaBrowserCompat.MediaItem item) throws Exception {
        return mPrivobexBrowseClient != null && isProcessingRequest()
                ? mPrivobexBrowseClient.subscribe("live:" + liveId)
                : Observable.empty();
    }

    /**
     * Publishes the VOD list, builds vodIdStartPair with each VOD's start in whole seconds, and
     * plays the first VOD from its beginning. Example: durations 90500 ms and 120000 ms give (a,
     * 0) and (b, 90) with totalDuration 210, since the part of a second is dropped per VOD.
     */
    private void handleVodList(List<MediaBrowserCompat.MediaItem> mediaItems) {
        // The state getter exposes an unmodifiable view; the listener receives the list itself.
        mLiveMediaBrowserState.mediaItems = Collections.unmodifiableList(mediaItems);
        if (mLiveMediaBrowserManagerListener != null) {
            mLiveMediaBrowserManagerListener.onGetVods(mediaItems);
        }

        // An empty list is still reported to the listener, but nothing plays and the replay
        // bookkeeping is not rebuilt.
        if (ArrayUtils.isEmpty(mediaItems)) {
            return;
        }

        // accumulate time
        long accu = 0;
        // A fresh list each time, so pairs from an earlier replay do not remain.
        mLiveMediaBrowserState.replayInfo.vodIdStartPair = new ArrayList<>();
        mLiveMediaBrowserState.replayInfo.vodIdStartPair.clear();

        for (MediaBrowserCompat.MediaItem mediaItem : mediaItems) {
            MediaDescriptionCompat descriptionCompat = mediaItem.getDescription();

            // put media id and start time to obj
            Pair<String, Long> mediaIdStartTimePair =
                    new Pair<>(descriptionCompat.getMediaId(), accu);
            // A VOD without extras adds zero seconds, so the next VOD shares its start.
            accu += (descriptionCompat.getExtras() == null ? 0 :
                    descriptionCompat.getExtras().getLong(MediaMetadataCompat.METADATA_KEY_DURATION) / 1000);
            mLiveMediaBrowserState.replayInfo.vodIdStartPair.add(mediaIdStartTimePair);
        }
        mLiveMediaBrowserState.replayInfo.totalDuration = accu;
        // Index 0 marks the first VOD as current; onPlaybackStateChanged advances it on each
        // STOPPED.
        mLiveMediaBrowserState.replayInfo.currentIndex = 0;
        playAndSeekFromMediaId(
                mLiveMediaBrowserState.replayInfo.vodIdStartPair.get(0).first,
                0L);
    }

    /**
     * Chooses by the current player's isPlaying; both branches then do nothing without an active
     * request.
     */
    public void toggleVideoState() {
        if (mPlayerControl.isPlaying()) {
            pause();
        } else {
            resume();
        }
    }

    public void unmute() {
        if (mPlayerControl != null) {
            mPlayerControl.unmute();
        }
    }

    /**
     * Runs each second. Position is the VOD's start plus the player position in seconds; progress
     * is the buffered point as a percentage of the whole replay. Example: start 90 and player at
     * 30000 ms give position 120; with duration 120000 ms and 50% buffered, progress is 100 * (90
     * + 120 * 0.5) / 210 = 71.
     */
    private void updatePlaybackProgress(Long timerTick) throws Exception {
        // Skipped while the index is out of range: -1 before any VOD list, which covers every live
        // stream, and one past the last VOD after the final STOPPED.
        if (ArrayUtils.getLengthSafe(mLiveMediaBrowserState.replayInfo.vodIdStartPair) <= mLiveMediaBrowserState.replayInfo.currentIndex ||
                mLiveMediaBrowserState.replayInfo.currentIndex < 0) {
            return;
        }

        int accu = mLiveMediaBrowserState.replayInfo.vodIdStartPair.get(
                mLiveMediaBrowserState.replayInfo.currentIndex).second.intValue();
        mLiveMediaBrowserState.replayInfo.currentPosition =
                accu + (int) mPlayerControl.getCurrentPosition() / 1000;
        int totalDuration = (int) mLiveMediaBrowserState.replayInfo.totalDuration;
        int progress =
                (int) (100 * (accu + (mPlayerControl.getDuration() / 1000) *
                        (mPlayerControl.getBufferPercentage() / 100f)) / totalDuration);

        if (mLiveMediaBrowserManagerListener != null) {
            mLiveMediaBrowserManagerListener.onVideoPlaybackValueChanged(
                    mLiveMediaBrowserState.replayInfo.currentPosition,
                    totalDuration,
                    progress);
        }
    }

    /**
     * Starts a media id at an offset in milliseconds. Each call creates a new player control,
     * applies the request's mute setting and restarts the progress ticker. Nothing happens without
     * an active request or before the controller is connected.
     */
    private void playAndSeekFromMediaId(String mediaId, long seekMs) {
        if (!isProcessingRequest()) {
            return;
        }

        final MediaControllerCompat mediaController = mPrivobexBrowseClient.getMediaControllerCompat();
        if (mediaController != null) {
            mPlayerControl = mPlayerControlFactory.createPlayerControl(mediaController);
            mPrivobexBrowseClient.playAndSeekFromMediaId(mediaId, seekMs);
            setupDefaultVolume();
            registerPlaybackIntervalUpdateDisposable();
        }
    }

    /**
     * A live stream is played under the "live:" prefix from its start.
     */
    private void playLiveItem(String liveId, MediaBrowserCompat.MediaItem item) throws Exception {
        playAndSeekFromMediaId("live:"+liveId, 0);
    }

    /**
     * Looks up the item once and shares it between two filtered branches: replay().autoConnect()
     * makes the first subscription trigger getItem and replays its result to the second, so the
     * lookup is not repeated. STREAM with a playable item plays the live id; REPLAY with a
     * browsable item loads its children and passes them to handleVodList. An empty live id, no
     * active request, or an item lacking the needed flag plays nothing.
     */
    private void playLiveStreaming(String liveId, PlayerType type) {
        if (TextUtils.isEmpty(liveId) || !isProcessingRequest()) {
            return;
        }

        Observable<MediaBrowserCompat.MediaItem> itemEmitter;

        itemEmitter = mPrivobexBrowseClient.getItem(liveId)
                .replay()
                .autoConnect();

        Disposable streamDisposable = itemEmitter.filter(item ->
                type == PlayerType.STREAM && item != null && item.isPlayable())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> playLiveItem(liveId, item), new LogErrorConsumer("get item fail"));

        // Both branches go into mCompositeDisposable so stop cancels lookups still in flight.
        mCompositeDisposable.add(streamDisposable);

        Disposable replayDisposable = itemEmitter.filter(item ->
                type == PlayerType.REPLAY && item != null && item.isBrowsable())
                .flatMap(item -> subscribeLiveChildren(liveId, item))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handleVodList, new LogErrorConsumer("get item fail"));

        mCompositeDisposable.add(replayDisposable);
    }

    /**
     * Receives every session event, metadata change, playback state and extras change from the
     * connected controller, and keeps LiveMediaBrowserState in step with them.
     */
    private final MediaControllerCompat.Callback mMediaControllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public void onSessionEvent(String event, Bundle extras) {
            if (mLiveMediaBrowserManagerListener != null) {
                mLiveMediaBrowserManagerListener.onSessionEvent(event, extras);
            }

            switch (event) {
                case "live_statistics_ccu":
                    Log.d(TAG, "ccu: " + extras.getInt(event));
                    break;
                case "live_statistics_hit_count":
                    Log.d(TAG, "hit count: " + extras.getInt(event));
                    break;
                // Reason and message are joined into one string for the log and for
                // logErrorToSentry.
                case "EVENT_MEDIA_BROWSER_SERVICE_ERROR": {
                    String error = event + " - " + extras.getString("KEY_MEDIA_BROWSER_ERROR_REASON")
                            + ": " + extras.getString("KEY_MEDIA_BROWSER_ERROR_MESSAGE");

                    Log.e(TAG, error);
                    logErrorToSentry(error);
                    break;
                }
                default:
                    Log.d(TAG, "unknown event: " + event);
                    break;
            }

            handleMediaSessionExtra(extras);
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) {
            if (mLiveMediaBrowserManagerListener != null) {
                mLiveMediaBrowserManagerListener.onMetadataChanged(metadata);
            }

            // also check the session extras when the metadata changes
            if (mPrivobexBrowseClient != null) {
                handleMediaSessionExtra(mPrivobexBrowseClient.getExtras());
            }
        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat state) {
            mLiveMediaBrowserState.playbackStateCompat = state;

            if (state.getState() == PlaybackStateCompat.STATE_ERROR) {
                // ERROR is set and reported on every error state, unlike handleMediaSessionExtra,
                // which reports only changes.
                mLiveMediaBrowserState.liveEventStatus = ERROR;

                if (mLiveMediaBrowserManagerListener != null) {
                    mLiveMediaBrowserManagerListener.onLiveStatusChange(
                            mLiveMediaBrowserState.liveEventStatus);
                }

                String message = state.toString();
                if (state.getExtras() != null) {
                    message = message + " " + state.getExtras().getString("EVENT_PLAYER_ERROR_MESSAGE", "");
                }

                Log.e(TAG, message);
                logErrorToSentry(message);
            }

            // After stop only the error path above runs; neither the listener's
            // onPlaybackStateChanged nor the subject hears of the state.
            if (!isProcessingRequest()) {
                return;
            }

            handleMediaSessionExtra(mPrivobexBrowseClient.getExtras());

            // Example with three VODs: STOPPED at index 1 moves to 2 and plays the third from 0;
            // the next STOPPED moves to 3, equal to the count, and reports
            // ENDED_AND_STREAM_FINISHED. For a live stream the list is empty, so the index goes
            // from -1 to 0 and neither branch runs.
            if (state.getState() == PlaybackStateCompat.STATE_STOPPED) {
                // play next vod if exists
                mLiveMediaBrowserState.replayInfo.currentIndex++;

                // if current index reach max array index then fire ended with stream finished
                if (mLiveMediaBrowserState.replayInfo.currentIndex ==
                        ArrayUtils.getLengthSafe(mLiveMediaBrowserState.replayInfo.vodIdStartPair) &&
                        ArrayUtils.getLengthSafe(mLiveMediaBrowserState.replayInfo.vodIdStartPair) > 0) {
                    // send event if player is stopped and there is no more vod waiting for playing
                    mLiveMediaBrowserState.liveEventStatus = ENDED_AND_STREAM_FINISHED;
                    if (mLiveMediaBrowserManagerListener != null) {
                        mLiveMediaBrowserManagerListener.onLiveStatusChange(
                                mLiveMediaBrowserState.liveEventStatus);
                    }
                } else if (mLiveMediaBrowserState.replayInfo.currentIndex < ArrayUtils.getLengthSafe(mLiveMediaBrowserState.replayInfo.vodIdStartPair)) {
                    // The next VOD starts at its beginning.
                    playAndSeekFromMediaId(mLiveMediaBrowserState.replayInfo.vodIdStartPair.get(mLiveMediaBrowserState.replayInfo.currentIndex).first, 0);
                }
            }

            // if playing and the progress updates were disposed, restart them
            if (state.getState() == PlaybackStateCompat.STATE_PLAYING &&
                    mPlaybackIntervalUpdateDisposable.isDisposed()) {
                registerPlaybackIntervalUpdateDisposable();
            }

            if (mLiveMediaBrowserManagerListener != null) {
                mLiveMediaBrowserManagerListener.onPlaybackStateChanged(state);
            }

            // Emitted last so subscribers see the state after the status and replay bookkeeping
            // above.
            mPlaybackStateSubject.onNext(state.getState());
        }

        @Override
        public void onExtrasChanged(Bundle extras) {
            super.onExtrasChanged(extras);
            handleMediaSessionExtra(extras);
        }
    };

    /**
     * Requests the quality list for the active request and delivers it on the main thread; the
     * subscription is kept in mVideoQualityDisposable so stop and re-arming cancel it.
     */
    private void getVideoQualityInfo() {
        if (!isProcessingRequest()) {
            return;
        }

        Disposable disposable = mPrivobexBrowseClient.getVideoQualityInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(quality -> dispatchVideoQualityInfo(quality), new LogErrorConsumer(TAG));

        mVideoQualityDisposable.add(disposable);
    }

    /**
     * Leaves breadcrumbs for the account's ecid and, when a room is active, its host id, room id
     * and live id, with placeholder text where the host or partner properties are null. It then
     * logs the message as a caught exception through FlurryTracker.
     */
    private void logErrorToSentry(String message) {
        ECAccountManager manager = ECAccountManager.getInstance();
        FlurryTracker.leaveBreadcrumb("user: " + manager.getEcid());
        if (getCurrentLiveRoom() != null) {
            FlurryTracker.leaveBreadcrumb("host: " +
                    (getCurrentLiveRoom().getHost() == null ? "no host obj" :
                            getCurrentLiveRoom().getHost().getId()));
            FlurryTracker.leaveBreadcrumb("room id: " + getCurrentLiveRoom().getId());
            FlurryTracker.leaveBreadcrumb("live id: " +
                    (getCurrentLiveRoom().getPartnerProperties() == null ? "no partner obj" :
                            getCurrentLiveRoom().getPartnerProperties().getLiveId()));
        } else {
            FlurryTracker.leaveBreadcrumb("room is empty");
        }
        FlurryTracker.logCatchedException(new Exception(message));
    }

    /**
     * Sets the foreground or background.
     *
     * A notification channel is required from Android Oreo (8.0)
     *
     * @param shouldSetForeground    true to set as foreground
     * @param notificationChannel    the notification channel. It could be ignored while
     * {@code shouldSetForeground} is {@code false}.
     */
    @TargetApi(26)
    private void setForeground(boolean shouldSetForeground, @Nullable NotificationChannel notificationChannel) {
        // Nothing to promote or demote without a connected controller.
        if (mPrivobexBrowseClient == null || mPrivobexBrowseClient.getMediaControllerCompat() == null) {
            return;
        }

        MediaControllerCompat mediaControllerCompat = mPrivobexBrowseClient.getMediaControllerCompat();

        if (shouldSetForeground) {
            // The notification targets ECAuctionActivity.
            NotificationOptions.Builder notificationBuilder = new NotificationOptions.Builder()
                    .setTargetClassName(ECAuctionActivity.class.getName());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // This throws out of onConnected when a request on Android 8.0 or later was built
                // without a channel. stop passes null but takes the other branch, so it never
                // throws.
                if (notificationChannel == null) {
                    throw new IllegalArgumentException("Have to provide an instance of NotificationChannel" +
                            " when Android SDK version is above or equal to Android Oreo (8.0)");
                }

                notificationBuilder.setChannel(notificationChannel);
            }

            notificationBuilder.setSmallIconResId(R.drawable.auc_notification_launcher_white);
            MediaControllerCompatHelper.startForeground(
                    mediaControllerCompat,
                    notificationBuilder.build());
        } else {
            MediaControllerCompatHelper.stopForeground(mediaControllerCompat);
        }
    }

    /**
     * Applied to each new player control, so every VOD of a replay follows the request's mute
     * flag.
     */
    private void setupDefaultVolume() {
        if (mPlayRequest != null && mPlayRequest.isMute) {
            mute();
        } else {
            unmute();
        }
    }

    /**
     * Installs the video container only when a listener and request exist. The view group is
     * fetched from the listener each time the SDK asks, and the last one is cached, so it is still
     * returned after the listener is cleared. No ad container is offered.
     */
    private void setupMediaBrowserContainer() {
        if (mLiveMediaBrowserManagerListener != null && isProcessingRequest()) {
            mPrivobexBrowseClient.setUiContainer(new PrivobexMediaCore.UiContainer() {

                @Nullable private ViewGroup viewGroupContainer;

                @NonNull
                @Override
                public ViewGroup getVideoContainer() {
                    if (mLiveMediaBrowserManagerListener != null) {
                        viewGroupContainer = mLiveMediaBrowserManagerListener.getMediaBrowserContainer();
                    }

                    return viewGroupContainer;
                }

                @Nullable
                @Override
                public ViewGroup getAdContainer() {
                    return null;
                }

                @Override
                public void onMediaBrowserConnected(PrivobexMediaCore mediaCore) {

                }

                @Override
                public void onMediaBrowserConnectionSuspended() {

                }

                @Override
                public void onMediaBrowserConnectionFailed() {

                }

                @Override
                public void onUnbind(PrivobexMediaCore mediaCore) {
                    Log.d(TAG, "onUnbind");
                }
            });
        }
    }

    /**
     * Disposing the previous ticker first keeps exactly one running. Ticks are produced on the io
     * scheduler, handled on the main thread, and the first arrives after one second.
     */
    private void registerPlaybackIntervalUpdateDisposable() {
        if (mPlaybackIntervalUpdateDisposable != null) {
            mPlaybackIntervalUpdateDisposable.dispose();
        }

        // rx interval
        mPlaybackIntervalUpdateDisposable =
                Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(timerTick-> updatePlaybackProgress(timerTick), new LogErrorConsumer(TAG));
    }

    /**
     * clear also cancels any quality fetch still in flight. Then the next PLAYING state triggers
     * one fetch; a PLAYING emitted before this call is missed, because the subject does not
     * replay.
     */
    private void subscribeVideoQualityInfoWhenPlaying() {
        mVideoQualityDisposable.clear();

        // subscribe video quality information
        mVideoQualityDisposable.add(mPlaybackStateSubject.hide()
                .filter(state -> state == PlaybackStateCompat.STATE_PLAYING)
                .take(1L)
                .subscribe(
                        state -> onPlaybackStarted(state)));
    }

    /**
     * Called once, for the first PLAYING state after the trigger was armed.
     */
    private void onPlaybackStarted(Integer playbackState) throws Exception {
        getVideoQualityInfo();
    }

    /**
     * Checks run in order and the first failure's message is thrown. playerType must be REPLAY or
     * STREAM, so UNSPECIFIED or unset is refused. The notification channel is not checked here;
     * setForeground enforces it on Android 8.0 and later.
     */
    private void validateRequest(PlayRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request can't be null");
        }

        if (request.activity == null) {
            throw new IllegalArgumentException("activity can't be null");
        }

        if (request.identity == null) {
            throw new IllegalArgumentException("identity can't be null");
        }

        if (request.liveRoom == null ||
                request.liveRoom.getPartnerProperties() == null ||
                TextUtils.isEmpty(request.liveRoom.getPartnerProperties().getLiveId())) {
            throw new IllegalArgumentException("invalid live room");
        }

        if (request.playerType != PlayerType.REPLAY && request.playerType != PlayerType.STREAM) {
            throw new IllegalArgumentException("un-support play type");
        }

        if (request.livePlayerManagerListener == null) {
            throw new IllegalArgumentException("listener should not be null");
        }
    }

    /**
     * UNSPECIFIED passes through the builder but is refused by validateRequest.
     */
    public enum PlayerType {
        STREAM,
        REPLAY,
        UNSPECIFIED,
    }

    /**
     * Contains direction data while calling the method {@link LiveMediaBrowserManager#play(PlayRequest)}.
     */
    public static class PlayRequest {

        private final ECLiveRoom liveRoom;
        private final boolean isMute;
        private final Identity identity;
        private final Activity activity;
        private final LiveMediaBrowserManagerListener livePlayerManagerListener;
        private final PlayerType playerType;
        private final NotificationChannel notificationChannel;

        /**
         * Copies every builder field; nothing is checked until play calls validateRequest.
         */
        private PlayRequest(Builder builder) {
            liveRoom = builder.liveRoom;
            isMute = builder.isMute;
            identity = builder.identity;
            activity = builder.activity;
            livePlayerManagerListener = builder.livePlayerManagerListener;
            playerType = builder.playerType;
            notificationChannel = builder.notificationChannel;
        }

        /**
         * liveRoom and identity are required by the constructor. isMute defaults to false, while
         * the activity, listener and player type stay null until set, and play refuses the request
         * without them.
         */
        public static class Builder {
            private final Identity identity;

            @NonNull
            public PlayRequest build() {
                return new PlayRequest(this);
            }

            private final ECLiveRoom liveRoom;
            private boolean isMute = false;
            private Activity activity;
            private LiveMediaBrowserManagerListener livePlayerManagerListener;
            private PlayerType playerType;
            private NotificationChannel notificationChannel;

            public Builder(@NonNull ECLiveRoom liveRoom, @NonNull Identity identity) {
                this.identity = identity;
                this.liveRoom = liveRoom;
            }

            @NonNull
            public Builder setActivity(@NonNull Activity activity) {
                this.activity = activity;
                return this;
            }

            @NonNull
            public Builder setIsMute(boolean mute) {
                isMute = mute;
                return this;
            }

            @NonNull
            public Builder setLiveMediaBrowserManagerListener(@NonNull LiveMediaBrowserManagerListener liveMediaBrowserManagerListener) {
                livePlayerManagerListener = liveMediaBrowserManagerListener;
                return this;
            }

            /**
             * Needed only on Android 8.0 and later, where setForeground requires a channel.
             */
            @TargetApi(26)
            @NonNull
            public Builder setNotificationChannel(@NonNull NotificationChannel notificationChannel) {
                this.notificationChannel = notificationChannel;
                return this;
            }

            @NonNull
            public Builder setPlayerType(@NonNull PlayerType playerType) {
                this.playerType = playerType;
                return this;
            }

        }
    }

    /**
     * Listens to the video playback state change event.
     */
    public interface LiveMediaBrowserManagerListener {

        /**
         * Called by the SDK's UI container each time it needs the view group for video.
         */
        @NonNull ViewGroup getMediaBrowserContainer();
        void onGetVideoQualityInfo(VideoQualityInfo videoQualityInfo);
        void onGetVods(List<MediaBrowserCompat.MediaItem> mediaItems);
        /**
         * status is one of the LiveEventStatus constants.
         */
        void onLiveStatusChange(int status);
        void onMetadataChanged(MediaMetadataCompat metadataCompat);
        void onSessionEvent(String event, Bundle extras);
        /**
         * Called from play, before any connection, when validateRequest throws.
         */
        void onValidateRequestFailed(IllegalArgumentException ex);
        void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat);
        /**
         * Position and duration are in whole seconds of the replay; percent is the buffered point
         * across the whole replay.
         */
        void onVideoPlaybackValueChanged(int currentPosition, int duration, int percent);
    }

    /**
     * Creates {@link PlayerControl} factory.
     */
    public interface PlayerControlFactory {
        /**
         * Creates a {@link PlayerControl}.
         *
         * @param mediaControllerCompat the media controller compat.
         * @return a {@link PlayerControl}.
         */
        @NonNull
        PlayerControl createPlayerControl(
                @NonNull MediaControllerCompat mediaControllerCompat);
    }

    /**
     * Notified when playing a live stream starts and stops.
     */
    public interface LiveTrackingDelegate {
        /**
         * Start is reported when play requests the connection; stop is reported at the start of
         * stop, while the room is still known.
         */
        public void onStartPlayingLiveStream(ECLiveRoom liveRoom);
        public void onStopPlayingLiveStream(ECLiveRoom liveRoom);
    }

    /**
     * Contains information about the video quality.
     */
    public static class VideoQualityInfo {

        /**
         * Formats from the pair's first value and the selected index from its second.
         */
        private final ArrayList<Format> mFormats;
        private final int mCurrentSelectedIndex;

        /* package */ VideoQualityInfo(ArrayList<Format> formats, int currentSelectedIndex) {
            mFormats = formats;
            mCurrentSelectedIndex = currentSelectedIndex;
        }

        public int getCurrentSelectedIndex() {
            return mCurrentSelectedIndex;
        }

        public ArrayList<Format> getFormats() {
            return mFormats;
        }
    }

    /**
     * Default {@link PlayerControlFactory} implementation.
     */
    public static class DefaultPlayerControlFactory implements PlayerControlFactory {

        @NonNull
        @Override
        public PlayerControl createPlayerControl(
                @NonNull MediaControllerCompat mediaControllerCompat) {
            // Wraps the given controller in a new PlayerControl.
            return new PlayerControl(mediaControllerCompat);
        }
    }

    /**
     * Contains the states for the live state machine to update the event status.
     */
    public static class LiveMediaBrowserState {
        /**
         * Starts as NONE, because the int default is 0, and returns to NONE on reset.
         */
        private int liveEventStatus;
        private PlaybackStateCompat playbackStateCompat;
        private List<MediaBrowserCompat.MediaItem> mediaItems = null;
        private final ReplayInfo replayInfo = new ReplayInfo();

        /**
         * Called by stop; replayInfo.init replaces the VOD list and sets the index back to -1.
         */
        private void reset() {
            liveEventStatus = NONE;
            playbackStateCompat = null;
            mediaItems = null;
            replayInfo.init();
        }

        /**
         * Position across the whole replay in seconds, updated each tick by
         * updatePlaybackProgress.
         */
        public int getCurrentPosition() {
            return replayInfo.currentPosition;
        }

        @LiveEventStatus
        public int getLiveEventStatus() {
            return liveEventStatus;
        }

        public List<MediaBrowserCompat.MediaItem> getMediaItems() {
            return mediaItems;
        }

        public PlaybackStateCompat getPlaybackStateCompat() {
            return playbackStateCompat;
        }

    }

    /**
     * Replay bookkeeping in whole seconds: the summed duration, the current VOD index (-1 before
     * any list), the position across the replay, and each VOD's media id paired with its start.
     */
    private static class ReplayInfo {
        private long totalDuration;
        private int currentIndex;
        private int currentPosition;
        private List<Pair<String, Long>> vodIdStartPair = new ArrayList<>();

        /* package */  ReplayInfo() {
            init();
        }

        private void init() {
            totalDuration = 0L;
            vodIdStartPair = new ArrayList<>();
            currentIndex = -1;
            currentPosition = 0;
        }
    }

    /**
     * Provides the dummy implementation of {@link LiveMediaBrowserManagerListener}
     */
    public static abstract class SimpleLiveMediaBrowserManagerListener implements LiveMediaBrowserManagerListener {
        /**
         * getMediaBrowserContainer stays abstract, so subclasses must still supply the video view
         * group; every other callback here is an empty default.
         */
        @Override
        public void onGetVideoQualityInfo(VideoQualityInfo videoQualityInfo) {

        }

        @Override
        public void onGetVods(List<MediaBrowserCompat.MediaItem> mediaItems) {

        }

        @Override
        public void onLiveStatusChange(int state) {

        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadataCompat) {

        }

        @Override
        public void onSessionEvent(String event, Bundle extras) {

        }

        @Override
        public void onValidateRequestFailed(IllegalArgumentException ex) {

        }

        @Override
        public void onPlaybackStateChanged(PlaybackStateCompat playbackStateCompat) {

        }

        @Override
        public void onVideoPlaybackValueChanged(int currentPosition, int duration, int percent) {

        }
    }
}
