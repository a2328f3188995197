package com.yahoo.mobile.client.android.libs.live;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.core.util.Pair;

import com.google.android.exoplayer2.Format;
import com.yahoo.mobile.client.share.logging.Log;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.media.PrivobexMediaCore;

import java.util.ArrayList;
import java.util.List;

/**
 * This is a wrapper of {@link PrivobexMediaCore} for browsing.
 * <p>
 * Usage:
 * 1. call {@link PrivobexBrowseClient#connect(Identity, MediaBrowserCompat.ConnectionCallback)}.
 * 2. call any method when callback call into onConnected.
 * 3. call {@link PrivobexBrowseClient#disconnect()} when destroy.
 */
public class PrivobexBrowseClient {

    /**
     * Logging tag for this client.
     */
    private static final String TAG = PrivobexBrowseClient.class.getSimpleName();

    private PrivobexMediaCore mMediaCore;
    private MediaBrowserCompat.ConnectionCallback mConnectionCallback;

    /**
     * These counters are static, so they are shared by every instance. They only feed the connect
     * and disconnect log lines.
     */
    private static int connectCnt = 0;
    private static int disConnect = 0;

    /**
     * Connect to the service of {@link PrivobexMediaCore}.
     *
     * @param identity           it cannot be null
     * @param connectionCallback callback
     */
    public void connect(Identity identity, MediaBrowserCompat.ConnectionCallback connectionCallback) {
        // The wrapper callback below reads this field at the moment each event fires. Calling
        // connect again on a live core therefore redirects events to the newest callback.
        mConnectionCallback = connectionCallback;

        // The core is built once per connect/disconnect cycle. While it exists, the identity
        // passed here is ignored, and setIdentity is the way to change it.
        if (mMediaCore == null) {
            Log.d(TAG, "creating PrivobexMediaCore");
            mMediaCore = new PrivobexMediaCore(identity, new MediaBrowserCompat.ConnectionCallback() {
                @Override
                public void onConnected() {
                    super.onConnected();
                    if (mConnectionCallback != null) {
                        mConnectionCallback.onConnected();
                    }
                }

                @Override
                public void onConnectionFailed() {
                    super.onConnectionFailed();
                    if (mConnectionCallback != null) {
                        mConnectionCallback.onConnectionFailed();
                    }
                }

                @Override
                public void onConnectionSuspended() {
                    super.onConnectionSuspended();
                    if (mConnectionCallback != null) {
                        mConnectionCallback.onConnectionSuspended();
                    }
                }
            });
        }

        // When the browser is already connected, onConnected is delivered right away instead of
        // calling connect() on a connected browser.
        if (mMediaCore.getMediaBrowser().isConnected()) {
            if (mConnectionCallback != null) {
                mConnectionCallback.onConnected();
            }
        } else {
            Log.d(TAG, "connect times : " + (++connectCnt));
            mMediaCore.getMediaBrowser().connect();
        }

        // This runs on every connect call, including when the browser was already connected.
        mMediaCore.setPlaneProjectionMode(208);
    }

    /**
     * Disconnect the service of {@link PrivobexMediaCore},
     * please call this method at onDestroy or onDestroyView.
     */
    void disconnect() {
        if (mMediaCore != null) {
            Log.d(TAG, "disconnect times : " + (++disConnect));
            mMediaCore.getMediaBrowser().disconnect();

            // reset must run before the core is nulled, because it only acts when mMediaCore is
            // non-null. It drops the callback so later events are not forwarded.
            reset();

            mMediaCore = null;
        }
    }

    /**
     * Returns null before connect and after disconnect.
     */
    Bundle getExtras() {
        MediaControllerCompat controller = getMediaControllerCompat();
        return controller == null ? null : controller.getExtras();
    }

