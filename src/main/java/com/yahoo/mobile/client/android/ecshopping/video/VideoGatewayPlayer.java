/*
 * Hands out muted video players for product media, built through the YVideoSDK from either a video
 * URL or a video UUID, and renders each one into a pooled VideoContainer view. The containers live
 * in a static array shared by all instances: a new request takes the first empty slot, or else
 * reuses the slot that was least recently active. VideoStatusListener refreshes a container's
 * active time whenever playback starts and sends local broadcasts for play, pause and end.
 * OverlayProvider and VideoCustomOverlay show a thumbnail that starts playback when tapped.
 * setContainerLimit affects only later newInstance calls, and release() empties the pool.
 */
package com.yahoo.mobile.client.android.ecshopping.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.core.databinding.ShpLayoutProductImageVideoOverlayBinding;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerBuilder;
import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayerControlOptions;
import com.yahoo.mobile.client.android.yvideosdk.YVideoSdk;
import com.yahoo.mobile.client.android.yvideosdk.api.data.InputOptions;
import com.yahoo.mobile.client.android.yvideosdk.callback.YVideoListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YOverlayProvider;
import com.yahoo.mobile.client.share.logging.Log;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Map;

/**
 * VideoGatewayPlayer
 * <p> This class encapsulates the YVideoSDK implementation.
 * The limit of this player is due to the limit of the videoContainer currently set to max 5
 */
public class VideoGatewayPlayer {
    private static final String TAG = VideoGatewayPlayer.class.getSimpleName();
    private static final int CONTAINER_LIMIT_MIN = 1;
    private static final int CONTAINER_LIMIT_DEFAULT = 1;
    private static final int CONTAINER_LIMIT_MAX = 5;
    /**
     * Number of leading slots of sContainers that getContainer scans, kept between
     * CONTAINER_LIMIT_MIN and CONTAINER_LIMIT_MAX by setContainerLimit.
     */
    private static int sContainerLimit = CONTAINER_LIMIT_DEFAULT;
    /**
     * Shared by every instance and sized to the maximum, so raising the limit needs no
     * reallocation; slots above the current limit are kept but never scanned.
     */
    private static final VideoContainer[] sContainers = new VideoContainer[CONTAINER_LIMIT_MAX];
    /**
     * Selects which builder newInstance uses for the id string it is given.
     */
    static final int SOURCE_TYPE_URL = 0;
    static final int SOURCE_TYPE_UUID = 1;

    @IntDef({SOURCE_TYPE_URL, SOURCE_TYPE_UUID})
    @Retention(RetentionPolicy.SOURCE)
    @interface SOURCE_TYPE {
    }

    /**
     * Starts true, so the first resume() plays the video even though nothing has been auto-paused
     * yet; pause() clears it and autoPause() sets it.
     */
    private boolean mIsAutoPause = true;
    private YVideoPlayer mPlayer;
    private VideoContainer mContainer;
    private OverlayProvider mOverlayProvider;

    private VideoGatewayPlayer(@NonNull VideoContainer container, @NonNull YVideoPlayer player,
                               @NonNull OverlayProvider overlayProvider) {
        mContainer = container;
        mPlayer = player;
        mOverlayProvider = overlayProvider;
    }

    /**
     * Gather all the input options that are common to both a UUID and a video URL.
     *
     * @return a builder with the common options set.
     */
    private static InputOptions.Builder createCommonInputOptionsBuilder() {
        // Options shared by both source types: no continuous play, no repeat, and center-crop
        // scaling for both the image and the video.
        return InputOptions.builder()
                .continuousPlayEnabled(false)
                .imageScaleType(ImageView.ScaleType.CENTER_CROP)
                .rawImageScaleType(6)
                .videoScaleType(ImageView.ScaleType.CENTER_CROP)
                .rawVideoScaleType(6)
                .repeatMode(false)
                .experienceName("feed-content");
    }

    /**
     * Synchronized because the pool is static. Returns null for a null context. The loop gives a
     * null slot a new container stamped with now. If all scanned slots are taken, it picks the one
     * with the smallest active time. Example: with limit 3 and times 100, 50, 80, slot 1 is chosen
     * and restamped with now. Because the test is strict <, a tie keeps the lower index. A reused
     * container is handed to a new player while earlier wrappers still hold it.
     */
    private static synchronized VideoContainer getContainer(Context context) {
        if (context == null) {
            return null;
        }

        long now = System.currentTimeMillis();
        long oldest = Long.MAX_VALUE;
        int oldestIndex = 0;

        for (int i = 0; i < sContainerLimit; i++) {
            VideoContainer videoContainer = sContainers[i];

            if (videoContainer == null) {
                sContainers[i] = new VideoContainer(context, now);
                return sContainers[i];
            }

            if (videoContainer.getActiveTime() < oldest) {
                oldest = videoContainer.getActiveTime();
                oldestIndex = i;
            }
        }

        // Reached only when every slot below sContainerLimit is occupied. Restamping here stops
        // the same slot from being picked again on the very next call.
        VideoContainer videoContainer = sContainers[oldestIndex];
        videoContainer.setActiveTime(now);
        return videoContainer;
    }

