/*
 * Wraps an ExoPlayer instance, inherited from SimpleVDMSPlayer, and turns its low-level callbacks
 * into higher-level playback, QoS, caption, track, cue and telemetry events for registered
 * listeners. A list of MediaItems goes through setSource into a MediaItemPlaylistMediaSource,
 * which prepareToPlay or play then prepares. Player callbacks update a small set of flags
 * (prepared, seeking, buffering, playbackHasBegun, liveScrubbing); those flags decide which events
 * fire and when. The inner ExoPlayerEngineState combines its own lifecycle value with live player
 * queries. Telemetry flows through a TelemetryManager that is registered on several listener hubs,
 * and a saved snapshot can swap that manager out. release must run last, because it destroys every
 * hub and clock.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.dratemex.android.exoplayer2.abr.AbrAnalytics;
import com.dratemex.mobile.client.android.analytics.TelemetryEventBroadcaster;
import com.dratemex.mobile.client.android.analytics.TelemetryEventDecorator;
import com.dratemex.mobile.client.android.analytics.TelemetryListener;
import com.dratemex.mobile.client.android.analytics.events.AdStartEvent;
import com.dratemex.mobile.client.android.analytics.events.player.ClearVideoSurfaceEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerReleasedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.PlayerRequestedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.SurfaceChangedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.TelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoCompletedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoPreparingEvent;
import com.dratemex.mobile.client.android.analytics.events.player.VideoStartedEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.LightrayData;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.player.cue.CueManager;
import com.dratemex.mobile.client.android.player.cue.Id3CueManager;
import com.dratemex.mobile.client.android.player.error.VDMSPlayerError;
import com.dratemex.mobile.client.android.player.extensions.AudioAttrs;
import com.dratemex.mobile.client.android.player.extensions.ContentAwareMediaSource;
import com.dratemex.mobile.client.android.player.extensions.DefaultMediaItemResponseListener;
import com.dratemex.mobile.client.android.player.extensions.MediaItemPlaylistMediaSource;
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseCallback;
import com.dratemex.mobile.client.android.player.extensions.MediaItemResponseListener;
import com.dratemex.mobile.client.android.player.extensions.MediaSessionConnectorWrapper;
import com.dratemex.mobile.client.android.player.extensions.MediaSourceProvider;
import com.dratemex.mobile.client.android.player.extensions.TextRenderer;
import com.dratemex.mobile.client.android.player.extensions.VDMSDefaultRenderersFactory;
import com.dratemex.mobile.client.android.player.extensions.VDMSExoPlayer;
import com.dratemex.mobile.client.android.player.listeners.ClosedCaptionsEventListener;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioLanguageListener;
import com.dratemex.mobile.client.android.player.listeners.MultiAudioTrackListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPerformanceListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackPlayTimeChangedListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;
import com.dratemex.mobile.client.android.player.listeners.TelemetryManager;
import com.dratemex.mobile.client.android.player.listeners.VDMSPlayerListener;
import com.dratemex.mobile.client.android.player.listeners.VideoFrameMetadataListener;
import com.dratemex.mobile.client.android.player.listeners.VideoTrackListener;
import com.dratemex.mobile.client.android.player.listeners.WatchDurationListener;
import com.dratemex.mobile.client.android.player.sync.SyncManager;
import com.dratemex.mobile.client.android.player.ui.PlaybackSurface;
import com.dratemex.mobile.client.android.player.ui.SurfaceViewPlaybackSurface;
import com.dratemex.mobile.client.android.player.ui.ViewPlaybackSurface;
import com.dratemex.mobile.client.android.player.util.Clock;
import com.dratemex.mobile.client.android.player.ui.util.MediaItemInteractionUtil;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.LoadControl;
import com.yahoo.android.exoplayer2.ParserException;
import com.yahoo.android.exoplayer2.Player;
import com.yahoo.android.exoplayer2.Renderer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.yahoo.android.exoplayer2.source.BehindLiveWindowException;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.TrackGroup;
import com.yahoo.android.exoplayer2.source.TrackGroupArray;
import com.yahoo.android.exoplayer2.source.dash.manifest.DashManifest;
import com.yahoo.android.exoplayer2.source.dash.manifest.Period;
import com.yahoo.android.exoplayer2.text.Cue;
import com.yahoo.android.exoplayer2.text.TextOutput;
import com.yahoo.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.MappingTrackSelector;
import com.yahoo.android.exoplayer2.trackselection.TrackSelection;
import com.yahoo.android.exoplayer2.trackselection.TrackSelectionArray;
import com.yahoo.android.exoplayer2.trackselection.TrackSelector;
import com.yahoo.android.exoplayer2.upstream.BandwidthMeter;
import com.yahoo.android.exoplayer2.upstream.YOkHttpDataSource;
import com.yahoo.android.exoplayer2.util.Util;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Fields such as player, trackSelector, mMediaSource, mainHandler and mPlayerConfig are not
 * declared here, so they come from SimpleVDMSPlayer. Implementing TextOutput lets the constructor
 * register this object for subtitle cues. The MediaItemResponseListener methods only forward to a
 * replaceable delegate.
 */
public class VDMSPlayerImpl extends SimpleVDMSPlayer implements VDMSPlayer, TextOutput, MediaTrackUpdater, MediaItemResponseListener {
    private static final String TAG2 = "VDMSPlayerImpl";


    /**
     * Maps each caller's listener to the wrapper that is actually registered. This lets a second
     * add of the same listener be ignored, and lets removal find the wrapper again. Keys are held
     * weakly.
     */
    private final WeakHashMap<PlaybackEventListener, PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher> enrichedListeners = new WeakHashMap<>();

    /**
     * The central hub for playback events. Wrapped listeners register here, and the same instance
     * is handed to each playlist media source and to the live in-stream break manager, so their
     * events reach the same subscribers. onContentChanged calls are de-duplicated inside it.
     */
    private final PlaybackEventListenerInternal playbackEventListenerInternal = new PlaybackEventListenerInternal();

    /**
     * Each Base instance below is a fan-out hub: external listeners register on it, the player
     * calls it, and release destroys it.
     */
    private final PlaybackPlayTimeChangedListener.Base playTimeListener = new PlaybackPlayTimeChangedListener.Base();

    private final ClosedCaptionsEventListener.Base closedCaptionsListener = new ClosedCaptionsEventListener.Base();

    private final QoSEventListener.Base qoSListener = new QoSEventListener.Base();

    /**
     * Registered as a play-time listener in the constructor, so it builds the watched duration
     * from play-time ticks; getDurationWatchedMs reads from it.
     */
    private final WatchDurationListener watchDurationListener = new WatchDurationListener(this);

    private final PlaybackPerformanceListener.Base performanceListener = new PlaybackPerformanceListener.Base();

    private final MultiAudioTrackListener.Base multiAudioTrackListener = new MultiAudioTrackListener.Base();

    /**
     * Holds multi-audio language listeners and answers getAudioLanguages and
     * getCurrentAudioLanguage.
     */
    private final MultiAudioTrackToLanguageAdapter multiAudioLanguageAdapter = new MultiAudioTrackToLanguageAdapter(this);

    private final VideoTrackListener.Base videoTrackListener = new VideoTrackListener.Base();

    private final VideoAPITelemetryListener.Base videoApiTelemetryListener = new VideoAPITelemetryListener.Base();

    private final VideoFrameMetadataListener.Base videoFrameMetadataListener = new VideoFrameMetadataListener.Base();

    /**
     * Added as a playback event listener on every addVDMSPlayerListener call. The
     * enrichedListeners check keeps it from being registered more than once.
     */
    private AdCompleteVODTelemetryEventEmitter adCompleteEmitter = new AdCompleteVODTelemetryEventEmitter(this);

    /**
     * onLoadError and onLoadSuccess forward here; setMediaItemResponseListener replaces the
     * default.
     */
    private MediaItemResponseListener mediaItemResponseListener = new DefaultMediaItemResponseListener();

    /**
     * The tick interval actually used comes from playerConfig through
     * getPlaybackClockTickIntervalMs, not from this constant.
     */
    public static final long PLAYBACK_CLOCK_TICK_INTERVAL_IN_MILLIS = 250;

    /**
     * Marks a missing width, height or initial bitrate in the constructors, and an unset
     * currentItemIndex when there is no source.
     */
    public static final int INVALID_VALUE = -1;

    /**
     * Indexed directly by the ExoPlayer state constants 1 to 4, so slot 0 is only filler;
     * getStateName checks the range before indexing.
     */
    private static String[] STATE_NAMES = {"illegal-too-low", "STATE_IDLE", "STATE_BUFFERING",
            "STATE_READY", "STATE_ENDED "};   // 5 text for 4 states


    /**
     * Set when a live seek rewrites the stream URL. The seek-complete QoS event for it is sent on
     * a later READY callback once prepared is true again.
     */
    private boolean liveScrubbing;

    /**
     * Started by play and seek, and stopped by pause, stop, completion and release.
     * attachPlaybackClock makes mPlaybackClock one of its listeners.
     */
    public Clock mMediaClock;

    /**
     * Receives ticks from mMediaClock and pushes play-time updates into playTimeListener.
     */
    public PlaybackClock mPlaybackClock;


    /**
     * Copied from the last onPlayerStateChanged callback, not from setPlayWhenReady.
     * getPlayWhenReady can therefore lag behind a request that the player has not yet reported
     * back.
     */
    private boolean playWhenReady2;
    /**
     * True from a VOD seek until the next READY callback, which reports the seek as complete.
     */
    private boolean seeking;
    /**
     * True between a reported QoS buffer start and the matching buffer complete, so each rebuffer
     * is reported once.
     */
    private boolean buffering;
    /**
     * Set on the first READY after a source is prepared and read as inPreparedState.
     * resetPlaybackState and a live seek clear it.
     */
    private boolean prepared;
    /**
     * Mirrors onLoadingChanged and is read as inPreparingState; it is cleared when preparation
     * finishes.
     */
    private boolean loading;
    /**
     * Applied to the player only in applyAudioAttributes, so a new value takes effect on the next
     * volume or play-when-ready change.
     */
    private AudioAttrs audioAttrs = AudioAttrs.getDefault();


    /**
     * Becomes true on the first READY while playing. Before that, no rebuffer or pause events are
     * sent and isLive returns false.
     */
    private boolean playbackHasBegun;
    /**
     * Set by the released engine transition and cleared by resetPlaybackState; inAliveState reads
     * it.
     */
    private boolean released;
    /**
     * Sum of dropped frames reported since the last resetPlaybackState.
     */
    private int droppedFrames;
    /**
     * The previous player state, kept so atVideoComplete fires only on entry into ENDED and not on
     * repeated ENDED callbacks.
     */
    private int lastPlaybackState;
    /**
     * Cached on timeline changes and discontinuities. isPlayingAd also treats a live in-stream ad
     * item as an ad.
     */
    private boolean playingAd;
    /**
     * lastBreakItem and lastMediaItem are the last item seen. handleMediaItemChange compares
     * against them to detect content and ad transitions.
     */
    private BreakItem lastBreakItem;
    private MediaItem lastMediaItem;
    /**
     * Replaced each time a decorator is attached; logEvent always goes through the current
     * instance.
     */
    private TelemetryManager telemetryManager;
    private TelemetryEventDecorator telemetryEventDecorator;
    /**
     * Added to the text renderer's position so cues line up with the current content or ad period
     * within the window. It is zero for live streams and otherwise comes from getTimelineOffsetUs.
     */
    private long periodOffsetUs = 0;
    /**
     * Replaced only when onTracksChanged finds at least one audio track, so an update with no
     * audio leaves the previous list in place.
     */
    List<MediaTrack> audioTracks;

    /**
     * Window index of the current item: 0 after setSource, INVALID_VALUE when no source is set,
     * and updated on each discontinuity. It is the fallback in getCurrentMediaItem and selects the
     * manifest in processDashEventStreams.
     */
    private int currentItemIndex;
    /**
     * Posted by pause and cancelled by play, stop and release; its paused flag tells play that a
     * live stream was shut down.
     */
    private LiveVideoPauseRunnable liveVideoPauseRunnable = new LiveVideoPauseRunnable();

    private PingManager pingManager;
    private CueManager cueManager;
    private Id3CueManager id3CueManager;
    private TelemetryEventBroadcaster telemetryEventBroadcaster;
    private LiveInStreamBreakManager liveInStreamBreakManager;
    /**
     * A random id per instance, replaced by the id from a restored snapshot.
     */
    private String playerId = UUID.randomUUID().toString();
    /**
     * An unmodifiable copy of the last list given to setSource. It is used to rebuild the source
     * after idle, error, a behind-live-window error or a long pause on a live stream.
     */
    private List<MediaItem> sourceItems;
    /**
     * Counts recoverable load errors in onLoadError; from the fourth one on, each is also reported
     * as a player error.
     */
    private int loadErrorCount = 0;
    private Context context2;