    /**
     * Query for information about a single media item.
     * It is for getting the information of a video for now.
     *
     * @param id live id
     * @return see {@link MediaBrowserCompat.MediaItem}
     */
    public Observable<MediaBrowserCompat.MediaItem> getItem(@NonNull final String id) {

        // Emits at most one item and then completes. A null item, or having no core, completes
        // without emitting. ReplaySubject replays the item and the completion to late
        // subscribers, so early events are still seen.
        final ReplaySubject<MediaBrowserCompat.MediaItem> subject = ReplaySubject.create();

        if (mMediaCore != null) {
            // Ids are looked up under the "live:" prefix, e.g. "abc" becomes "live:abc".
            mMediaCore.getMediaBrowser().getItem("live:" + id, new MediaBrowserCompat.ItemCallback() {
                @Override
                public void onError(@NonNull String itemId) {
                    subject.onError(new RuntimeException("can't get item with id " + itemId));
                }

                @Override
                public void onItemLoaded(MediaBrowserCompat.MediaItem item) {
                    if (item != null) {
                        subject.onNext(item);
                    }
                    subject.onComplete();
                }
            });
        } else {
            subject.onComplete();
        }

        // hide() stops callers from casting back to the subject and pushing events into it.
        return subject.hide().subscribeOn(Schedulers.io());
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public MediaControllerCompat getMediaControllerCompat() {
        return mMediaCore == null ? null : mMediaCore.getMediaController();
    }

    /**
     * Get all video qualities and current video quality.
     *
     * @return A Pair of all video qualities and current video quality
     */
    @SuppressLint("ParcelClassLoader")
    Observable<Pair<ArrayList<Format>, Integer>> getVideoQualityInfo() {
        // Completes empty if there is no controller or the reply lacks the index key. new
        // Handler() binds to the calling thread's Looper, so this must be called on a Looper
        // thread, and the reply arrives on that thread.
        final PublishSubject<Pair<ArrayList<Format>, Integer>> subject = PublishSubject.create();
        MediaControllerCompat controller = getMediaControllerCompat();
        if (controller != null) {
            controller.sendCommand(
                    "COMMAND_GET_VIDEO_FORMATS",
                    null,
                    new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            // Without the Format class loader, the parcelable list in the reply
                            // cannot be unmarshalled.
                            resultData.setClassLoader(Format.class.getClassLoader());
                            if (resultData.containsKey("CURRENT_VIDEO_FORMAT_INDEX")) {
                                ArrayList allVideoFormats = resultData.getParcelableArrayList("ALL_VIDEO_FORMATS");
                                int currentVideoFormatIndex = resultData.getInt("CURRENT_VIDEO_FORMAT_INDEX");
                                subject.onNext(new Pair<>(allVideoFormats, currentVideoFormatIndex));
                            }

                            subject.onComplete();
                        }
                    });
        } else {
            subject.onComplete();
        }
        return subject.hide();
    }

    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE)
    public void playAndSeekFromMediaId(String liveId, long seekTime) {

        MediaControllerCompat controller = getMediaControllerCompat();

        if (controller != null) {
            Bundle extras = null;
            // A negative seekTime means no seek option, so playback starts with null extras.
            if (seekTime >= 0) {
                extras = new Bundle();
                extras.putLong("PLAY_OPTION_SEEK_TIME", seekTime);
            }
            controller.getTransportControls().playFromMediaId(liveId, extras);
        }
    }

    /**
     * Register a callback to this controller. The callback will receive events,
     * such as video player status.
     *
     * @param callback The callback to receive updates on.
     */
    public void registerCallback(MediaControllerCompat.Callback callback) {
        MediaControllerCompat controller = getMediaControllerCompat();
        if (controller != null) {
            controller.registerCallback(callback);
        }
    }

    /**
     * Clears the UI container and the connection callback. It does nothing when no core exists.
     */
    void reset() {
        if (mMediaCore != null) {
            mMediaCore.setUiContainer(null);
            mConnectionCallback = null;
        }
    }

    public void setIdentity(@NonNull Identity identity) {
        if (mMediaCore != null) {
            mMediaCore.setIdentity(identity);
        } else {
            Log.e(TAG, "mMediaCore is null when setIdentity");
        }
    }

    public void setUiContainer(PrivobexMediaCore.UiContainer uiContainer) {
        if (mMediaCore == null) {
            Log.e(TAG, "mMediaCore is null when setUiContainer");
            return;
        }
        mMediaCore.setUiContainer(uiContainer);
    }

    /**
     * Set the video quality by index.
     *
     * @param index video quality index
     */
    void setVideoQualityIndex(int index) {
        MediaControllerCompat controller = getMediaControllerCompat();
        if (controller != null) {
            Bundle extras = new Bundle();
            // This is the same key that getVideoQualityInfo reads the current index from. The
            // index is sent unchecked.
            extras.putInt("CURRENT_VIDEO_FORMAT_INDEX", index);
            controller.getTransportControls()
                    .sendCustomAction("SET_FORMAT_INDEX", extras);
        }
    }

    /**
     * Subscribe to one media category.
     *
     * @param mediaBrowserCategory live events category
     * @return the subscription callback receives a list of all pages of media items
     */
    public Observable<List<MediaBrowserCompat.MediaItem>> subscribe(@NonNull String mediaBrowserCategory) {

        // One-shot: the first children load is emitted and completed, then the category is
        // unsubscribed so no further loads arrive. Completes empty when there is no core.
        final PublishSubject<List<MediaBrowserCompat.MediaItem>> subject = PublishSubject.create();

        if (mMediaCore != null) {
            mMediaCore.getMediaBrowser().subscribe(mediaBrowserCategory, new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(@NonNull String parentId, @NonNull List<MediaBrowserCompat.MediaItem> children) {

                    subject.onNext(children);
                    subject.onComplete();

                    mMediaCore.getMediaBrowser().unsubscribe(parentId);
                }

                @Override
                public void onError(@NonNull String parentId) {
                    // Routes the single-argument error to the two-argument form with an empty
                    // bundle, so both paths fail the subject and unsubscribe.
                    onError(parentId, new Bundle());
                }

                @Override
                public void onError(@NonNull String parentId, @NonNull Bundle options) {
                    subject.onError(new RuntimeException(TAG + "subscribe fail"));

                    mMediaCore.getMediaBrowser().unsubscribe(parentId);
                }
            });
        } else {
            subject.onComplete();
        }

        return subject.hide();
    }
}