    public static int getContainerLimit() {
        return sContainerLimit;
    }

    /**
     * Shows the mute icon, since newInstance mutes every player. Hides the remaining time and the
     * live badge.
     */
    private static YVideoPlayerControlOptions getVideoPlayerControlOptions() {
        return YVideoPlayerControlOptions.builder()
                .withMuteIconVisible(true)
                .withTimeRemainingVisible(false)
                .withLiveBadge(false)
                .build();
    }

    /**
     * Convenience method to create a Builder for a YVideoPlayer based on a URL.
     *
     * @param url - the URL of the video.
     * @return - the builder to use to create the player.
     */
    private static YVideoPlayerBuilder initPlayerBuilderWithUrl(String url) {
        // A null or empty URL gives a null builder, which newInstance treats as a failed request.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputOptions inputOptions = createCommonInputOptionsBuilder()
                .videoUrl(url)
                .build();
        // Only a builder comes back here. The player itself is created when newInstance calls
        // into() on it.
        return YVideoSdk.getInstance().loadVideoWithInputOptions(inputOptions);
    }

    /**
     * Convenience method to create a Builder for a YVideoPlayer based on a UUID.
     *
     * @param uuid - the YVideo UUID of the video.
     * @return - the builder to use to create the player.
     */
    private static YVideoPlayerBuilder initPlayerBuilderWithUuid(String uuid) {
        // Same empty-input rule as the URL variant; only the id field of the options differs.
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        InputOptions inputOptions = createCommonInputOptionsBuilder()
                .videoUUid(uuid)
                .build();
        return YVideoSdk.getInstance().loadVideoWithInputOptions(inputOptions);
    }

    /**
     * Returns null for a null context, for an unknown sourceType (the switch then leaves the
     * builder null), or for an empty id. Otherwise it wires the overlay, control options, listener
     * and background onto a pooled container.
     */
    @UiThread
    private static VideoGatewayPlayer newInstance(Context context,
                                                  @SOURCE_TYPE int sourceType,
                                                  String videoUrlIdOrUUID,
                                                  String thumbnailUrl) {
        if (context == null) {
            return null;
        }

        YVideoPlayerBuilder yVideoPlayerBuilder = null;

        switch (sourceType) {
            case SOURCE_TYPE_URL:
                yVideoPlayerBuilder = initPlayerBuilderWithUrl(videoUrlIdOrUUID);
                break;
            case SOURCE_TYPE_UUID:
                yVideoPlayerBuilder = initPlayerBuilderWithUuid(videoUrlIdOrUUID);
                break;
        }
        if (yVideoPlayerBuilder == null) {
            return null;
        }

        // The container is taken only after the builder succeeds, so an invalid request never
        // evicts or restamps a pooled container.
        VideoContainer videoContainer = getContainer(context);

        OverlayProvider overlayProvider = new OverlayProvider();

        YVideoPlayer player = yVideoPlayerBuilder
                .withOverlayProvider(overlayProvider)
                .withPlayerControlOptions(getVideoPlayerControlOptions())
                .into(videoContainer.get());
        player.mute();

        player.setVideoListener(new VideoStatusListener(videoContainer));
        // The overlay keeps the player so its tap handler can start playback. inflate() reads the
        // stored thumbnail, so the URL set next is what it shows when inflated afterwards.
        overlayProvider.setVideoPlayer(player);
        overlayProvider.setThumbnail(thumbnailUrl);

        // Themed background applied at creation. VideoStatusListener applies it again when the
        // player reports ready.
        videoContainer.get().setBackgroundColor(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpBackgroundLevel5));