    private VideoAdsTelemetry videoAdsTelemetry;
    private ExoPlayerEngineState engineState;
    @NonNull private PlayerConfig playerConfig;
    private SyncManager syncManager;
    private IsOMEnabledProvider omEnabledProvider;
    /**
     * Reused by getCurrentPositionMs so that no Period object is allocated on each position query.
     */
    private Timeline.Period reusablePeriod;

    // Crash reporting variables
    private boolean crashManagerEnabled;

    @Override
    public boolean isLive() {
        // True only with a player, a MediaItem tag on the current window, playback already begun,
        // and either a dynamic window or an unknown duration. A live stream therefore reads as not
        // live until it first plays. Any exception from the player yields false.
        try {
            return (player != null &&
                    getCurrentTimelineMediaItem() != null
                    && hasPlaybackBegun()
                    &&
                    (player.isCurrentWindowDynamic() || (player.getDuration() == C.TIME_UNSET)));
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public EngineState getEngineState() {
        return engineState;
    }

    // gets only current Snapshot details
    @Override
    public VDMSPlayerStateSnapshot getPlayerState() {

        // Position and duration are stored as C.TIME_UNSET for live streams or when there is no
        // player, so a restore seeks to the default position. Media items come from the playlist
        // source, or from sourceItems when the playlist is empty.
        VDMSPlayerState.Builder vdmsPlayerState = VDMSPlayerState.builder()
                .id(playerId)
                .paused(getEngineState().inPausedState())
                .position(isLive() || player == null ? C.TIME_UNSET : player.getContentPosition())
                .duration(isLive() ? C.TIME_UNSET : player == null ? C.TIME_UNSET : player.getContentDuration())
                .telemetryEventDecorator(telemetryEventDecorator)
                .windowIndex(player == null ? 0 : player.getCurrentWindowIndex())
                .mediaItems(getMediaItemsOrFallback());

        return new VDMSPlayerStateSnapshot(vdmsPlayerState.build());
    }

    @Override
    public void restorePlayerState(VDMSPlayerStateSnapshot playerState) {
        // Delegates to restoreFromState, which needs a player for anything beyond taking over the
        // id.
        restoreFromState(playerState.getVDMSPlayerState());
    }

    /**
     * Skips all of the wiring in the full constructor, so engineState, the telemetry objects and
     * the managers stay null.
     */
    @VisibleForTesting
    public VDMSPlayerImpl() {
        super();
    }

    public VDMSPlayerImpl(Context context, PlaybackSurface playbackSurface,
                          final LightrayData lightrayData,
                          final PlayerConfig playerConfig,
                          Object preloadLock, @Nullable VideoCacheManager videoCacheManager, OkHttpClient client) {
        // Passes INVALID_VALUE for width, height and initial bitrate estimate.
        this(context, playbackSurface, lightrayData, playerConfig, INVALID_VALUE, INVALID_VALUE, INVALID_VALUE, preloadLock, videoCacheManager, client);
    }

    public VDMSPlayerImpl(Context context, PlaybackSurface playbackSurface,
                          LightrayData lightrayData,
                          PlayerConfig playerConfig,
                          int playerWidth,
                          int playerHeight,
                          int initialBitrateEstimate,
                          Object preloadLock, @Nullable VideoCacheManager videoCacheManager, OkHttpClient client) {
        // The superclass creates the player here, and the next lines use it at once.
        super(context, playbackSurface, lightrayData, playerConfig, playerWidth, playerHeight, initialBitrateEstimate, preloadLock, videoCacheManager, client);
        Log.d(TAG2, "Created " + this);
        this.context2 = context;
        this.engineState = new ExoPlayerEngineState();
        // Makes onCues receive subtitle cues; release removes this registration before the player
        // is released.
        this.player.addTextOutput(this);
        reusablePeriod = new Timeline.Period();
        this.playerConfig = playerConfig;
        // The playback clock keeps its own copy of the config; setPlayerConfig pushes later
        // changes into it.
        this.mPlaybackClock = new PlaybackClock(this, playerConfig);
        this.mMediaClock = new Clock("MediaClock", getPlaybackClockTickIntervalMs());

        // Done before any source is set, so watched duration counts from the first tick.
        addPlaybackPlayTimeChangedListener(this.watchDurationListener);
        this.pingManager = new PingManager(this); //Initialize the periodic ping manager
        this.cueManager = new CueManager(this);
        this.id3CueManager = new Id3CueManager(this.player);
        telemetryEventBroadcaster = new TelemetryEventBroadcaster();
        liveInStreamBreakManager = new LiveInStreamBreakManager(this); //Initialized the LiveInStreamManager for ad management in Live stream
        // Must come after the cue managers, the telemetry broadcaster and liveInStreamBreakManager
        // are created. Attaching registers the telemetry manager as a cue listener and hands the
        // internal hub to the break manager.
        attachTelemetryDecorator(new TelemetryEventDecorator(telemetryEventBroadcaster));

        this.videoAdsTelemetry = new VideoAdsTelemetry(this);
        this.syncManager = new SyncManager(this.context2, this);
        // Read once; a later setPlayerConfig does not change whether handled exceptions go to the
        // crash manager.
        crashManagerEnabled = playerConfig.isYCrashManagerEnabled();
    }

    @Override
    public void connectToMediaSession(MediaSessionCompat mediaSession) {
        // Nothing is connected without a player or a current media item. Each call builds a new
        // connector for the item that is current at that moment.
        if (this.player == null) {
            return;
        }
        if (this.getCurrentMediaItem() != null) {
            MediaSessionConnectorWrapper connector = new MediaSessionConnectorWrapper(getCurrentMediaItem(), mediaSession);
            connector.setPlayer(this.player);
        }
    }

    @Override
    protected VDMSExoPlayer createSimpleExoplayer(Context context2,
                                                  TrackSelector trackSelector,
                                                  LoadControl loadControl,
                                                  DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                                  int extensionRendererMode) {
        // Replaces the default text renderers with one whose render position is shifted by
        // periodOffsetUs. For example, an offset of 30,000,000 us and a positionUs of 5,000,000
        // renders cues for 35,000,000.
        VDMSDefaultRenderersFactory rendereringFactory = new VDMSDefaultRenderersFactory(context2, drmSessionManager, extensionRendererMode, this.mPlayerConfig) {
            @Override
            protected void buildTextRenderers(Context context2, TextOutput output, Looper looper,
                                              int extensionRendererMode, ArrayList<Renderer> out) {
                out.add(new TextRenderer(output, looper) {
                    @Override
                    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
                        super.render(positionUs + periodOffsetUs, elapsedRealtimeUs);
                    }

                    @Override
                    public boolean isEnded() {
                        return true;
                    }
                });
            }
        };

        VDMSExoPlayer player;
        // Uses the separate bandwidth estimator when one exists, and otherwise the default meter.
        final BandwidthMeter bandwidth = bandwidthEstimator != null ? bandwidthEstimator : bandwidthMeter;

        player = new VDMSExoPlayer(context2, rendereringFactory, trackSelector, loadControl, bandwidth,
                drmSessionManager, Util.getLooper());

        return player;
    }

    @Override
    protected PlaybackSurface.Listener createSurfaceListener() {
        return new PlaybackSurface.Base() {
            @Override
            public void onSurfacesCreated(Surface[] surfaces) {
                // Hands the new surfaces to the player before reading sizes for the size event and
                // the telemetry event.
                setSurfaces(surfaces);

                PlaybackSurface playbackSurface = VDMSPlayerImpl.this.getPlaybackSurface();
                int width = playbackSurface.getSurfaceWidth();
                int heigth = playbackSurface.getSurfaceHeight();
                DisplayMetrics display = context2.getResources().getDisplayMetrics();

                int l = display.widthPixels;  // player container screen width in pixels
                int j = display.heightPixels; // player container screen heigth in pixels
                int m = width;
                int n = heigth;

                // Height is passed first and width second, the same order that onVideoSizeChanged
                // uses for onSizeAvailable.
                playbackEventListenerInternal.onPlayerSizeAvailable(n, m);
                // Logs the display size in pixels together with the surface size; a view is
                // attached only when the surface is view-backed.
                logEvent(new SurfaceChangedEvent(
                        playbackSurface instanceof ViewPlaybackSurface ? ((ViewPlaybackSurface) playbackSurface).getView() : null,
                        l, j, m, n
                ));

            }

            @Override
            public void onSurfacesDestroyed(Surface[] surfaces) {
                blockingClearSurface();
            }
        };
    }

    @Override
    public int getAdGroupCount() {
        // Returns -1 outside an ad; otherwise the number of ads in the current ad group of the
        // current period.
        if (player == null || !player.isPlayingAd()) {
            return -1;
        }
        Timeline timeline = player.getCurrentTimeline();
        return timeline.getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period()).getAdCountInAdGroup(player.getCurrentAdGroupIndex());
    }

    @Override
    public int getAdGroupIndex() {
        // One-based position of the current ad within its group; for example, the second ad gives
        // 2. Outside an ad ExoPlayer reports C.INDEX_UNSET (-1), so the result is 0.
        return player != null ? player.getCurrentAdIndexInAdGroup() + 1 : -1;
    }

