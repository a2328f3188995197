/*
 * Builds and owns one ExoPlayer-based player and the parts it needs, and receives the player's
 * callbacks because it extends ExoplayerListenerAdapter. The constructor settles three feature
 * flags, then builds, in this order: either a BandwidthEstimator or a DefaultBandwidthMeter, a
 * load control, a Widevine DRM session manager, and finally the track selector and player.
 * Whichever bandwidth source was chosen is shared by the HTTP data source factories, the track
 * selection factory and the player. A PlaybackSurface listener passes surfaces in through
 * setSurfaces, and callbacks record the bitrate, video format, DRM and Lightray status and drive a
 * repeating SwitchManagerTimer. releasePlayer tears all of this down, after which the instance
 * does not rebuild its player.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Size;
import androidx.annotation.VisibleForTesting;

import com.dratemex.android.exoplayer2.abr.AbrAnalytics;
import com.dratemex.android.exoplayer2.abr.AbstractTimer;
import com.dratemex.android.exoplayer2.abr.BandwidthEstimator;
import com.dratemex.android.exoplayer2.abr.BufferMonitor;
import com.dratemex.android.exoplayer2.abr.SwitchManager;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.LightrayData;
import com.dratemex.mobile.client.android.player.extensions.CustomAbrTrackSelector;
import com.dratemex.mobile.client.android.player.extensions.DataSourceFactoryProvider;
import com.dratemex.mobile.client.android.player.extensions.LazyDefaultDrmSessionManager;
import com.dratemex.mobile.client.android.player.extensions.VDMSDefaultRenderersFactory;
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayer;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.DefaultLoadControl;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.LoadControl;
import com.yahoo.android.exoplayer2.Player;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.yahoo.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.MappingTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelector;
import com.yahoo.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.yahoo.android.exoplayer2.upstream.HttpDataSource;
import com.yahoo.android.exoplayer2.upstream.TransferListener;
import com.yahoo.android.exoplayer2.upstream.YOkHttpDataSourceFactory;
import com.yahoo.android.exoplayer2.util.Util;
import com.yahoo.mobile.client.android.lightraysdk.LightrayParams;
import com.yahoo.mobile.client.android.lightraysdk.LightraySdk;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.OkHttpClient;

public class SimpleVDMSPlayer extends ExoplayerListenerAdapter {

    private static final String TAG = "SimpleVDMSPlayer";
    /**
     * Static, so it is computed once by getUserAgent and then shared by every instance in the
     * process.
     */
    private static String userAgent;
    protected Handler mainHandler;
    protected BandwidthEstimator bandwidthEstimator;
    protected DefaultBandwidthMeter bandwidthMeter;
    protected DefaultTrackSelector trackSelector;
    private LoadControl loadControl;
    protected DrmSessionManager drmSessionManager;
    protected MediaSource mMediaSource;
    protected VDMSExoPlayer player;
    /**
     * Held as a plain Object and cast to LightraySdk only where it is used, in
     * createDataSourceFactoryProvider and getLightrayMetrics.
     */
    protected Object mLightraySdk;
    protected Format videoFormat;
    /**
     * Holds only the latest estimate reported to onBandwidthSample; earlier samples are not kept.
     */
    protected long estimatedBitrate;
    protected PlaybackSurface mPlaybackSurface;
    protected PlaybackSurface.Listener mPlaybackSurfaceListener;
    protected PlayerConfig mPlayerConfig;
    private Context context;
    /**
     * Set to true in onRenderedFirstFrame; no shown code sets it back to false.
     */
    protected boolean renderedFirstFrame;
    protected int maxBitrateBps = -1;
    protected boolean isContentProtected = false;

    @VisibleForTesting
    SimpleVDMSPlayer() {
        // This test constructor sets only the HTTP client and builds no player, so player stays
        // null and the methods that check player return early or do nothing.
        okHttpClient = PlayerConfig.DEFAULT.getOkHttpClient();
    }

    private LightrayData lightrayData;

    private String drmLicenseUrl;

    private VideoCacheManager videoCacheManager;

    private boolean useCustomAdaption;
    private boolean useCustomBandwidthMeter;
    private boolean useCustomLoadControl;
    private boolean playWhenReady = false;
    private boolean lightrayEnabled = false;
    private String lightrayError = null;
    private OkHttpClient okHttpClient;
    /**
     * Up to four surfaces handed in through setSurfaces. releasePlayer releases each of them, so
     * this class takes ownership of the surfaces it is given.
     */
    private Surface[] surfaces;
    /**
     * Created on the first SwitchManager selection seen in onTracksChanged and reused afterwards;
     * one timer serves every renderer.
     */
    private SwitchManagerTimer switchManagerTimer;
    /**
     * The single adapter registered in initPlayer; releasePlayer must remove this same instance
     * from each of the five registrations.
     */
    private SafeExoPlayerListenerAdapter playerListener;

    /**
     * Repeating timer that drives a SwitchManager selection. On each time-out it asks the
     * selection to update its track, then re-arms itself, and it stops once the player has been
     * released.
     */
    private class SwitchManagerTimer extends AbstractTimer {
        private TrackSelection selection;
        private int intervalMs;

        public SwitchManagerTimer(Handler handler, TrackSelection selection, int intervalMs) {
            super(handler);
            this.selection = selection;
            this.intervalMs = intervalMs;
        }

        /**
         * Swaps the target selection and interval without restarting the timer, so the running
         * cycle reads the new values on its later calls.
         */
        public void update(TrackSelection selection, int intervalMs) {
            this.selection = selection;
            this.intervalMs = intervalMs;
        }

        @Override
        public void cancel() {
            super.cancel();
        }

        @Override
        public long getTimeout() {
            return intervalMs;
        }

        @Override
        protected void onTimedOut() {
            // player is set to null by releasePlayer; returning here without calling start() ends
            // the repeating cycle.
            if (player == null) {
                return;
            }
            // getBufferSize is the buffered position minus the current position, and this
            // multiplies it by 1000; for example, a buffered position of 12000 and a current
            // position of 10000 give 2000, which is passed on as 2000000.
            long estimatedBufferDurationMs = getBufferSize() * 1000;

            // C.TIME_UNSET fills the third argument because no value for it is known here.
            selection.updateSelectedTrack(
                    player.getCurrentPosition(),
                    estimatedBufferDurationMs,
                    C.TIME_UNSET
                );
            // Re-arms the timer so the update repeats every intervalMs until the timer is
            // cancelled or the player is released.
            start();
        }

        @Override
        public void start() {
            super.start();
        }
    }

    /**
     * Each int flag is settled by resolveFlag. The order of the steps below matters: the bandwidth
     * source must exist before the load control and the HTTP factories, okHttpClient must be final
     * before the DRM manager is built, and initPlayer runs last because it uses everything else.
     */
    public SimpleVDMSPlayer(@NonNull Context context,
                     PlaybackSurface playbackSurface,
                     LightrayData lightrayData,
                     PlayerConfig playerConfig,
                     int useCustomAdaption,
                     int exoBandwidthMeter,
                     int useCustomLoadControl,
                     Object lightraySdk,
                     VideoCacheManager videoCacheManager,
                     OkHttpClient okHttpClient) {
        // Starts from the shared default client, so createHttpDataSourceFactory still has a client
        // when the caller passes null.
        this.okHttpClient = PlayerConfig.DEFAULT.getOkHttpClient();
        this.context = context;
        // A handler on the main looper, shared by the bandwidth estimator, the DRM manager, the
        // SwitchManager factory and the timer; releasePlayer clears every message pending on it.
        mainHandler = new Handler(Looper.getMainLooper());
        mPlayerConfig = playerConfig;
        this.useCustomAdaption = resolveFlag(playerConfig.isUseCustomAdaption(), useCustomAdaption);
        // The config has no value for this flag, so the custom bandwidth meter is on only when the
        // override is 1.
        this.useCustomBandwidthMeter = resolveFlag(false, exoBandwidthMeter);
        this.useCustomLoadControl = resolveFlag(playerConfig.isUseCustomLoadControl(), useCustomLoadControl);
        // Exactly one of bandwidthEstimator and bandwidthMeter is built here. Every later use
        // picks between them by checking useCustomBandwidthMeter.
        if (this.useCustomBandwidthMeter) {
            bandwidthEstimator = new BandwidthEstimator(mainHandler,
                this,
                playerConfig.getExoCollectionIntervalMs(),
                playerConfig.getExoBandwidthFactor(),
                playerConfig.getExoBandwidthMeterSampleQueueLength(),
                playerConfig.getExoBandwidthMeterInstanceSampleQueueLength());
        } else {
            bandwidthMeter = new DefaultBandwidthMeter.Builder(context).build();
        }

        // Both load-control variants override retainBackBufferFromKeyframe so that it reads the
        // config flag on every call instead of using a fixed default.
        if (this.useCustomLoadControl) {
            // This must run after the bandwidth block above, because the BufferMonitor is handed
            // the bandwidthEstimator field as it stands at that point.
            loadControl = new BufferMonitor(
                playerConfig.getExoMinBufferMs(),
                playerConfig.getExoMaxBufferMs(),
                playerConfig.getExoBufferForPlaybackMs(),
                playerConfig.getExoBufferForPlaybackAfterRebufferMs(),
                bandwidthEstimator
            ) {
                @Override public boolean retainBackBufferFromKeyframe() {
                    return playerConfig.isRetainBackBufferFromKeyframeEnabled();
                }
            };
        } else {
            loadControl = new DefaultLoadControl() {
                @Override public boolean retainBackBufferFromKeyframe() {
                    return playerConfig.isRetainBackBufferFromKeyframeEnabled();
                }
            };
        }
        // Read here because createDrmSessionManager passes this field to the DRM manager a few
        // lines below.
        drmLicenseUrl = mPlayerConfig.getDRMLicenseUrl();


        this.lightrayData = lightrayData;
        mPlaybackSurface = playbackSurface;
        // The surface is marked invalid until onRenderedFirstFrame marks it valid, and the
        // listener added here feeds surfaces into setSurfaces.
        if (mPlaybackSurface != null) {
            mPlaybackSurfaceListener = createSurfaceListener();
            mPlaybackSurface.addListener(mPlaybackSurfaceListener);
            mPlaybackSurface.setIsValid(false);
        }
        mLightraySdk = lightraySdk;
        this.videoCacheManager = videoCacheManager;
        // A client passed in by the caller is copied through newBuilder with the player
        // interceptor added, and the copy is used for this player. The caller's client, without
        // the interceptor, becomes the shared default.
        if (okHttpClient != null) {
            this.okHttpClient = okHttpClient.newBuilder()
                .addInterceptor(PlayerOkHttpInterceptor.getInstance().getInterceptor())
                    .build();
            PlayerConfig.DEFAULT.setOkHttpClient(okHttpClient);
        }
        // Must come after okHttpClient and the bandwidth source are set, since the license
        // requests use createHttpDataSourceFactory; initPlayer then needs this manager.
        drmSessionManager = createDrmSessionManager(C.WIDEVINE_UUID, getDrmRequestHeaders());
        initPlayer();
    }

    // 0 forces the feature off, 1 forces it on, any other value uses the config value
    private boolean resolveFlag(boolean propertyValue, int fromTest) {
        // For example, resolveFlag(true, 0) returns false, resolveFlag(false, 1) returns true, and
        // resolveFlag(true, 7) returns true from the config value.
        if (fromTest == 0) {
            return false;
        } else if (fromTest == 1) {
            return true;
        }
        return propertyValue;
    }

    /**
     * Builds a renderers factory that carries the DRM manager and the config, then the player,
     * passing it the same bandwidth source used by the HTTP factories. initPlayer calls this with
     * extensionRendererMode 0.
     */
    protected VDMSExoPlayer createSimpleExoplayer(Context context,
            TrackSelector trackSelector,
            LoadControl loadControl,
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            int extensionRendererMode) {
        VDMSDefaultRenderersFactory renderersFactory =
            new VDMSDefaultRenderersFactory(context, drmSessionManager, extensionRendererMode, mPlayerConfig);

        VDMSExoPlayer player = new VDMSExoPlayer(
            context,
            renderersFactory,
            trackSelector,
            loadControl,
            useCustomBandwidthMeter ? bandwidthEstimator : bandwidthMeter,
            drmSessionManager,
            Util.getLooper());

        return player;
    }

    /**
     * Builds a lazy DRM manager for the given scheme (Widevine, from the constructor). It receives
     * the main handler, this object as listener so that onDrmKeysLoaded arrives here, the config's
     * key-caching setting, the license URL, an HTTP factory that shares okHttpClient, and the
     * request headers.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(UUID uuid,
            Map<String, String> requestHeaders) {

        return new LazyDefaultDrmSessionManager<>(
            uuid,
            mainHandler,
            this,
            true,
            3,
            mPlayerConfig.getCacheDRMKeys(),
            drmLicenseUrl,
            createHttpDataSourceFactory(),
            requestHeaders);
    }

    /**
     * The null check means a second call does nothing. The track selector is built first because
     * the player takes it as an argument.
     */
    private void initPlayer() {
        if (player == null) {
            TrackSelection.Factory trackSelectionFactory =
                createTrackSelectionFactory();
            initTrackSelector(trackSelectionFactory);
            player = createSimpleExoplayer(context, trackSelector, loadControl, drmSessionManager,
                0);

            // One SafeExoPlayerListenerAdapter wraps this object and is registered for five
            // callback kinds, so the overridden callbacks below are reached through it.
            playerListener = new SafeExoPlayerListenerAdapter(this);
            player.addListener(playerListener);
            player.addVideoListener(playerListener);
            player.addVideoDebugListener(playerListener);
            player.addMetadataOutput(playerListener);
            player.setVideoFrameMetadataListener(playerListener);
            // Applies the playWhenReady field, which is false as declared.
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Returns a new factory on each call, using the cached user agent and the active bandwidth
     * source as the transfer listener; the last argument is null.
     */
    private HttpDataSource.Factory createHttpDataSourceFactory() {
        return new YOkHttpDataSourceFactory(
            okHttpClient,
            getUserAgent(context),
            useCustomBandwidthMeter ? bandwidthEstimator : bandwidthMeter,
            null);
    }

    private Map<String, String> getDrmRequestHeaders() {
        // A new header map is built on each call and handed to the DRM session manager.
        Map<String, String> requestHeaders = new HashMap<>();
        requestHeaders.put("X-DASH-SEND-ALL-KEYS", "1");
        return requestHeaders;
    }

    /**
     * Chooses one of four combinations. With custom adaption on, it builds a SwitchManager.Factory
     * that takes the config's bitrate and duration limits, the load control and the analytics
     * mode; otherwise it builds an AdaptiveTrackSelection.Factory. Either way, the factory gets
     * whichever bandwidth source is active. For example, with custom adaption on and the custom
     * meter off, it returns a SwitchManager.Factory fed by the DefaultBandwidthMeter.
     */
    private TrackSelection.Factory createTrackSelectionFactory() {
        TrackSelection.Factory trackSelectionFactory;
        if (useCustomAdaption) {
            if (useCustomBandwidthMeter) {
                trackSelectionFactory = new SwitchManager.Factory(mainHandler,
                                                                  this,
                                                                  bandwidthEstimator,
                                                                  mPlayerConfig.getExoMaxInitialBitrate(),
                                                                  mPlayerConfig.getExoMinDurationForQualityIncrease(),
                                                                  mPlayerConfig.getExoMinDurationForQualityIncreaseAfterRebuffer(),
                                                                  mPlayerConfig.getExoMaXDurationForQualityDecrease(),
                                                                  mPlayerConfig.getExoMinDurationToRetainAfterDiscard(),
                                                                  loadControl,
                                                                  mPlayerConfig.getAbrAnalyticsMode());
                Log.d(TAG, "Custom Adaption:Custom BandwidthMeter");
            } else {
                trackSelectionFactory = new SwitchManager.Factory(mainHandler,
                                                                  this,
                                                                  bandwidthMeter,
                                                                  mPlayerConfig.getExoMaxInitialBitrate(),
                                                                  mPlayerConfig.getExoMinDurationForQualityIncrease(),
                                                                  mPlayerConfig.getExoMinDurationForQualityIncreaseAfterRebuffer(),
                                                                  mPlayerConfig.getExoMaXDurationForQualityDecrease(),
                                                                  mPlayerConfig.getExoMinDurationToRetainAfterDiscard(),
                                                                  loadControl,
                                                                  mPlayerConfig.getAbrAnalyticsMode());
                Log.d(TAG, "Custom Adaption:Default BandwidthMeter");
            }
        } else {
            if (useCustomBandwidthMeter) {
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthEstimator);
                Log.d(TAG, "Default Adaption:Custom BandwidthMeter");
            } else {
                trackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
                Log.d(TAG, "Default Adaption:Default BandwidthMeter");
            }
        }
        return trackSelectionFactory;
    }

    private void initTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        // Custom adaption is paired with CustomAbrTrackSelector so that onTracksChanged can hand
        // it the current selection array.
        if (useCustomAdaption) {
            trackSelector = new CustomAbrTrackSelector(trackSelectionFactory);
        } else {
            trackSelector = new DefaultTrackSelector(trackSelectionFactory);
        }
    }

    @NonNull
    private static String getUserAgent(Context context) {
        // isEmpty also covers null, so the first call fills the cached value and later calls
        // return it.
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = Util.getUserAgent(context, "Android-VideoSdk");
        }
        return userAgent;
    }

    /**
     * Builds a new provider on each call. Lightray parameters are added only when both
     * lightrayData and the SDK object are present; otherwise null is passed.
     */
    protected DataSourceFactoryProvider createDataSourceFactoryProvider() {
        LightrayParams lightrayParams = null;

        TransferListener listener;
        if (useCustomBandwidthMeter) {
            listener = bandwidthEstimator;
        } else {
            listener = bandwidthMeter;
        }

        if (lightrayData != null && mLightraySdk != null) {
            // This cast relies on mLightraySdk being a LightraySdk and throws ClassCastException
            // if it holds anything else.
            LightraySdk lightraySdk = (LightraySdk) mLightraySdk;
            lightrayParams =
                new LightrayParams(lightraySdk, lightrayData.getServer(), lightrayData.getParameters());
        }

        return new DataSourceFactoryProvider(okHttpClient,
            context, listener, this, videoCacheManager, mPlayerConfig.getMp4CacheSize(),
            getUserAgent(context), lightrayParams);
    }

    public long getBufferSize() {
        // Buffered minus current position; returns 0 when there is no player, such as after
        // releasePlayer.
        return player != null ?  player.getBufferedPosition() - player
                .getCurrentPosition() : 0;
    }

    public long getEstimatedBitrate() {
        return estimatedBitrate;
    }

    public String getLightrayError() {
        return lightrayError;
    }

    public String getLightrayMetrics() {
        // Returns null when there is no SDK object, or when onLightrayEnabled has not reported
        // Lightray as enabled.
        if (mLightraySdk == null) {
            return null;
        }

        String message = null;
        LightraySdk lightraySdk = (LightraySdk)mLightraySdk;

        if (isLightrayEnabled()) {
            message = lightraySdk.getMetrics();
        }
        return message;
    }

    public PlaybackSurface getPlaybackSurface() {
        return mPlaybackSurface;
    }

    protected MappingTrackSelector getTrackSelector() {
        return trackSelector;
    }

    public boolean isContentProtected() {
        return isContentProtected;
    }

    public boolean isLightrayEnabled() {
        return lightrayEnabled;
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        estimatedBitrate = bitrateEstimate;
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex,
                                          @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                                          MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // Keeps the format when the track is video or when the load carries track selection data.
        if (mediaLoadData.trackType == C.TRACK_TYPE_VIDEO
            || mediaLoadData.trackSelectionData != null) {
            Log.d(TAG, "Bitrate switch to " + mediaLoadData.trackFormat.bitrate);
            videoFormat = mediaLoadData.trackFormat;
        }
    }

    @Override
    public void onDrmKeysLoaded() {
        super.onDrmKeysLoaded();
        // Once keys have loaded, content is reported as protected; no shown code sets this back to
        // false.
        isContentProtected = true;
    }

    @Override
    public void onLightrayEnabled(boolean isEnabled) {
        lightrayEnabled = isEnabled;
    }

    @Override
    public void onLightrayError(String message) {
        lightrayError = message;
    }

    @Override
    public void onRenderedFirstFrame() {
        if (mPlaybackSurface != null) {
            // Marks the surface valid only after a frame has rendered, undoing the invalid mark
            // set in the constructor and in blockingClearSurface.
            mPlaybackSurface.setIsValid(true);
        }
        renderedFirstFrame = true;
    }

    @Override
    public void onSelectedTrackUpdated(AbrAnalytics abrAnalytics) {

    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo =
            trackSelector.getCurrentMappedTrackInfo();

        // Before any tracks are mapped there is nothing to inspect, so this logs an empty list and
        // returns.
        if (mappedTrackInfo == null) {
            Log.d(TAG, "Tracks []");
            return;
        }
        if (trackSelector instanceof CustomAbrTrackSelector) {
            CustomAbrTrackSelector customTrackSelector = (CustomAbrTrackSelector) trackSelector;
            // Gives the custom selector the selections the player just applied.
            customTrackSelector.setSelectionArray(trackSelections);
        }
        // Looks at each renderer index. A SwitchManager selection starts the shared timer the
        // first time; later ones only retarget it, so when there are several, the last one in the
        // loop is the one that is driven.
        for (int i = 0; i < mappedTrackInfo.length; i++) {
            mappedTrackInfo.getTrackGroups(i);
            TrackSelection trackSelection = trackSelections.get(i);
            if (trackSelection instanceof SwitchManager) {
                if (switchManagerTimer != null) {
                    switchManagerTimer.update(trackSelection, mPlayerConfig.getExoSwitchManagerTimerIntervalMs());
                } else {
                    switchManagerTimer = new SwitchManagerTimer(mainHandler, trackSelection,
                            mPlayerConfig.getExoSwitchManagerTimerIntervalMs());
                    switchManagerTimer.start();
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(int width,
                                   int height,
                                   int unappliedRotationDegrees,
                                   float pixelWidthHeightRatio) {
        if (mPlaybackSurface != null) {
            mPlaybackSurface.setContentFormat(width,
                height,
                unappliedRotationDegrees,
                pixelWidthHeightRatio);
        }
    }

    public void prepareToPlay(long startPositionMs) {
        // Shorthand for the first window, index 0.
        prepareToPlay(0, startPositionMs);
    }

    public void prepareToPlay(int windowIndex, long startPositionMs) {
        if (player == null) {
            return;
        }
        // Seeks only away from the default start; for example, (0, 5000) seeks to 5000 ms in
        // window 0, while (0, 0) does not seek.
        if (startPositionMs > 0 || windowIndex > 0) {
            player.seekTo(windowIndex, startPositionMs);
        }

        // Pulls the surfaces from the PlaybackSurface only if its listener has not already
        // supplied them through setSurfaces.
        if (surfaces == null) {
            if (mPlaybackSurface != null) {
                setSurfaces(mPlaybackSurface.getSurfaces());
            }
        }
    }

    public void releasePlayer() {
        // Detaches the listener adapter before releasing the player so no callbacks reach this
        // object during release. Nulling player afterwards makes the timer and the other player
        // checks stop.
        if (player != null) {
            playerListener.release();
            player.removeListener(playerListener);
            player.removeVideoListener(playerListener);
            player.removeVideoDebugListener(playerListener);
            player.removeMetadataOutput(playerListener);
            player.clearVideoFrameMetadataListener(playerListener);
            player.release();
            player = null;
            trackSelector = null;
        }

        // Surfaces handed in through setSurfaces are released here, so callers must not reuse them
        // after releasePlayer.
        if (surfaces != null) {
            for (Surface surface : surfaces) {
                surface.release();
            }
            surfaces = null;
        }

        if (mPlaybackSurface != null) {
            mPlaybackSurface.release();
        }

        // Drops every message pending on the main handler, including timer posts, before the timer
        // itself is cancelled.
        mainHandler.removeCallbacksAndMessages(null);
        if (switchManagerTimer != null) {
            switchManagerTimer.cancel();
        }
        // An exception while releasing the DRM sessions is only logged, and the manager is nulled
        // in either case; no shown code rebuilds the manager or the player afterwards.
        try {
            if (drmSessionManager != null) {
                drmSessionManager.releaseAllSessions();
            }
        } catch (Exception e) {
            Log.d(TAG, "Error releasing DRM session " + e.getMessage());
        } finally {
            drmSessionManager = null;
        }
    }

    public void setRepeat(boolean repeat) {
        if (player != null) {
            player.setRepeatMode(repeat ? Player.REPEAT_MODE_ALL : Player.REPEAT_MODE_OFF);
        }
    }

    public void setSurfaces(@Size(max = 4) Surface[] surfaces) {
        // Stored so that prepareToPlay can tell surfaces are already present and releasePlayer can
        // release them, then pushed to the player if one exists.
        this.surfaces = surfaces;
        applyVideoSurfaces();
    }

    private void applyVideoSurfaces() {
        if (player != null) {
            player.setVideoSurfaces(surfaces);
        }
    }

    public void blockingClearSurface() {
        // Detaches the surfaces from the player and marks the PlaybackSurface invalid until the
        // next first frame is rendered.
        surfaces = null;
        applyVideoSurfaces();
        if (mPlaybackSurface != null) {
            mPlaybackSurface.setIsValid(false);
        }

    }

    protected PlaybackSurface.Listener createSurfaceListener() {
        // Routes surface creation to setSurfaces and surface destruction to blockingClearSurface.
        return (new PlaybackSurface.Base() {
            @Override
            public void onSurfacesCreated(@Size(max = 4) Surface[] surfaces) {
                setSurfaces(surfaces);
            }

            @Override
            public void onSurfacesDestroyed(@Size(max = 4) Surface[] surfaces) {
                blockingClearSurface();
            }
        });
    }

    // constants for media types and stream extensions
    public static final String EXT_HLS = "m3u8";
    public static final String EXT_DASH = "mpd";
    public static final String VTT = "vtt";
    public static final String AUDIO = "audio";
    public static final String CAE608 = "cea-608";
    public static final String VIDEO = "video";
    public static final String TEXT = "text";
}