        return new VideoGatewayPlayer(videoContainer, player, overlayProvider);
    }

    @UiThread
    public static VideoGatewayPlayer newInstanceFromVideoUrlWithThumbnail(Context context,
                                                                          String videoUrl,
                                                                          String thumbnailUrl) {
        return VideoGatewayPlayer.newInstance(context, SOURCE_TYPE_URL, videoUrl, thumbnailUrl);
    }

    @UiThread
    public static VideoGatewayPlayer newInstanceFromVideoUuidWithThumbnail(Context context,
                                                                           String videoUuid,
                                                                           String thumbnailUrl) {
        return VideoGatewayPlayer.newInstance(context, SOURCE_TYPE_UUID, videoUuid, thumbnailUrl);
    }

    /**
     * Clears all five slots, including those above the current limit. Existing instances keep
     * their own mContainer reference, and the next getContainer call creates fresh containers.
     */
    public static void release() {
        Arrays.fill(sContainers, null);
    }

    /**
     * Clamps out-of-range values with a warning, for example 0 becomes 1 and 8 becomes 5. Lowering
     * the limit leaves higher slots filled but no longer scanned.
     */
    public static void setContainerLimit(int containerLimit) {
        if (containerLimit < CONTAINER_LIMIT_MIN) {
            Log.w(TAG, "Container limit " + containerLimit + " too small; minimum is "
                    + CONTAINER_LIMIT_MIN);
            containerLimit = CONTAINER_LIMIT_MIN;
        }

        if (containerLimit > CONTAINER_LIMIT_MAX) {
            Log.w(TAG, "Container limit " + containerLimit + " too large; maximum is "
                    + CONTAINER_LIMIT_MAX);
            containerLimit = CONTAINER_LIMIT_MAX;
        }

        if (containerLimit != sContainerLimit) {
            sContainerLimit = containerLimit;
        }
    }

    /**
     * Marks the pause as automatic so a later resume() restarts playback. A user pause() clears
     * the mark, so resume() cannot override it.
     */
    @UiThread
    public void autoPause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mIsAutoPause = true;
        }
    }

    /**
     * Goes through pause(), so the auto-pause mark is cleared, then detaches the replay listener
     * and drops the player. After this, every player method on this instance does nothing, while
     * the container stays in the pool.
     */
    public void destroy() {
        pause();
        mOverlayProvider.setOnReplayListener(null);
        mPlayer = null;
    }

    public boolean isPlaying() {
        // status 3: playing
        return mPlayer != null && mPlayer.getPlaybackStatus() == 3;
    }

    @UiThread
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            mIsAutoPause = false;
        }
    }

    @UiThread
    public void play() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    /**
     * Plays only when the last pause came from autoPause(), or when there has been no pause yet.
     * It then clears the mark, so a second resume() does nothing.
     */
    @UiThread
    public void resume() {
        if (mPlayer != null && mIsAutoPause) {
            mPlayer.play();
            mIsAutoPause = false;
        }
    }

    /**
     * Called from the overlay tap handler after it has started playback.
     */
    public void setCustomPlayClickListener(VideoCustomPlayClickListener listener) {
        mOverlayProvider.setOnReplayListener(listener);
    }

    public VideoContainer getContainer() {
        return mContainer;
    }

    /**
     * Holds the container weakly so the listener the SDK keeps does not keep a released container
     * alive.
     */
    private static class VideoStatusListener implements YVideoListener {
        WeakReference<VideoContainer> mContainer;

        public VideoStatusListener(VideoContainer container) {
            mContainer = new WeakReference<>(container);
        }

        /**
         * YVideoSDK triggers whenever the video changes state (i.e ended, playing, paused)
         * Used for UI state changes and also used for LocalBroadcast of play, pause and end events.
         */
        @Override
        public void onPlaybackStatusChanged(YVideoPlayer player, int playbackStatus,
                                            @Nullable String errorStatus,
                                            @Nullable String... optionalData) {
            VideoContainer container = mContainer.get();

            // Events for a collected or invalid container are ignored, so a reused or released
            // view is not restyled.
            if (container == null || !container.isValid()) {
                return;
            }

            Context context = container.getContext();

            // 2: ready, 3: playing, 4: paused, 6: done
            switch (playbackStatus) {
                case 2:
                    container.get().setBackgroundColor(StyledAttrsKt.getStyledAttrs(context).getColor(R.attr.shpBackgroundLevel5));
                    break;
                // Receivers must register with LocalBroadcastManager for these exact action
                // strings. They are only sent when the container still has a context.
                case 4:
                    if (context != null) {
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent(
                                        "ACTION_VIDEO_PLAYER_PAUSE"));
                    }
                    break;
                case 6:
                    if (context != null) {
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent(
                                        "ACTION_VIDEO_PLAYER_END"));
                    }
                    break;
                // Refreshing the active time on each play marks this container as the most
                // recently used, so getContainer evicts other slots first.
                case 3:
                    container.setActiveTime(System.currentTimeMillis());
                    if (context != null) {
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent(
                                        "ACTION_VIDEO_PLAYER_PLAY"));
                    }
                    break;
            }
        }

        @Override
        public void onWindowStateChanging(YVideoPlayer player, YVideoPlayer.WindowState windowState) {
        }

        @Override
        public void onVideoMetadataAvailable(YVideoPlayer player, Map<String, Object> metadata) {
        }

        @Override
        public void onPlaybackPositionChanged(YVideoPlayer player, long currentPlaybackPosition,
                                              String errorStatus) {
        }

        @Override
        public void onWindowStateChanged(YVideoPlayer player, YVideoPlayer.WindowState windowState) {
        }
    }

    /**
     * Returns the same VideoCustomOverlay for both the pre-video and completed states, so the
     * thumbnail and tap-to-play behaviour appear before the first play and again after the end. No
     * custom overlay is given for the error or paused states.
     */
    private static class OverlayProvider implements YOverlayProvider {
        private VideoCustomOverlay mVideoCustomOverlay;

        public OverlayProvider() {
            mVideoCustomOverlay = new VideoCustomOverlay();
        }

        @Override
        public YCustomOverlay getCustomCompletedVideoOverlay() {
            return mVideoCustomOverlay;
        }

        @Override
        public YCustomOverlay getCustomErrorVideoOverlay() {
            return null;
        }

        @Override
        public YCustomOverlay getCustomPausedVideoOverlay() {
            return null;
        }

        @Override
        public YCustomOverlay getCustomPreVideoOverlay() {
            return mVideoCustomOverlay;
        }

        public void setOnReplayListener(VideoCustomPlayClickListener listener) {
            mVideoCustomOverlay.setOnReplayListener(listener);
        }

        public void setThumbnail(String thumbnailUrl) {
            mVideoCustomOverlay.setThumbnail(thumbnailUrl);
        }

        public void setVideoPlayer(YVideoPlayer videoPlayer) {
            mVideoCustomOverlay.setVideoPlayer(videoPlayer);
        }
    }

    public static class VideoCustomOverlay implements YCustomOverlay {
        private VideoCustomPlayClickListener mCustomPlayClickListener;
        /**
         * Null until inflate() runs, which is why getView() can return null.
         */
        private ShpLayoutProductImageVideoOverlayBinding binding;
        private String mThumbnail;
        /**
         * Held weakly so the overlay does not keep the player alive.
         */
        private WeakReference<YVideoPlayer> mVideoPlayer;

        @Override
        public View getView() {
            if (binding == null) {
                return null;
            }
            return binding.getRoot();
        }

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            // attachToRoot is false, so the view is not added to parent here. The whole root is
            // clickable, and the thumbnail is loaded from whatever URL was stored before
            // inflation.
            binding = ShpLayoutProductImageVideoOverlayBinding.inflate(inflater, parent, false);
            binding.getRoot().setOnClickListener(new ReplayButtonClickListener());
            binding.ivThumbnail.loadURL(mThumbnail);
        }

        @Override
        public void onLoadComplete(boolean b) {

        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onReset() {

        }

        /**
         * Same playing test as the outer isPlaying, but read through the weak player reference.
         */
        public boolean isPlaying() {
            // status 3: playing
            return mVideoPlayer.get() != null
                    && mVideoPlayer.get().getPlaybackStatus() == 3;
        }

        public void setOnReplayListener(VideoCustomPlayClickListener replayListener) {
            mCustomPlayClickListener = replayListener;
        }

        public void setThumbnail(@NonNull String url) {
            mThumbnail = url;
        }

        public void setVideoPlayer(YVideoPlayer player) {
            mVideoPlayer = new WeakReference<>(player);
        }

        private class ReplayButtonClickListener implements View.OnClickListener {
            @Override
            public void onClick(View v) {
                // If the player has been collected the tap does nothing. Otherwise it starts
                // playback only when not already playing, and notifies the listener in either
                // case.
                YVideoPlayer videoPlayer = mVideoPlayer.get();
                if (videoPlayer == null) {
                    return;
                }

                if (!isPlaying()) {
                    videoPlayer.play();
                }
                if (mCustomPlayClickListener != null) {
                    mCustomPlayClickListener.onPlay();
                }
            }
        }
    }

    /**
     * Callback told that the overlay was tapped while a player was still reachable.
     */
    public interface VideoCustomPlayClickListener {
        void onPlay();
    }
}