    @Override
    public List<MediaItem> getAllMediaItems() {
        // Returns a new list each time; it is empty when the source is not a playlist source.
        List<MediaItem> mediaItemRefs = new ArrayList<>();
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            mediaItemRefs.addAll(((MediaItemPlaylistMediaSource) mMediaSource).getAllMediaItems());
        }
        return mediaItemRefs;
    }

    @Override
    public AdBreaksProvider getAdBreaks() {
        // Returns null with no player, an empty timeline or while an ad plays. A non-playlist
        // timeline gets an empty provider.
        if (player == null) {
            return null;
        }
        Timeline timeline = player.getCurrentTimeline();
        if (timeline.getWindowCount() == 0 || player.isPlayingAd()) {
            return null;
        }

        List<Integer> breakTimeMs = new ArrayList<>();
        List<Boolean> breakWatched = new ArrayList<>();
        if (!(timeline instanceof MediaItemPlaylistMediaSource.MediaPlaylistTimeline)) {
            return new AdBreaksProviderImpl(breakWatched, breakTimeMs);
        }
        MediaItemPlaylistMediaSource.MediaPlaylistTimeline playlistTimeline = (MediaItemPlaylistMediaSource.MediaPlaylistTimeline) timeline;
        List<Timeline.Period> periods = playlistTimeline.getWindowPeriods(player.getCurrentWindowIndex());
        long offsetUs = 0;
        // Ad group times are relative to their period, so the durations of earlier periods are
        // added. Example: periods of 60 s and 90 s with an ad group 10 s into the second period
        // give 60,000,000 + 10,000,000 us, which becomes 70,000 ms.
        for (Timeline.Period period: periods) {
            int adGroupCount = period.getAdGroupCount();
            for (int i = 0; i < adGroupCount; i++) {
                long timeUs = offsetUs + period.getAdGroupTimeUs(i);
                int timeMs = (int) (TimeUnit.MICROSECONDS.toMillis(timeUs));
                breakTimeMs.add(timeMs);
                breakWatched.add(period.hasPlayedAdGroup(i));
            }
            offsetUs += period.durationUs;
        }
        return new AdBreaksProviderImpl(breakWatched, breakTimeMs);
    }

    @Override
    public float getAudioLevel() {
        return player != null ? player.getVolume() : 0.0f;
    }

    @Override
    public List<MediaTrack> getAudioTracks() {
        return audioTracks;
    }

    @Override
    public long getBufferedDurationMs() {
        // Buffered position minus current position; for example, 42,000 minus 30,000 gives 12,000
        // ms.
        return (player == null) ? 0 : player.getBufferedPosition() - player.getCurrentPosition();
    }

    @Override
    public void getCurrentBitmap(final BitmapFetchTask.Listener bitmapFetchTaMlistener, int l) {
        PlaybackSurface playbackSurface = getPlaybackSurface();
        // Without a surface the listener is called at once with null; otherwise the capture result
        // is passed through.
        if (playbackSurface == null) {
            bitmapFetchTaMlistener.onBitmapAvailable(null);
            return;
        }
        playbackSurface.captureCurrentBitmap(new PlaybackSurface.BitmapCapture() {
            @Override
            public void onBitmapCaptured(Bitmap bitmap) {
                bitmapFetchTaMlistener.onBitmapAvailable(bitmap);
            }
        }, l, false);
    }

    @Override
    @Nullable
    public BreakItem getCurrentBreakItem() {
        if (player == null) {
            return null;
        }

        // A live in-stream ad item takes priority over the ad state in the timeline.
        if (liveInStreamBreakManager.hasCurrentItem()) {
            BreakItem currentBreakItem = liveInStreamBreakManager.getCurrentItem();
            return currentBreakItem;
        } else if (player.isPlayingAd()) {
            Timeline timeline = player.getCurrentTimeline();
            if (!(timeline instanceof MediaItemPlaylistMediaSource.MediaPlaylistTimeline)) {
                return null;
            }

            int windowIndex = player.getCurrentWindowIndex();
            int adGroupIndexForPosition = 0;

            Timeline.Window window = timeline.getWindow(windowIndex, new Timeline.Window());

            // ExoPlayer's ad group index counts within one period, but a MediaItem's breaks span
            // the whole window. Groups of earlier periods are summed first. Example: periods 0 to
            // 2, with 1 group in period 0, 2 in period 1, and current group 0 in period 2, give
            // break index 3.
            for (int i = window.firstPeriodIndex; i < player.getCurrentPeriodIndex(); i++) {
                adGroupIndexForPosition += timeline.getPeriod(i, new Timeline.Period()).getAdGroupCount();
            }
            adGroupIndexForPosition += player.getCurrentAdGroupIndex();
            int internalAdIndex = player.getCurrentAdIndexInAdGroup();
            MediaItem currentMediaItem = getCurrentMediaItem();

            if (currentMediaItem == null || adGroupIndexForPosition == -1 || internalAdIndex == -1) {
                return null;
            }

            List<Break> breaks = currentMediaItem.getBreaks();
            // Indices outside the item's breaks or break items give null rather than an exception.
            if (adGroupIndexForPosition >= breaks.size()) {
                return null;
            }
            List<BreakItem> items = breaks.get(adGroupIndexForPosition).getBreakItems();

            if (internalAdIndex >= items.size()) {
                return null;
            }
            BreakItem currentBreakItem = items.get(internalAdIndex);
            return currentBreakItem;
        }
        return null;
    }

    @Override
    public int getCurrentContentType() {
        // -1 with no player, 1 during an ad, 0 for content.
        if (player == null) {
            return -1;
        }
        return player.isPlayingAd() ? 1 : 0;
    }

    @Override
    public long getCurrentIndicatedBitRateBps() {
        // Reads the selected format of the first renderer's selection, and returns 0 if any link
        // in that chain is missing.
        return player != null && player.getCurrentTrackSelections() != null
                && player.getCurrentTrackSelections().get(0) != null
                && player.getCurrentTrackSelections().get(0).getSelectedFormat() != null
                ? player.getCurrentTrackSelections().get(0).getSelectedFormat().bitrate
                : 0;
    }

    @Nullable
    @Override
    public MediaItem getCurrentMediaItem() {
        // The timeline tag is preferred. Before the timeline holds the item, for example right
        // after setSource sets the index to 0, the item is taken from the playlist by
        // currentItemIndex.
        MediaItem mediaItemFromTimeline = getCurrentTimelineMediaItem();
        if (mediaItemFromTimeline == null && INVALID_VALUE != currentItemIndex && getAllMediaItems().size() > currentItemIndex) {
            return getAllMediaItems().get(currentItemIndex);
        }

        return mediaItemFromTimeline;
    }

    @Override
    public long getCurrentObservedBitRateBps() {
        return getEstimatedBitrate();
    }

    @Override
    public long getCurrentPositionMs() {
        try {
            long position;
            if (player != null) {
                // For live HLS the period can start before the window, so the period's offset in
                // the window is subtracted to give a position relative to the period. Example:
                // position 20,000 with an offset of -3,600,000 gives 3,620,000 ms.
                if (isLive() && isHlsPlayback()) {
                    position = player.getCurrentPosition();

                    Timeline liveTimeline = player.getCurrentTimeline();
                    if (!liveTimeline.isEmpty()) {
                        Timeline.Period period = liveTimeline.getPeriod(player.getCurrentPeriodIndex(), reusablePeriod);
                        position -= period.getPositionInWindowMs();
                    }
                } else {
                    position = player.getCurrentPosition();
                }
                return position;
            }
        } catch (NullPointerException e) {
            // A NullPointerException from the player during the lookup falls through to the
            // default of 0.
            Log.e(TAG2, "underlying player is null " + e);
        }
        // using default value
        return 0;
    }

    @Override
    public int getDroppedFrameCount() {
        return droppedFrames;
    }

    @Override
    public long getDurationMs() {
        // An unknown duration (C.TIME_UNSET) is reported as 0, as is a missing player.
        return (player != null) ? ((player.getDuration() != C.TIME_UNSET) ? player.getDuration() : 0) : 0;
    }

    @Override
    public long getDurationWatchedMs() {
        return watchDurationListener.getDurationWatchedMs();
    }

    public LiveInStreamBreakManager getLiveInStreamBreakManager() {
        return liveInStreamBreakManager;
    }

    @Override
    public long getMaxBitrateBps() {
        return maxBitrateBps;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady2;
    }

    public long getPlaybackClockTickIntervalMs() {
        // Reads the constructor's playerConfig field, which setPlayerConfig does not replace.
        return playerConfig.getPlaybackClockTickIntervalMs();
    }

    @Nullable
    @Override
    public String getPlayerId() {
        return this.playerId;
    }

    @Override
    public boolean hasPlaybackBegun() {
        return playbackHasBegun;
    }

    @Override
    public boolean isLiveScrubbing() {
        return liveScrubbing;
    }

    @Override
    public boolean isMuted() {
        // Treated as muted below 0.0001, which includes the 0 returned when there is no player.
        return getAudioLevel() < 0.0001;
    }

    @Override
    public boolean isPlaybackReady() {
        // Requires a live, unreleased player, no error state, and one of prepared, playing, paused
        // or complete.
        return engineState.inAliveState() && !engineState.inErrorState() && (
                engineState.inPreparedState()
                        || engineState.inPlayingState()
                        || engineState.inPausedState()
                        || engineState.inCompleteState()
        );
    }

    @Override
    public boolean isPlayingAd() {
        return liveInStreamBreakManager.hasCurrentItem() || playingAd;
    }

    @Override
    public boolean isReadyToSetDataSource() {
        // A source can be set while the player is alive and not loading before its first READY.
        return engineState.inAliveState()
                && !engineState.inPreparingState();
    }

    @Override
    public boolean isReleased() {
        return released;
    }

    @Override
    public void logEvent(TelemetryEvent telemetryEvent) {
        // update + forward
        telemetryManager.updateAndForwardToAnalytics(telemetryEvent);
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        // The superclass runs first so that estimatedBitrate already holds this sample's estimate
        // when it is reported.
        super.onBandwidthSample(elapsedMs, bytes, bitrateEstimate);
        long bitrate = getCurrentIndicatedBitRateBps();
        this.performanceListener.onBitRateSample(bitrate, estimatedBitrate, elapsedMs, this.maxBitrateBps);
    }

    @Override
    public void onCues(List<Cue> cues) {
        // Any non-null list marks captions as available, even an empty one; only non-empty lists
        // are forwarded as captions.
        if (cues != null) {
            this.closedCaptionsListener.onClosedCaptionsAvailable(true);
            if (cues.size() > 0 && this.closedCaptionsListener != null) {
                this.closedCaptionsListener.onCaptions(cues);
            }
        }
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaSourceEventListener.MediaLoadData mediaLoadData) {
        // The previous bitrate is read before the superclass handles the new format, so the two
        // can be compared. Example: 800,000 to 1,500,000 reports onBitRateChanged(1,500,000,
        // 800,000).
        int i = videoFormat == null ? 0 : videoFormat.bitrate;
        super.onDownstreamFormatChanged(windowIndex, mediaPeriodId, mediaLoadData);

        int r = mediaLoadData.trackFormat.bitrate;

        // Not reported when the new bitrate is unknown or zero, when there is no track selection
        // data, or when the bitrate did not change.
        if (r > 0 && mediaLoadData.trackSelectionData != null && r != i) {
            performanceListener.onBitRateChanged(r, i);
        }
    }

    @Override
    public void onDrmKeysLoaded() {
        // Without a player only the superclass runs. Otherwise the content is marked protected and
        // the content change is re-sent so listeners see the flag.
        if (this.player == null) {
            super.onDrmKeysLoaded();
            return;
        }

        isContentProtected = true;
        final int contentType = getCurrentContentType();
        this.playbackEventListenerInternal.onContentChanged(contentType,
                getCurrentTimelineMediaItem(),
                getCurrentBreakItem());

        super.onDrmKeysLoaded();
    }

    @Override
    public void onDroppedFrames(int droppedFrames, long elapsedMs) {
        super.onDroppedFrames(droppedFrames, elapsedMs);
        // Adds up over calls; resetPlaybackState sets it back to zero.
        this.droppedFrames += droppedFrames;
    }

    @Override
    public void onLightrayEnabled(boolean isSamplingEnabled) {
        super.onLightrayEnabled(isSamplingEnabled);
        if (this.playbackEventListenerInternal != null) {
            this.playbackEventListenerInternal.onLightRayEnabled(isSamplingEnabled);
        }
    }

    @Override
    public void onLightrayError(String data) {
        super.onLightrayError(data);
        if (this.playbackEventListenerInternal != null) {
            this.playbackEventListenerInternal.onLightRayError(data);
        }
    }

    @Override
    public void onLoadError(MediaItem mediaItemRef, WeakReference<MediaItemResponseCallback> callbackRef) {
        mediaItemResponseListener.onLoadError(mediaItemRef, callbackRef);
    }

    @Override
    public void onLoadSuccess(MediaItem mediaItemRef) {
        mediaItemResponseListener.onLoadSuccess(mediaItemRef);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        super.onLoadingChanged(isLoading);

        this.loading = isLoading;
        // May fire more than once before the first READY, because each loading start before
        // preparation triggers it.
        if (isLoading && !prepared) {
            playbackEventListenerInternal.onPreparing();
        }
    }

    @Override
    public void onNetworkRequestCompleted(Uri uri, long startTimeMs, long totalLoadTimeMs) {
        if (this.qoSListener != null) {
            this.qoSListener.onNetworkRequestCompleted(uri, startTimeMs, totalLoadTimeMs);
        }
    }

    @Override
    public void onPlaybackParametersChanged(com.yahoo.android.exoplayer2.PlaybackParameters playbackParameters) {
        super.onPlaybackParametersChanged(playbackParameters);
        if (player == null) {
            return;
        }
        // Converted to this package's PlaybackParameters; only the speed is carried over.
        playbackEventListenerInternal.onPlaybackParametersChanged(new PlaybackParameters(playbackParameters.speed));
    }

    @Override
    public void onPlayerError(ExoPlaybackException exoError) {
        // Errors that handleRecoverableError handles, or itself moves to the error state, skip
        // this generic conversion.
        if (!handleRecoverableError(exoError)) {
            engineState.applyState(ExoPlayerEngineState.IN_ERROR, toPlayerError(exoError));
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady2, int state) {
        super.onPlayerStateChanged(playWhenReady2, state);
        // Cached before the state is dispatched, so getPlayWhenReady agrees with the events sent
        // below.
        this.playWhenReady2 = playWhenReady2;
        Log.v(TAG2, "onPlayerStateChanged: playWhenReady: " + playWhenReady2
                + ", playbackHasBegun=" + playbackHasBegun
                + ", bufferedDuration=" + this.getBufferedDurationMs()
                + ", obitrate=" + this.getCurrentObservedBitRateBps()
                + ", playbackState: " + getStateName(state) + ", " + this);
        switch (state) {
            case Player.STATE_IDLE: // 1
                playbackEventListenerInternal.onIdle();
                break;

            case Player.STATE_BUFFERING: // 2
                // Buffering counts as a QoS rebuffer only while playing and after playback has
                // begun; the first load and buffering while paused are not reported.
                if (playWhenReady2) {
                    if (this.playbackHasBegun && !buffering) {
                        buffering = true;
                        this.qoSListener.onBufferStart();
                    }
                }
                break;

            case Player.STATE_READY:  // 3
                if (this.playbackHasBegun && this.buffering) {
                    buffering = false;
                    this.qoSListener.onBufferComplete();
                }

                // A VOD seek completes at READY, with position 0 if the engine is in error. While
                // paused the method returns early and records the state, so no play or pause event
                // follows.
                if (seeking) {
                    seeking = false;
                    this.qoSListener.onSeekComplete(engineState.inErrorState() ? 0 : player.getCurrentPosition());

                    if (!playWhenReady2) {
                        lastPlaybackState = state;
                        return;
                    }
                }

                // A live seek clears prepared, so the first READY after it goes through the
                // preparation branch below. The seek completion here is reported on a later READY.
                if (liveScrubbing && prepared) {
                    liveScrubbing = false;
                    this.qoSListener.onSeekComplete(engineState.inErrorState() ? 0 : player.getCurrentPosition());

                    if (!playWhenReady2) {
                        lastPlaybackState = state;
                        return;
                    }
                }

                // The first READY of a prepared source sends onPrepared; if playback is not
                // requested, no play or pause event follows.
                if (!prepared) {
                    loading = false;
                    prepared = true;
                    playbackEventListenerInternal.onPrepared();

                    if (!playWhenReady2) {
                        lastPlaybackState = state;
                        return;
                    }
                }

                if (getCurrentMediaItem() != null) {
                    lastMediaItem = getCurrentMediaItem();
                }

                if (getCurrentBreakItem() != null) {
                    lastBreakItem = getCurrentBreakItem();
                }

                if (playWhenReady2) {
                    // On the first READY while playing, DASH event streams are processed with
                    // reason 0 before onPlaybackBegun. Every playing READY then sends onPlaying; a
                    // paused READY sends onPaused only after playback has begun.
                    if (!playbackHasBegun) {
                        processDashEventStreams(0);
                        playbackHasBegun = true;
                        playbackEventListenerInternal.onPlaybackBegun();
                    }

                    playbackEventListenerInternal.onPlaying();
                } else {
                    if (playbackHasBegun) {
                        playbackEventListenerInternal.onPaused();
                    }
                }

                break;

            case Player.STATE_ENDED:
                atVideoComplete(state);
                break;
            default:
                Log.w(TAG2, "Unknown State: " + state);
        }

        // Saved after every handled state so atVideoComplete can tell a new ENDED from a repeated
        // one.
        lastPlaybackState = state;
    }

    private void atVideoComplete(int state) {
        // Sends the end-of-play events once per entry into ENDED, with play time set to the full
        // duration, and stops the media clock.
        if (lastPlaybackState != state) {
            playTimeListener.onPlayTimeChanged(getDurationMs(), getDurationMs());
            playbackEventListenerInternal.onPlayComplete();
            mMediaClock.stop();
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        super.onPositionDiscontinuity(reason);

        // Ignored until the player has a manifest.
        if (player == null || player.getCurrentManifest() == null) {
            return;
        }

        currentItemIndex = player.getCurrentWindowIndex();
        playingAd = player.isPlayingAd();
        // The index, ad flag and offset are updated before the events below, because content
        // lookups and cue timing depend on them.
        periodOffsetUs = isLive() ? 0 : getTimelineOffsetUs();

        MediaItem currentTimelineMediaItem = getCurrentTimelineMediaItem();
        // An empty list clears any captions still on screen from the previous period.
        closedCaptionsListener.onCaptions(Collections.<Cue>emptyList());
        playTimeListener.onPlayTimeChanged(getCurrentPositionMs(), getDurationMs());
        playbackEventListenerInternal.onContentChanged(getCurrentContentType(), currentTimelineMediaItem, getCurrentBreakItem());
        // Passes true, which makes a video start triggered from here carry "continuous".
        handleMediaItemChange(currentTimelineMediaItem, true);
        processDashEventStreams(reason);
    }

    @Override
    public void onRenderedFirstFrame() {
        super.onRenderedFirstFrame();
        if (playbackEventListenerInternal != null) {
            // Sent through notifyContentChanged, which skips de-duplication, so listeners get the
            // content again before the first-frame event even if it did not change.
            playbackEventListenerInternal.notifyContentChanged(
                    getCurrentContentType(),
                    getCurrentTimelineMediaItem(),
                    getCurrentBreakItem());
            playbackEventListenerInternal.onRenderedFirstFrame();
        }
    }

    @Override
    public void onRenderedFrame() {
        if (playbackEventListenerInternal != null) {
            playbackEventListenerInternal.onFrame();
        }
    }

    @Override
    public void onSelectedTrackUpdated(AbrAnalytics selectedTrackInfo) {
        super.onSelectedTrackUpdated(selectedTrackInfo);
        if (performanceListener != null) {
            performanceListener.onSelectedTrackUpdated(selectedTrackInfo);
        }
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        // Uses getCurrentMediaItem, with its playlist fallback, for item tracking; the offset is
        // recomputed last from the new timeline.
        playingAd = player.isPlayingAd();
        performanceListener.onTimelineChanged(timeline, manifest);

        playTimeListener.onPlayTimeChanged(getCurrentPositionMs(), getDurationMs());
        playbackEventListenerInternal.onContentChanged(getCurrentContentType(), getCurrentTimelineMediaItem(), getCurrentBreakItem());
        handleMediaItemChange(getCurrentMediaItem(), false);

        periodOffsetUs = isLive() ? 0 : getTimelineOffsetUs();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        super.onTracksChanged(trackGroups, trackSelections);
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = getTrackSelector().getCurrentMappedTrackInfo();
        // Without mapped track info no track lists are published.
        if (mappedTrackInfo == null) {
            Log.d(TAG2, "Tracks []");
            return;
        }

        List<MediaTrack> audioTracks = new ArrayList<>();
        List<MediaTrack> textTracks = new ArrayList<>();
        Map<Integer, List<MediaTrack>> videoTracksPerGroup = new HashMap<>();
        for (int rendererIndex = 0;rendererIndex < mappedTrackInfo.length;rendererIndex++) {
            TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex);
            TrackSelection selector = trackSelections.get(rendererIndex);
            for (int groupIndex = 0;groupIndex < trackGroup.length;groupIndex++) {
                TrackGroup trackGroup1 = trackGroup.get(groupIndex);
                for (int trackIndex = 0;trackIndex < trackGroup1.length;trackIndex++) {
                    if (trackGroup1.getFormat(trackIndex) == null || trackGroup1.getFormat(trackIndex).sampleMimeType == null) {
                        continue;
                    }
                    String sampleMimeType = trackGroup1.getFormat(trackIndex).sampleMimeType;
                    Format format = trackGroup1.getFormat(trackIndex);
                    // A track counts as selected when this renderer's selection targets this exact
                    // group and contains the track index.
                    boolean isSelected = selector != null &&
                            selector.getTrackGroup() == trackGroup1 &&
                            selector.indexOf(trackIndex) != C.INDEX_UNSET /** track is contained **/;
                    MediaTrack track = new MediaTrack(
                            trackIndex,
                            groupIndex,
                            rendererIndex,
                            format.id,
                            format.language,
                            format.bitrate,
                            format.width,
                            format.height,
                            isSelected
                    );

                    // Classification based on mime-type
                    if (sampleMimeType.contains("audio")) {
                        audioTracks.add(track);
                    }

                    else if (sampleMimeType.contains("text") ||
                            sampleMimeType.contains("vtt") ||
                            sampleMimeType.contains("cea-608")) {
                        if (!"1/8219".equals(track.getid())) {
                            textTracks.add(track);
                        }
                    }
                    else if (sampleMimeType.contains("video")) {
                        // The first track of a group creates its list. If the group has more than
                        // one track, a synthetic AUTO entry with track index -1 goes first;
                        // updateWithMediaTrack turns that entry into clearing the override. AUTO
                        // copies the first track's selected flag.
                        if (!videoTracksPerGroup.containsKey(track.getGroupIndex())) {
                            List<MediaTrack> tracks = new ArrayList<>();
                            videoTracksPerGroup.put(track.getGroupIndex(), tracks);

                            // Add an artificial AUTO track when the group holds several tracks
                            if (trackGroup1.length > 1) {
                                tracks.add(new MediaTrack(
                                        -1,
                                        track.getGroupIndex(),
                                        track.getRendererIndex(),
                                        "AUTO",
                                        null,
                                        -1,
                                        -1,
                                        -1,
                                        track.isSelected()
                                ));
                            }
                        }
                        videoTracksPerGroup.get(track.getGroupIndex()).add(track);
                    }
                }
            }
        }

        // Sent for any non-empty audio list, which then replaces the stored audioTracks.
        if (!audioTracks.isEmpty() &&
                multiAudioTrackListener != null) {
            Log.d(TAG2, "video has more than one audio");
            this.audioTracks = audioTracks;
            multiAudioTrackListener.onMultiAudioTrackAvailable();
        }

        // Captions count as available only when text tracks exist and a text renderer is enabled,
        // so disabling text after a parser error reports them as unavailable.
        if (!textTracks.isEmpty() && hasEnabledTextRenderer()) {
            updateClosedCaptionsFlag(true);
            closedCaptionsListener.onClosedCaptionsAvailable(true);
            closedCaptionsListener.onCaptionTracksDetection(textTracks);
        } else {
            updateClosedCaptionsFlag(false);
            closedCaptionsListener.onClosedCaptionsAvailable(false);
        }

        // Sent on every track change, even with an empty map.
        videoTrackListener.onGroupVideoTracksFound(videoTracksPerGroup);
    }

    @Override
    public void onVideoFrameAboutToBeRendered(long presentationTimeUs, long releaseTimeNs, Format format) {
        super.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
        if (videoFrameMetadataListener != null) {
            videoFrameMetadataListener.onVideoFrameAboutToBeRendered(presentationTimeUs, releaseTimeNs, format);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        super.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);

        // Height is passed first and width second.
        playbackEventListenerInternal.onSizeAvailable(height, width);
    }

    @Override
    public void pause() {
        Log.d(TAG2, "pause " + this);

        if (this.player == null) {
            return;
        }
        // After the configured timeout the runnable stops a stream that is still live, so a long
        // live pause does not keep a stale position.
        this.player.setPlayWhenReady(false);
        this.mainHandler.postDelayed(liveVideoPauseRunnable, mPlayerConfig.getLiveVideoPauseTimeout());
        mMediaClock.stop();
    }

    @Override
    public void play() {
        // Order matters. A source dropped by a long live pause, or left in error, is rebuilt
        // first, then prepared if idle, and only then is playback requested.
        resetSourceIfIdle();
        prepareIfIdle();

        Log.d(TAG2, "play " + this);
        this.setPlayWhenReady(true);
        playbackEventListenerInternal.onPlayRequest();
        mMediaClock.start(this.getPlaybackClockTickIntervalMs());
        mainHandler.removeCallbacks(liveVideoPauseRunnable);

        // A pause that outlasted the live timeout is reported once as an error event when playback
        // resumes.
        if (liveVideoPauseRunnable.isPaused()) {
            liveVideoPauseRunnable.setPaused(false);
            playbackEventListenerInternal.onPlayerErrorEncountered(
                    new VDMSPlayerError(
                            2,
                            "3",
                            "Recovering from long pause on live"));
        }

        // If the player is still idle after the steps above, the source is set again from
        // sourceItems.
        if (player != null && player.getPlaybackState() == Player.STATE_IDLE) {
            setSource(sourceItems);
        }
    }

    @Override
    public void prepareForViewDetach() {
        PlaybackSurface playbackSurface = getPlaybackSurface();
        if (playbackSurface != null) {
            playbackSurface.reuseOnDetach();
        }
    }

    @Override
    public void prepareToPlay(int windowIdx, long position) {
        Log.d(TAG2, "prepareToPlay: " + windowIdx + " pos: " + position);
        if (player == null) {
            return;
        }

        attachPlaybackClock();
        player.prepare(mMediaSource, true, true);
        super.prepareToPlay(windowIdx, position);
    }

    @Override
    public void release() {
        Log.d(TAG2, "releasing " + this);
        // Position and duration are read before release. The released transition sends
        // onPlayIncomplete only when position is below duration; for example, 12,000 of 60,000
        // counts as incomplete. An unknown duration or no player does not.
        long pos = 0, duration = 0;
        if (player != null) {
            player.removeTextOutput(this);
            pos = player.getCurrentPosition();
            duration = player.getDuration();
        }

        super.releasePlayer();
        engineState.applyState(ExoPlayerEngineState.IN_RELEASED, new Pair<>(pos, duration));
        pingManager.clear();
        syncManager.clear();
        // Sent before the hubs and the broadcaster are torn down, so it can still reach telemetry
        // listeners.
        telemetryEventDecorator.onEvent(new PlayerReleasedEvent(SystemClock.elapsedRealtime()));
        playbackEventListenerInternal.destroy();
        playTimeListener.destroy();
        closedCaptionsListener.destroy();
        qoSListener.destroy();
        multiAudioTrackListener.destroy();
        multiAudioLanguageAdapter.destroy();
        videoTrackListener.destroy();
        videoApiTelemetryListener.destroy();
        videoFrameMetadataListener.destroy();
        cueManager.destroy();
        id3CueManager.destroy();
        if (mMediaClock != null) {
            mMediaClock.removeClockEventListener(mPlaybackClock);
            mMediaClock.stop();
        }
        // The decorator and broadcaster go last, after every hub that could still produce
        // telemetry has been destroyed.
        telemetryEventDecorator.clear();
        telemetryEventBroadcaster.destroy();
        mainHandler.removeCallbacks(liveVideoPauseRunnable);
        enrichedListeners.clear();
    }

    @Override
    public boolean renderedFirstFrame() {
        return renderedFirstFrame;
    }

    @Override
    public void retry() {
        if (player == null) {
            return;
        }

        List<MediaItem> currentPlaylist = new ArrayList<>();
        if (mMediaSource != null) {
            currentPlaylist = ((MediaItemPlaylistMediaSource) mMediaSource).getAllMediaItems();
        }
        MediaItemPlaylistMediaSource playlistMediaSource = new MediaItemPlaylistMediaSource(
                createMediaSourceProvider(),
                videoApiTelemetryListener,
                this, playbackEventListenerInternal,
                liveInStreamBreakManager,
                player, videoAdsTelemetry);
        for (MediaItem mediaItemRef : currentPlaylist) {
            playlistMediaSource.addMediaItem(mediaItemRef);
        }

        mMediaSource = playlistMediaSource;

        float volume = player.getVolume();
        long position = player.getContentPosition();
        int index = player.getCurrentWindowIndex();
        player.stop(true);
        prepareToPlay(index, position);
        player.setVolume(volume);
    }

    @Override
    public void seek(long position) {
        Log.d(TAG2, "seek to " + position);
        if (player == null) {
            return;
        }

        if (mMediaClock != null) {
            mMediaClock.start(getPlaybackClockTickIntervalMs());
        }

        // live without scrubbing or if not live just regular vod scrubbing
        // (live means a currentWindowIndex refers to a dynamic window)
        if ((isLive() || player.isCurrentWindowDynamic()) &&
                getCurrentMediaItem() != null &&
                getCurrentMediaItem().getSource() != null &&
                !TextUtils.isEmpty(getCurrentMediaItem().getSource().getStreamingUrl()) &&
                getCurrentMediaItem().isLiveScrubbingAllowed() &&
                MediaItemInteractionUtil.isUserLiveSeek(getCurrentMediaItem())) {
            // A live seek is dropped unless the player is READY.
            if (player.getPlaybackState() != Player.STATE_READY) {
                Log.w(TAG2, "can't scrub in live stream until player is in STATE_READY");
                return;
            }

            if(isLive() || (player.isCurrentWindowDynamic())){
                liveScrubbing = true;
            }

            // The target is sent in whole seconds as a "ts" query parameter. Example: 90,500 ms
            // becomes ts=90, either appended or replacing an existing ts=30.
            long currSeconds = TimeUnit.MILLISECONDS.toSeconds(position);
            Log.d(TAG2, "live scrubbing " + currSeconds);
            MediaItem mediaItem = getCurrentMediaItem();
            Source source = mediaItem.getSource();
            String sourceUrl = source.getStreamingUrl();
            Uri uri = Uri.parse(sourceUrl);
            Uri newUri;

            if (TextUtils.isEmpty(uri.getQueryParameter("ts"))) {
                newUri = uri.buildUpon()
                        .appendQueryParameter("ts", Long.toString(currSeconds))
                        .build();
            } else {
                newUri = replaceQueryParameter(uri, "ts", Long.toString(currSeconds));
            }

            mediaItem.setSource(source.updateSourceUrl(newUri.toString()));
            List<MediaItem> mediaItems = new ArrayList<>();
            mediaItems.add(mediaItem);

            if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
                MediaItemPlaylistMediaSource playlistMediaSource = (MediaItemPlaylistMediaSource) mMediaSource;
                // Cleared so the next READY goes through preparation again for the rewritten
                // stream.
                prepared = false;
                playlistMediaSource.updateCurrentlyPlayingMediaSourceWithMediaItem(mediaItem);
            }
        } else {
            // VOD scrubbing
            Log.d(TAG2, "vod scrubbing " + position);
            // The previous position is kept for the QoS seek-start event; seeking stays true until
            // the next READY.
            long prePosition = player.getCurrentPosition();
            player.seekTo(position);
            seeking = true;
            // A seek to 0 from ENDED sends no QoS seek start.
            if (player.getPlaybackState() == Player.STATE_ENDED && position == 0) {
                //when seek position is 0 do not send seek start/end event to qos.
                return;
            }

            this.qoSListener.onSeekStart(prePosition, position);
        }
    }

    @Override
    public void setAudioAttributes(AudioAttrs attrs) {
        if (player == null) {
            return;
        }
        // Stored only while a player exists; applied on the next setAudioLevel or
        // setPlayWhenReady.
        audioAttrs = attrs;
    }

    @Override
    public void setAudioLevel(float level) {
        if (player == null) {
            return;
        }

        final float pre = this.player.getVolume();
        this.player.setVolume(level);
        // Must follow setVolume: audio focus is requested only when not muted, and isMuted reads
        // the new volume.
        applyAudioAttributes();
        playbackEventListenerInternal.onAudioChanged(player.getCurrentPosition(),
                pre,
                level);
    }

    public void setIsOmEnabledProvider(IsOMEnabledProvider omEnabledProvider) {
        this.omEnabledProvider = omEnabledProvider;
    }

    @Override
    public void setMaxBitrate(int bitrateBps) {
        // Caps video bitrate through the track selector; the value is also kept for performance
        // and start events.
        maxBitrateBps = bitrateBps;
        DefaultTrackSelector.Parameters defaultParametersParameters =
                trackSelector.getParameters()
                        .buildUpon()
                        .setMaxVideoBitrate(bitrateBps)
                        .build();
        trackSelector.setParameters(defaultParametersParameters);
    }

    @Override
    public void setMediaItemResponseListener(@NonNull MediaItemResponseListener mediaItemResponseListener) {
        this.mediaItemResponseListener = mediaItemResponseListener;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady2) {
        if (player != null) {
            Log.d(TAG2, "setPlayWhenReady set to:" + playWhenReady2 + ", " + this);
            player.setPlayWhenReady(playWhenReady2);
            // Audio attributes are re-applied so that focus handling follows the current muted
            // state.
            applyAudioAttributes();
        } else {
            Log.d(TAG2, "!!!!!setPlayWhenReady skipped-player == null!, parm playWhenReady:" + playWhenReady2 + ", " + this);
        }
    }

    @Override
    public void setPlaybackParameter(PlaybackParameters playbackParameter) {
        if (player != null) {
            player.setPlaybackParameters(new com.yahoo.android.exoplayer2.PlaybackParameters(playbackParameter.getPlaybackSpeed()));
        }
    }

    @Override
    public void setPlaybackSurface(PlaybackSurface playbackSurface) {
        // The old surface's listener is removed and the player's video output cleared before the
        // new surface is attached.
        if (this.mPlaybackSurface != null) {
            this.mPlaybackSurface.removeListener(this.mPlaybackSurfaceListener);
            // nullify it !!
            if (this.player != null) {
                this.player.setVideoSurface(null);
            }
        }

        this.mPlaybackSurface = playbackSurface;
        // With no player the surface is only stored. Otherwise the first of its surfaces, or null,
        // is attached, a fresh listener is added, and the surface is marked invalid.
        if (this.mPlaybackSurface != null && this.player != null) {
            Log.d(TAG2, "setting playbackSurface - " +
                    ((this.mPlaybackSurface instanceof SurfaceViewPlaybackSurface) ? "surfaceView" : "textureView"));
            final Surface[] surfaces = mPlaybackSurface.getSurfaces();
            this.player.setVideoSurface(surfaces != null ? surfaces[0] : null);
            this.mPlaybackSurface.addListener(this.mPlaybackSurfaceListener = this.createSurfaceListener());
            this.mPlaybackSurface.setIsValid(false);
        }
    }

    @Override
    public void setPlayerConfig(PlayerConfig playerConfig) {
        // Null or equal configs are ignored; a new one replaces mPlayerConfig and is pushed into
        // the playback clock.
        if (playerConfig != null && !playerConfig.equals(mPlayerConfig)) {
            mPlayerConfig = playerConfig;
            if (mPlaybackClock != null) {
                mPlaybackClock.updatePlayerConfig(playerConfig);
            }
        }
    }

    @Override
    public void setSource(MediaItem mediaItem) {
        // Unlike the list version, a null item is simply ignored and does not clear the source.
        if (mediaItem == null) {
            return;
        }
        setSource(Arrays.asList(mediaItem));
    }

    @Override
    public void addMediaSources(@NonNull List<MediaItem> mediaItemRef) {
        if (mediaItemRef == null) {
            Log.w(TAG2, "cannot append a null mediaItem");
            return;
        }

        // Appends to both the playlist source and the saved source items, so a later rebuild
        // includes the new items.
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            MediaItemPlaylistMediaSource mediaItemPlaylistMediaSource = (MediaItemPlaylistMediaSource) mMediaSource;
            mediaItemPlaylistMediaSource.addMediaSources(mediaItemRef);
            List<MediaItem> updatedMediaItemRef = new ArrayList<>(sourceItems);
            updatedMediaItemRef.addAll(mediaItemRef);
            sourceItems = Collections.unmodifiableList(updatedMediaItemRef);
        } else {
            Log.w(TAG2, "cannot appendMediaItem \'" + mediaItemRef + "\' as mMediaSource is not a MediaItemPlaylistMediaSource");
        }
    }

    @Override
    public void setVideoSurface(Surface surface) {
        if (this.player != null) {
            this.player.setVideoSurface(surface);
        }
    }

    @Override
    public void setVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (this.player != null) {
            this.player.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        if (this.player != null) {
            this.player.setVideoSurfaceView(surfaceView);
        }
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        if (this.player != null) {
            this.player.setVideoTextureView(textureView);
        }
    }

    @Override
    public void skipAd() {
        // Only acts while an ad plays, passing the window and the window-wide ad group index.
        if (player == null || !player.isPlayingAd()) {
            return;
        }
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            MediaItemPlaylistMediaSource playlistMediaSource = (MediaItemPlaylistMediaSource) mMediaSource;
            playlistMediaSource.skipAd(player.getCurrentWindowIndex(), getGlobalAdGroupIndex());
        }
    }

    @Override
    public void skipNextVideo(long durationUs) {
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            ((MediaItemPlaylistMediaSource) mMediaSource).skipToNextVideo(durationUs);
        }
    }

    @Override
    public void skipPreviousVideo(long durationUs) {
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            ((MediaItemPlaylistMediaSource) mMediaSource).skipToPreviousVideo(durationUs);
        }
    }

    @Override
    public void stop() {
        Log.d(TAG2, "stop");
        if (player == null) {
            return;
        }
        // Moves the engine to idle and cancels the pending live pause. The prepared and seek flags
        // are left as they are.
        player.stop();
        engineState.applyState(ExoPlayerEngineState.IN_IDLE, null);
        mainHandler.removeCallbacks(liveVideoPauseRunnable);
        if (mMediaClock != null) {
            mMediaClock.stop();
        }
    }

    @Override
    public void updatePreferredAudioLanguage(String language) {
        // Replaces the track selector's parameters with the preferred audio language changed.
        DefaultTrackSelector.Parameters defaultParametersParameters =
                trackSelector.getParameters()
                        .buildUpon()
                        .setPreferredAudioLanguage(language)
                        .build();
        trackSelector.setParameters(defaultParametersParameters);
    }

    @Override
    public void updateWithMediaTrack(MediaTrack mediaTrack) {
        if (mediaTrack == null || getTrackSelector() == null) {
            return;
        }

        // A track index of -1, the AUTO entry built in onTracksChanged, clears the override for
        // that renderer. Any other index forces that group and track.
        int trackIndex = mediaTrack.getTrackIndex();
        int groupIndex = mediaTrack.getGroupIndex();
        int rendererIndex = mediaTrack.getRendererIndex();
        TrackGroupArray trackGroups = getTrackSelector().getCurrentMappedTrackInfo()
                .getTrackGroups(rendererIndex);

        // clear the override when the AUTO track (-1) was provided
        if (trackIndex == -1) {
            ((DefaultTrackSelector) getTrackSelector()).clearSelectionOverride(rendererIndex,
                    trackGroups);
        } else {
            DefaultTrackSelector.SelectionOverride override =
                    new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex);
            ((DefaultTrackSelector) getTrackSelector()).setSelectionOverride(rendererIndex,
                    trackGroups, override);
        }
    }

    @Override
    public void addClosedCaptionsEventListener(ClosedCaptionsEventListener cCEventListener) {
        closedCaptionsListener.registerListener(cCEventListener);
    }

    @Override
    public void addCueListener(CueListener cueListener) {
        // Registered with both cue managers so the listener gets cues from both.
        cueManager.registerListener(cueListener);
        id3CueManager.registerListener(cueListener);
    }

    @Override
    public void addMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioListener) {
        multiAudioLanguageAdapter.addListener(multiAudioListener);
    }

    @Override
    public void addMultiAudioTrackListener(MultiAudioTrackListener multiAudioListener) {
        multiAudioTrackListener.registerListener(multiAudioListener);
    }

    @Override
    public void addPlaybackEventListener(PlaybackEventListener playerEventListener) {
        // Each listener is wrapped once; the wrapper is what the internal hub sees.
        if (enrichedListeners.containsKey(playerEventListener)) {
            return;
        }

        PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher deDuperAndEnricher =
                new PlayerEventListenerOnContentChangedDeDuperAndIncompleteEnricher(playerEventListener);
        enrichedListeners.put(playerEventListener, deDuperAndEnricher);

        playbackEventListenerInternal.registerListener(deDuperAndEnricher);
    }

    @Override
    public void addPlaybackPerformanceListener(PlaybackPerformanceListener playerListener) {
        performanceListener.registerListener(playerListener);
    }

    @Override
    public void addPlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playTimeListener) {
        this.playTimeListener.registerListener(playTimeListener);
    }

    @Override
    public void addQoSEventListener(QoSEventListener qosListener) {
        this.qoSListener.registerListener(qosListener);
    }

    @Override
    public void addTelemetryListener(TelemetryListener telemetryListener) {
        this.telemetryEventBroadcaster.addTelemetryListener(telemetryListener);
    }

    @Override
    public void addVDMSPlayerListener(VDMSPlayerListener listener) {
        // Registers one listener on every hub. adCompleteEmitter is added too, and duplicate adds
        // of it are ignored.
        addPlaybackEventListener(listener);
        addPlaybackEventListener(adCompleteEmitter);
        addQoSEventListener(listener);
        addPlaybackPlayTimeChangedListener(listener);
        addPlaybackPerformanceListener(listener);
        addClosedCaptionsEventListener(listener);
        addCueListener(listener);
        addMultiAudioLanguageListener(listener);
        addMultiAudioTrackListener(listener);
        addVideoTrackListener(listener);
        addTelemetryListener(listener);
        addVideoAPITelemetryListener(listener);
        addVideoFrameMetaDataListener(listener);

    }

    @Override
    public void addVideoAPITelemetryListener(VideoAPITelemetryListener videoApiTelemetryListener) {
        this.videoApiTelemetryListener.registerListener(videoApiTelemetryListener);
    }

    @Override
    public void addVideoFrameMetaDataListener(VideoFrameMetadataListener videoTrackListener) {
        this.videoFrameMetadataListener.registerListener(videoTrackListener);
    }

    @Override
    public void addVideoTrackListener(VideoTrackListener videoTrackListener) {
        this.videoTrackListener.registerListener(videoTrackListener);
    }

    @Override
    public void clearVideoSurface() {
        if (this.player != null) {
            this.player.clearVideoSurface();
            logEvent(new ClearVideoSurfaceEvent());

        }
    }

    @Override
    public void clearVideoSurface(Surface surface) {
        if (this.player != null) {
            this.player.clearVideoSurface(surface);
            logEvent(new ClearVideoSurfaceEvent());
        }
    }

    @Override
    public void clearVideoSurfaceHolder(SurfaceHolder surfaceHolder) {
        if (this.player != null) {
            this.player.clearVideoSurfaceHolder(surfaceHolder);
        }
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceiView) {
        if (this.player != null) {
            this.player.clearVideoSurfaceView(surfaceiView);
        }
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        if (this.player != null) {
            this.player.clearVideoTextureView(textureView);
        }
    }

    @Override
    @NonNull
    public Set<String> getAudioLanguages() {
        return multiAudioLanguageAdapter.getAudioLanguages();
    }

    @Override
    @Nullable
    public String getCurrentAudioLanguage() {
        return multiAudioLanguageAdapter.getCurrentAudioLanguage();
    }

    @Override
    public void removeClosedCaptionsEventListener(ClosedCaptionsEventListener cCEventListener) {
        closedCaptionsListener.unregisterListener(cCEventListener);
    }

    @Override
    public void removeCueListener(CueListener cueListener) {
        cueManager.unregisterListener(cueListener);
        id3CueManager.unregisterListener(cueListener);
    }

    @Override
    public void removeMultiAudioLanguageListener(MultiAudioLanguageListener multiAudioListener) {
        multiAudioLanguageAdapter.removeListener(multiAudioListener);
    }

    @Override
    public void removeMultiAudioTrackListener(MultiAudioTrackListener multiAudioListener) {
        multiAudioTrackListener.unregisterListener(multiAudioListener);
    }

    @Override
    public void removePlaybackEventListener(PlaybackEventListener playerEventListener) {
        // A listener without a wrapper is unregistered directly and logged with a warning.
        PlaybackEventListener deDuperWrapper = enrichedListeners.get(playerEventListener);

        if (deDuperWrapper != null) {
            playbackEventListenerInternal.unregisterListener(deDuperWrapper);
            enrichedListeners.remove(playerEventListener);
        } else {
            Log.w(TAG2, "Should not be removing unwrapped PlaybackEventListener. Something is wrong");
            playbackEventListenerInternal.unregisterListener(playerEventListener);
        }
    }

    @Override
    public void removePlaybackPerformanceListener(PlaybackPerformanceListener performanceListener) {
        this.performanceListener.unregisterListener(performanceListener);
    }

    @Override
    public void removePlaybackPlayTimeChangedListener(PlaybackPlayTimeChangedListener playTimeListener) {
        this.playTimeListener.unregisterListener(playTimeListener);
    }

    @Override
    public void removeQoSEventListener(QoSEventListener qosListener) {
        qoSListener.unregisterListener(qosListener);
    }

    @Override
    public void removeTelemetryListener(TelemetryListener telemetryListener) {
        telemetryEventBroadcaster.removeTelemetryListener(telemetryListener);
    }

    @Override
    public void removeVDMSPlayerListener(VDMSPlayerListener listener) {
        removePlaybackEventListener(listener);
        removeQoSEventListener(listener);
        removePlaybackPlayTimeChangedListener(listener);
        removePlaybackPerformanceListener(listener);
        removeClosedCaptionsEventListener(listener);
        removeCueListener(listener);
        removeMultiAudioLanguageListener(listener);
        removeMultiAudioTrackListener(listener);
        removeVideoTrackListener(listener);
        removeTelemetryListener(listener);
        removeVideoAPITelemetryListener(listener);
        removeVideoFrameMetaDataListener(listener);
    }

    @Override
    public void removeVideoAPITelemetryListener(VideoAPITelemetryListener videoApiTelemetryListener) {
        this.videoApiTelemetryListener.unregisterListener(videoApiTelemetryListener);
    }

    @Override
    public void removeVideoFrameMetaDataListener(VideoFrameMetadataListener videoTrackListener) {
        this.videoFrameMetadataListener.unregisterListener(videoTrackListener);
    }

    @Override
    public void removeVideoTrackListener(VideoTrackListener videoTrackListener) {
        this.videoTrackListener.unregisterListener(videoTrackListener);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////// Private Methods and Inner Classes of VDMSPlayer ////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////

    private boolean isHlsPlayback() {
        // Asks the child source of the current window; anything that is not content-aware counts
        // as not HLS.
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            MediaItemPlaylistMediaSource mediaSourceRef = (MediaItemPlaylistMediaSource) mMediaSource;
            MediaSource source = mediaSourceRef.getMediaSource(player.getCurrentWindowIndex());
            if (source instanceof ContentAwareMediaSource) {
                return ((ContentAwareMediaSource) source).isCurrentSourceHls();
            }
        }
        return false;
    }

    private static Uri replaceQueryParameter(Uri uri, String key, String value) {
        // Rebuilds the whole query with the value for key replaced and every other parameter kept.
        // Example: "a=1&ts=30" with ts and 90 gives "a=1&ts=90". Repeated names keep only their
        // first value.
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : names) {
            builder.appendQueryParameter(name,
                    name.equals(key) ? value : uri.getQueryParameter(name));
        }

        return builder.build();
    }

    private void restoreFromState(@NonNull VDMSPlayerState playerState) {
        Log.d("VDMSSnap", "VDMSPlayerImpl::restorePlayerState");
        // The id is taken over even when there is no player.
        this.playerId = playerState.getId();
        if (this.player == null) {
            return;
        }

        if (playerState.getMediaItems() != null) {
            setSource(playerState.getMediaItems());
        }

        // Swapped after setSource, then the seek runs against the new playlist, and pause is
        // applied last if the snapshot was paused.
        swapTelemetryDecorator(playerState.getTelemetryEventDecorator());

        int index = playerState.getWindowIndex();
        long position = playerState.getPosition();
        player.seekTo(index, position);

        if (playerState.isPaused()) {
            this.pause();
        }
    }

    private void swapTelemetryDecorator(@Nullable TelemetryEventDecorator telemetryEventDecorator) {
        // A null decorator is replaced by a new one on this player's broadcaster.
        telemetryEventDecorator = telemetryEventDecorator != null
                ? telemetryEventDecorator
                : new TelemetryEventDecorator(this.telemetryEventBroadcaster);

        // The old manager is removed from every hub before a new one is attached, so events are
        // not counted twice.
        this.removePlaybackEventListener(telemetryManager);
        this.removeQoSEventListener(telemetryManager);
        this.removePlaybackPerformanceListener(telemetryManager);
        this.removePlaybackPlayTimeChangedListener(telemetryManager);
        this.removeCueListener(telemetryManager);
        this.removeVideoAPITelemetryListener(telemetryManager);

        // A decorator taken from a snapshot is pointed at this player's broadcaster.
        telemetryEventDecorator.setTelemetryEventBroadcaster(this.telemetryEventBroadcaster);
        attachTelemetryDecorator(telemetryEventDecorator);
    }

    private void attachTelemetryDecorator(@NonNull TelemetryEventDecorator telemetryEventDecorator) {
        this.telemetryEventDecorator = telemetryEventDecorator;
        // Each attach sends a PlayerRequestedEvent, including every swap after a restore.
        this.telemetryEventDecorator.onEvent(
                new PlayerRequestedEvent(SystemClock.elapsedRealtime())
        );

        telemetryManager = new TelemetryManager(this, this.telemetryEventDecorator);
        addPlaybackEventListener(telemetryManager);
        addQoSEventListener(telemetryManager);
        addPlaybackPerformanceListener(telemetryManager);
        addPlaybackPlayTimeChangedListener(telemetryManager);
        addCueListener(telemetryManager);
        addVideoAPITelemetryListener(telemetryManager);

        // The break manager reports through the internal hub, so its events reach the new
        // telemetry manager as well.
        this.liveInStreamBreakManager.setPlaybackEventListener(playbackEventListenerInternal);
    }

    protected VDMSPlayerImpl(Context context) {
        this(context, PlayerConfig.DEFAULT);
    }

    protected VDMSPlayerImpl(Context context, PlayerConfig playerConfig) {
        // Builds with no surface, no lightray data, no preload lock, no cache manager and no HTTP
        // client.
        this(context, null, null, playerConfig, null, null, null);
    }

    private void resetPlaybackState() {
        // Sends onInitializing unless the engine is already initializing, then stops the player
        // and clears the per-source flags.
        this.engineState.applyState(ExoPlayerEngineState.IN_INITIALIZING, null);
        if (this.player != null) {
            this.player.stop();
        }

        this.playbackHasBegun = false;
        this.prepared = false;
        this.liveScrubbing = false;
        this.buffering = false;
        this.seeking = false;
        this.released = false;
        this.droppedFrames = 0;
    }

    private void attachPlaybackClock() {
        mPlaybackClock.setPlaybackPlayTimeChangedListener(this.playTimeListener);
        // prepareToPlay runs repeatedly, so the clock listener is added only if it is missing.
        if (!mMediaClock.containClockEventListener(mPlaybackClock)) {
            mMediaClock.addClockEventListener(mPlaybackClock);
        }
    }

    private static String getStateName(int playbackState) {
        String stateName;
        // Example: 3 gives "STATE_READY"; 0 or 5 gives the unexpected-state text.
        if (playbackState > 0 && playbackState < 5) {
            stateName = STATE_NAMES[playbackState];
        } else {
            stateName = "**unexpected playback state <1 | > 4. found:" + playbackState;
        }
        return stateName;
    }

    private long getTimelineOffsetUs() {
        long offset = 0;

        if (player != null) {
            Timeline timeline = player.getCurrentTimeline();
            if (timeline instanceof MediaItemPlaylistMediaSource.MediaPlaylistTimeline) {
                MediaItemPlaylistMediaSource.MediaPlaylistTimeline playlistTimeline = (MediaItemPlaylistMediaSource.MediaPlaylistTimeline) timeline;
                // The window is found from the current period. An ad uses that ad's offset,
                // content uses the content period's offset, and any other timeline gives 0.
                int period = player.getCurrentPeriodIndex();
                int window = timeline.getPeriod(period, new Timeline.Period()).windowIndex;
                if (player.isPlayingAd()) {
                    int group = player.getCurrentAdGroupIndex();
                    int index = player.getCurrentAdIndexInAdGroup();
                    offset = playlistTimeline.getAdPeriodOffsetUs(window, period, group, index);
                } else {
                    offset = playlistTimeline.getContentPeriodOffsetUs(window, period);
                }
            }
        }

        return offset;
    }

    private void applyAudioAttributes() {
        if (player == null) {
            return;
        }
        // The second argument controls audio focus, so a muted player does not take focus.
        player.setAudioAttributes(audioAttrs.asAudioAttributes(), !isMuted());
    }

    private boolean isCrashReportingEnabled() {
        // Needs both the config flag captured at construction and a started crash manager.
        return crashManagerEnabled && YCrashManager.getInstance().isCrashManagerStarted();
    }

    private VDMSPlayerError toPlayerError(ExoPlaybackException exoPlaybackError) {
        Throwable cause = exoPlaybackError;
        String errMessage = exoPlaybackError.getMessage();
        boolean drmError = false;
        // Every result is built with error type 2. The code and message depend on the ExoPlayer
        // error type and, for source and renderer errors, on the exact cause.
        String errorCode = "2";
        switch (exoPlaybackError.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                errorCode = "1";

                Throwable sourceException = exoPlaybackError.getSourceException();
                // HTTP failures carry their status, body and URI. Example: a 503 gives "Source
                // Exception: DataSource IO Error, response code: 503, ...".
                if (sourceException instanceof YOkHttpDataSource.InvalidResponseCodeWithBodyException) {
                    YOkHttpDataSource.InvalidResponseCodeWithBodyException e = (YOkHttpDataSource.InvalidResponseCodeWithBodyException) exoPlaybackError.getSourceException();
                    errMessage = "DataSource IO Error, response code: " + e.responseCode + ", message: " + e.responseBody + ", uri: " + e.dataSpec.uri;
                } else {
                    errMessage = sourceException != null ? sourceException.getMessage() : "";
                }
                errMessage = String.format("Source Exception: %s", errMessage);

                if (isCrashReportingEnabled()) {
                    YCrashManager.logHandledException(exoPlaybackError.getSourceException());
                }
                break;
            case ExoPlaybackException.TYPE_RENDERER:
                Exception rendererException = exoPlaybackError.getRendererException();
                if (rendererException instanceof MediaCodecRenderer.DecoderInitializationException) {
                    MediaCodecRenderer.DecoderInitializationException e = (MediaCodecRenderer.DecoderInitializationException) rendererException;
                    // Only a decoder-initialization failure can flag the error as DRM-related, and
                    // only when a secure decoder was required.
                    drmError = e.secureDecoderRequired;

                    if (e.decoderName == null) {
                        if (e.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
                            errMessage = "Renderer Exception: Unable to query device decoders";
                        } else if (e.secureDecoderRequired) {
                            errMessage = String.format("Renderer Exception: This device does not provide a secure decoder for %s", e.mimeType);
                        } else {
                            errMessage = String.format("Renderer Exception: This device does not provide a decoder for %s", e.mimeType);
                        }
                    } else {
                        errMessage = String.format("Renderer Exception: Unable to instantiate decoder %s", e.decoderName);
                    }
                    // Code "4" applies only to decoder-initialization failures; other renderer
                    // errors keep the default code and the exception message.
                    errorCode = "4";
                }
                if (isCrashReportingEnabled()) {
                    YCrashManager.logHandledException(exoPlaybackError.getRendererException());
                }
                break;
            case ExoPlaybackException.TYPE_OUT_OF_MEMORY:
                errMessage = "Out of memory error: " + exoPlaybackError.getOutOfMemoryError();
                if (isCrashReportingEnabled()) {
                    YCrashManager.logHandledException(exoPlaybackError.getOutOfMemoryError());
                }
                break;
            case ExoPlaybackException.TYPE_UNEXPECTED:
                if (exoPlaybackError instanceof Exception) {
                    errMessage = "Unexpected Exception: " + exoPlaybackError.getUnexpectedException().getMessage();
                    cause = exoPlaybackError.getUnexpectedException();
                }
                if (isCrashReportingEnabled()) {
                    YCrashManager.logHandledException(cause);
                }
                break;
            default:
                break;
        }

        // An empty or null message becomes "unknown exception".
        errMessage = TextUtils.isEmpty(errMessage) ? "unknown exception" : errMessage;

        return new VDMSPlayerError(2, errorCode, errMessage, drmError);
    }

    private boolean hasEnabledTextRenderer() {
        if (player == null) {
            return false;
        }

        final int rendererCount = player.getRendererCount();
        // True once any text renderer is not disabled in the track selector parameters.
        for (int i = 0; i < rendererCount; i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT
                    && !trackSelector.getParameters().getRendererDisabled(i)) {
                return true;
            }
        }

        return false;
    }

    private void processDashEventStreams(int discontinuityReason) {
        if (player == null) {
            return;
        }
        Object mediaItemPlaylistManifest = player.getCurrentManifest();
        if (mediaItemPlaylistManifest instanceof MediaItemPlaylistMediaSource.MediaItemPlaylistManifest) {
            // Looks up the current item's manifest by currentItemIndex; only DASH manifests are
            // processed.
            Object dashManifest = ((MediaItemPlaylistMediaSource.MediaItemPlaylistManifest) mediaItemPlaylistManifest).getManifest(currentItemIndex);
            if (dashManifest instanceof DashManifest) {
                Log.d(TAG2, "Processing EventStreams in DashManifest");
                DashManifest manifest = (DashManifest) dashManifest;
                final int currentPeriodIndex = player.getRelativePeriodIndex();
                // The player's relative period index is used only when it falls inside this
                // manifest. That period then goes to the live break manager together with the
                // discontinuity reason.
                if (currentPeriodIndex != C.INDEX_UNSET &&
                        currentPeriodIndex < manifest.getPeriodCount()) {
                    Period period = manifest.getPeriod(currentPeriodIndex);
                    liveInStreamBreakManager.discontinuityWithPeriod(period, discontinuityReason);
                }
            }
        }
    }

    // needs to check for mediaItem's video uuid change.
    private boolean isDifferentItem(MediaItem lastItemRef, MediaItem currItemRef) {
        // False when either item or either identifier is null, so only two known and different
        // identifiers count as a change.
        return (lastItemRef != null && currItemRef != null) &&
                (lastItemRef.getMediaItemIdentifier() != null &&
                        currItemRef.getMediaItemIdentifier() != null &&
                        !lastItemRef.getMediaItemIdentifier().equals(currItemRef.getMediaItemIdentifier()));
    }

    private void rememberMediaItem(MediaItem item) {
        // The break item is always overwritten, possibly with null; the media item only with a
        // non-null value.
        BreakItem breakItem = getCurrentBreakItem();
        lastBreakItem = breakItem;
        if (item != null) {
            lastMediaItem = item;
        }
    }


    private void handleMediaItemChange(MediaItem item, boolean isDiscontinuous) {
        // Live streams are skipped, which includes a stream that has not played yet because isLive
        // is false before that.
        if (isLive()) {
            return;
        }

        // A new item first completes the old one. Preparing and start events are sent only while
        // playing.
        if (isDifferentItem(lastMediaItem, item)) {
            logVideoCompleted(lastMediaItem);
            if (engineState.inPlayingState()) {
                logVideoPreparing(item);
                logPlaybackStart(item, isDiscontinuous);
            }
            rememberMediaItem(item);
        } else if (lastBreakItem != getCurrentBreakItem()) {
            if (engineState.inPlayingState()) {
                logPlaybackStart(item, isDiscontinuous);
            }
            rememberMediaItem(item);
        }
    }

    private void logPlaybackStart(MediaItem item, boolean isDiscontinuous) {
        // Ad versus content is decided at send time, including live in-stream ads.
        if (isPlayingAd()) {
            logAdStart(item);
        } else {
            logVideoStarted(item, isDiscontinuous);
        }
    }

    private void logAdStart(MediaItem mediaItemRef) {
        long duration = getDurationMs();
        // The ad duration is read again when the event is built.
        if (duration >= 0) {
            logEvent(new AdStartEvent(
                    mediaItemRef,
                    getCurrentBreakItem(),
                    getDurationMs(),
                    SystemClock.elapsedRealtime()
            ));
        }
    }

    private void logVideoCompleted(MediaItem mediaItemRef) {
        logEvent(new VideoCompletedEvent(
                mediaItemRef,
                getCurrentBreakItem(),
                SystemClock.elapsedRealtime()
        ));
    }

    private void logVideoPreparing(MediaItem mediaItemRef) {
        logEvent(new VideoPreparingEvent(
                mediaItemRef,
                getCurrentBreakItem(),
                SystemClock.elapsedRealtime(),
                getPlayWhenReady()
        ));
    }

    private void logVideoStarted(MediaItem mediaItemRef, boolean isDiscontinuous) {
        // The last argument is "continuous" when called from a discontinuity and "skip" when
        // called from a timeline change.
        logEvent(new VideoStartedEvent(
                mediaItemRef,
                getCurrentBreakItem(),
                getDurationMs(),
                SystemClock.elapsedRealtime(),
                getLightrayMetrics(),
                getLightrayError(),
                getCurrentIndicatedBitRateBps(),
                getCurrentObservedBitRateBps(),
                getMaxBitrateBps(),
                isDiscontinuous ? "continuous" : "skip"));
    }

    // record closed-captions availability on the current media item
    private void updateClosedCaptionsFlag(boolean enabled) {
        // No-op when there is no current media item.
        if (this.getCurrentMediaItem() != null) {
            MediaItemInteractionUtil.setClosedCaptions(this.getCurrentMediaItem(), enabled);
        }
    }

    private boolean handleRecoverableError(ExoPlaybackException exoError) {
        if (exoError == null) {
            return false;
        }

        // Returns true when the error was handled here, either by moving to the error state itself
        // or by rebuilding or retrying the source; false lets the caller treat it as a generic
        // error.
        switch (exoError.type) {
            case ExoPlaybackException.TYPE_SOURCE:
                IOException cause = exoError.getSourceException();
                if (cause instanceof YOkHttpDataSource.InvalidResponseCodeWithBodyException) {
                    YOkHttpDataSource.InvalidResponseCodeWithBodyException e = (YOkHttpDataSource.InvalidResponseCodeWithBodyException) cause;
                    Log.d(TAG2, "DataSource IO Error, response code: " + e.responseCode + ", message: " + e.responseBody + ", uri: " + e.dataSpec.uri);
                    // Status codes from 400 through 500 inclusive end playback with code "1"; for
                    // example, 404 and 500 stop here, while 503 does not.
                    if (e.responseCode >= 400 && e.responseCode <= 500)
                    {
                        engineState.applyState(ExoPlayerEngineState.IN_ERROR, new VDMSPlayerError(
                                2,
                                "1",
                                "response code: " + e.responseCode + ", message: " + e.responseBody + ", uri: " + e.dataSpec.uri));
                        return true;
                    }
                } else if (cause instanceof BehindLiveWindowException) {
                    Log.d(TAG2, "Resetting to Live because of:" + cause);
                    setSource(sourceItems);
                    return true;
                } else if (cause instanceof ParserException && setTextRenderersDisabled(true)) {
                    if (isCrashReportingEnabled()) {
                        MediaItem mediaItemRef = getCurrentMediaItem();
                        if (mediaItemRef != null) {
                            YCrashManager.leaveBreadcrumb("Video UUID: " + mediaItemRef.getMediaItemIdentifier().getId());
                        }
                        YCrashManager.logHandledException(cause);
                    }

                    retry();
                    return true;
                }
                break;
        }
        return false;
    }

    private boolean setTextRenderersDisabled(boolean isDisabled) {
        if (player == null) {
            return false;
        }
        boolean isChanged = false;
        final int rendererCount = player.getRendererCount();
        // Returns true if any text renderer's disabled flag changed. Example: two text renderers,
        // one already disabled, with isDisabled true changes one and returns true.
        for (int i = 0; i < rendererCount; i++) {
            if (player.getRendererType(i) == C.TRACK_TYPE_TEXT
                    && trackSelector.getParameters().getRendererDisabled(i) != isDisabled) {
                DefaultTrackSelector.ParametersBuilder builder = trackSelector.buildUponParameters().setRendererDisabled(i, isDisabled);
                trackSelector.setParameters(builder.build());
                isChanged = true;
            }
        }
        return isChanged;
    }

    @NonNull
    private MediaSourceProvider createMediaSourceProvider() {
        // Each rebuilt playlist source gets a new provider built from the current data source
        // factory, the main handler and the lightray SDK.
        return new MediaSourceProvider(
                createDataSourceFactoryProvider(),
                mainHandler,
                this, mLightraySdk);
    }

    private void resetSourceIfIdle() {
        // Rebuilds the source when the player is idle with no source (after a long live pause) or
        // in error with a source, as long as saved items exist.
        if (this.engineState.inIdleState() && this.mMediaSource == null
                || this.engineState.inErrorState() && this.mMediaSource != null) {
            if (sourceItems != null && player != null) {
                setSource(sourceItems);
            }
        }
    }

    private void prepareIfIdle() {
        if (player == null) {
            return;
        }
        if (this.engineState.inIdleState() && this.mMediaSource != null) {
            // A dynamic window is prepared from position 0; otherwise playback resumes from the
            // current position.
            if (player.isCurrentWindowDynamic()) {
                prepareToPlay(player.getCurrentWindowIndex(), 0);
            } else {
                final long playerPosition = player.getCurrentPosition();
                prepareToPlay(player.getCurrentWindowIndex(), playerPosition);
            }
        }
    }

    private int getGlobalAdGroupIndex() {
        if (player == null) {
            return -1;
        }
        Timeline timeline = player.getCurrentTimeline();
        int windowIndex = player.getCurrentWindowIndex();
        int globalAdGroup = 0;
        Timeline.Window window = timeline.getWindow(windowIndex, new Timeline.Window());
        // Same counting as getCurrentBreakItem. Example: 1 group in the first period, 2 in the
        // second, and current group 1 in the third period give 4.
        for (int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; i++) {
            if (i < player.getCurrentPeriodIndex()) {
                globalAdGroup += player.getCurrentTimeline().getPeriod(i, new Timeline.Period()).getAdGroupCount();
            }
        }
        globalAdGroup += player.getCurrentAdGroupIndex();
        return globalAdGroup;
    }

    @Nullable
    private MediaItem getCurrentTimelineMediaItem() {
        if (player != null) {
            int currentWindowIndex = player.getCurrentWindowIndex();
            Timeline timeline = player.getCurrentTimeline();
            if (currentWindowIndex != C.INDEX_UNSET && currentWindowIndex < timeline.getWindowCount()) {
                // The window tag carries the MediaItem; any other tag, or an index outside the
                // window count, gives null.
                Object tag = timeline.getWindow(currentWindowIndex, new Timeline.Window(), true).tag;
                if (tag instanceof MediaItem) {
                    return (MediaItem)tag;
                }
            }
        }

        return null;
    }

    @NonNull
    private List<MediaItem> getMediaItemsOrFallback() {
        // Prefers the playlist source's items and falls back to the saved source items when that
        // list is empty.
        List<MediaItem> mediaItemList = new ArrayList<>();
        if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
            mediaItemList.addAll(((MediaItemPlaylistMediaSource)mMediaSource).getAllMediaItems());
        }
        if (mediaItemList.isEmpty() && sourceItems != null) {
            mediaItemList.addAll(sourceItems);
        }

        return mediaItemList;
    }

    /**
     * Two parallel lists built in the same order, so index i pairs a break time with its watched
     * flag.
     */
    private static class AdBreaksProviderImpl implements AdBreaksProvider {

        private final List<Boolean> watchedFlags;
        private final List<Integer> breakTimes;

        public AdBreaksProviderImpl(
                List<Boolean> watchedFlags,
                List<Integer> breakTimes) {
            this.watchedFlags = watchedFlags;
            this.breakTimes = breakTimes;
        }

        @Override
        public List<Integer> getAdBreaksTime() {
            return breakTimes;
        }

        @Override
        public boolean hasWatchedAdBreak(Integer adBreakPositionInMs) {
            // Looks up the watched flag at the first break with an equal time.
            int i = breakTimes.indexOf(adBreakPositionInMs);
            return watchedFlags.get(i);
        }
    }

    /**
     * The lifecycle value changes only through applyState. Playing, paused, complete and idle are
     * read live from the player, while prepared, preparing and alive come from the outer flags.
     */
    protected class ExoPlayerEngineState implements EngineState {

        public static final int IN_IDLE = -1;
        public static final int IN_INITIALIZING = 0;
        public static final int IN_INITIALIZED = 1;
        public static final int IN_ERROR = 2;
        public static final int IN_RELEASED = 3;

        private int state;

        public ExoPlayerEngineState() {
            state = IN_IDLE;
        }

        @Override
        public boolean inPlayingState() {
            return player != null && player.getPlayWhenReady() &&
                    (player.getPlaybackState() == Player.STATE_READY ||
                            player.getPlaybackState() == Player.STATE_BUFFERING);
        }

        @Override
        public boolean inPausedState() {
            return player != null && !player.getPlayWhenReady()
                    && (player.getPlaybackState() == Player.STATE_READY
                    || player.getPlaybackState() == Player.STATE_BUFFERING);
        }

        @Override
        public boolean inCompleteState() {
            return player != null && player.getPlaybackState() == Player.STATE_ENDED;
        }

        @Override
        public boolean inPreparedState() {
            return prepared;
        }

        @Override
        public boolean inPreparingState() {
            return loading;
        }

        @Override
        public boolean inAliveState() {
            return (player != null && !released);
        }

        @Override
        public boolean inInitializedState() {
            return state == IN_INITIALIZED;
        }

        @Override
        public boolean inInitializingState() {
            return state == IN_INITIALIZING;
        }

        @Override
        public boolean inErrorState() {
            return state == IN_ERROR;
        }

        @Override
        public boolean inIdleState() {
            return (player == null || player.getPlaybackState() == Player.STATE_IDLE);
        }

        @Override
        public String toString() {
            return super.toString() + ": " + state;
        }

        private void applyState(int state, Object stateParameter) {

            // A repeated state is ignored, so a second error while already in error is not
            // reported.
            if (this.state == state) {
                // repeated states are ignored
                return;
            }

            this.state = state;
            switch (state) {
                case IN_RELEASED:
                    Pair<Long, Long> playInfo = (Pair<Long, Long>)stateParameter;
                    // Played time below duration at release is reported as incomplete before the
                    // player is marked released.
                    if (playInfo.first < playInfo.second) {
                        playbackEventListenerInternal.onPlayIncomplete();
                    }

                    released = true;
                    break;
                case IN_INITIALIZING:
                    if (playbackEventListenerInternal != null) {
                        playbackEventListenerInternal.onInitializing();
                    }
                    break;
                case IN_INITIALIZED:
                    if (playbackEventListenerInternal != null) {
                        playbackEventListenerInternal.onInitialized();
                    }
                    break;
                case IN_ERROR:
                    VDMSPlayerError exception = (VDMSPlayerError) stateParameter;
                    if (playbackEventListenerInternal != null && exception != null) {
                        playbackEventListenerInternal.onPlayerErrorEncountered(exception);
                        // Errors of type 1, such as a failed setSource, also release the player.
                        if (exception.getErrorType() == 1) {
                            player.release();
                        }
                    }
                    break;
                case IN_IDLE:
                    break;
                default:
                    Log.d(TAG2, String.format("Unsupported state=%d in setState()", state));
            }
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////// Private Inner Classes //////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////
    private class LiveVideoPauseRunnable implements Runnable {

        /**
         * Set when run stops a live stream; play reads it, clears it and reports the recovery.
         */
        private boolean paused;

        public boolean isPaused() {
            return paused;
        }

        public void setPaused(final boolean paused) {
            this.paused = paused;
        }

        @Override
        public void run() {
            // Cleared first. Only a stream that is still live is stopped and loses its source; VOD
            // simply stays paused.
            paused = false;
            if (player == null || player.getPlaybackState() == Player.STATE_ENDED) {
                return;
            }

            if (isLive()) {
                paused = true;
                player.stop();
                mMediaSource = null;
            }
        }
    }

    /**
     * Forwards onContentChanged only for a non-null item when the item or break differs by
     * reference from the last one sent.
     */
    private class PlaybackEventListenerInternal extends PlaybackEventListener.Base {
        private MediaItem currentMediaItem = null;
        private BreakItem currentBreakItem = null;

        public void notifyContentChanged(int contentType, MediaItem mediaItemRef, BreakItem breakItem) {
            // Skips de-duplication and leaves the remembered item unchanged.
            if (mediaItemRef != null) {
                super.onContentChanged(contentType, mediaItemRef, breakItem);
            }
        }

        @Override
        public void onContentChanged(int contentType, MediaItem mediaItemRef, BreakItem breakItem) {
            if (mediaItemRef != null) {
                if (mediaItemRef != currentMediaItem || breakItem != currentBreakItem) {
                    super.onContentChanged(contentType, mediaItemRef, breakItem);
                    if (currentMediaItem != null) {
                        // On a real change after the first item, text renderers are enabled again,
                        // undoing a disable caused by a parser error.
                        setTextRenderersDisabled(false);
                    }
                    currentMediaItem = mediaItemRef;
                    currentBreakItem = breakItem;
                }
            }
        }
    }

    @Override
    public void onLoadError(int windowIndex,
                            @Nullable MediaSource.MediaPeriodId mediaPeriodId,
                            MediaSourceEventListener.LoadEventInfo loadEventInfo,
                            MediaSourceEventListener.MediaLoadData mediaLoadData,
                            IOException error,
                            boolean wasCanceled) {
        super.onLoadError(windowIndex, mediaPeriodId, loadEventInfo, mediaLoadData, error, wasCanceled);

        // Wrapped as a source error so it takes the same recovery path as player errors. When that
        // path handles it, the first three are only logged (counts 0, 1, 2) and the fourth onward
        // goes to telemetry.
        ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
        if (handleRecoverableError(exception)) {
            if (this.loadErrorCount++ < 3) {
                Log.e(TAG2, "onLoadError, exoPlaybackException: ", exception);
            } else {
                this.telemetryManager.onPlayerErrorEncountered(
                        new VDMSPlayerError(2,
                                "1",
                                loadEventInfo.uri.toString()));
            }
        }

        // ad playback error
        MediaItem mediaItemRef = getCurrentMediaItem();
        if (mediaItemRef == null || mediaItemRef.getBreaks() == null ||
                loadEventInfo == null || loadEventInfo.uri == null) {
            return;
        }

        for (Break croppedBreak : (List<Break>) mediaItemRef.getBreaks()) {
            for (BreakItem croppedBreakItem : (List<BreakItem>) croppedBreak.getBreakItems()) {
                // While an ad plays, a load failure whose URI matches an active ad item's URL is
                // reported, and the item is deactivated. The playlist entry is then updated so
                // that ad is left out.
                if (croppedBreakItem.hasValidSource() &&
                        TextUtils.equals(loadEventInfo.uri.toString(), croppedBreakItem.getSource().getStreamingUrl()) &&
                        isPlayingAd() && !croppedBreakItem.isDeactivated()) {
                    this.telemetryManager.onPlayerErrorEncountered(
                            new VDMSPlayerError(2,
                                    "1",
                                    loadEventInfo.uri.toString()));

                    if (mMediaSource instanceof MediaItemPlaylistMediaSource) {
                        croppedBreakItem.deactivate();
                        ((MediaItemPlaylistMediaSource) mMediaSource).update(mediaItemRef);
                    }
                }
            }
        }
    }

    @Override
    public void setSource(List<MediaItem> mediaItemRef) {
        // Kept as an unmodifiable copy even when the call returns early. A null or empty list, or
        // no player, only marks the index invalid.
        sourceItems = mediaItemRef == null ? null : Collections.unmodifiableList(new ArrayList<>(mediaItemRef));
        if (mediaItemRef == null || mediaItemRef.isEmpty() || player == null) {
            this.currentItemIndex = INVALID_VALUE;
            return;
        }

        final boolean playlistUpdated = this.mMediaSource instanceof MediaItemPlaylistMediaSource
                && ((MediaItemPlaylistMediaSource) this.mMediaSource).updatePlaylist(mediaItemRef);
        // An existing playlist source that accepts the new list keeps playing unless the engine is
        // in error, which forces a full rebuild.
        if (playlistUpdated && !this.engineState.inErrorState()) {
            return;
        }

        resetPlaybackState();
        MediaItemPlaylistMediaSource playlistMediaSource = new MediaItemPlaylistMediaSource(
                createMediaSourceProvider(),
                this.videoApiTelemetryListener,
                this, this.playbackEventListenerInternal,
                this.liveInStreamBreakManager,
                this.player,
                videoAdsTelemetry);

        mMediaSource = playlistMediaSource;
        try {
            for (MediaItem mediaItem : mediaItemRef) {
                Log.d(TAG2, "MediaItem added to playlistMediaSource with MediaItemRef : " + mediaItem);
                playlistMediaSource.addMediaItem(mediaItem);
            }

            // The surface is marked invalid and the protected flag cleared for the new content
            // before the engine reports initialized.
            if (this.mPlaybackSurface != null) {
                this.mPlaybackSurface.setIsValid(false);
            }

            this.isContentProtected = false;
            engineState.applyState(ExoPlayerEngineState.IN_INITIALIZED, null);
        } catch (IllegalStateException e) {
            // A failure while adding items leaves an error of type 1, which also releases the
            // player.
            engineState.applyState(ExoPlayerEngineState.IN_ERROR,
                    new VDMSPlayerError(1,
                            "1",
                            "failed setSource"));
        }
        this.currentItemIndex = 0;
    }

    boolean isOmEnabled() {
        // False when no provider is set.
        return omEnabledProvider == null ? false : omEnabledProvider.isOMEnabled();
    }

    List<MediaItem> getSourceItems() {
        return sourceItems;
    }
}
