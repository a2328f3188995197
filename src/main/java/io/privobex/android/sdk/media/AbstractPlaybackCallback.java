/*
 * Drives one ExoPlayer instance behind a media session callback. A play request resets any earlier
 * player and picks a content type: rtmp by URI scheme, otherwise the given CONTENT_TYPE or one
 * inferred from the URI. It can build a DRM session manager from bundle keys, then creates the
 * player and its media source with any sidecar text tracks, and prepares it. Player state changes,
 * errors, seeks and resets reach the service's session through one reused
 * PlaybackStateCompat.Builder, with allowed actions derived from player state and queue position.
 * Audio focus, ducking and the becoming-noisy receiver are tracked in audioFocusState,
 * pendingResume and receiverRegistered, while the service-wide paused and audio-disabled flags
 * decide whether prepared media starts on its own. Custom actions and commands route surfaces, ad
 * and content switching, speed, format selection and identity updates to the callbacks kept in the
 * service's players map.
 */
package io.privobex.android.sdk.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SimpleArrayMap;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.ModifyHlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextOutput;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.ikala.android.httptask.iKalaHttpUtils;

import io.privobex.android.sdk.authentication.identity.Identity;
import io.privobex.android.sdk.media.api.CmsServiceEndPoint;
import io.privobex.android.sdk.media.model.MediaInfo;
import io.privobex.android.sdk.media.rtmp.ExtractorsFactoryImpl;
import io.privobex.android.sdk.media.rtmp.upstream.datasource.CachedDataSourceFactory;
import io.privobex.android.sdk.media.rtmp.upstream.datasource.WrappedIOException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import static android.support.v4.media.session.PlaybackStateCompat.ACTION_FAST_FORWARD;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_PAUSE;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_PLAY_PAUSE;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_REWIND;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_SEEK_TO;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
import static android.support.v4.media.session.PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;

/**
 * Implements the session callback, audio focus listener and ExoPlayer player, video and
 * media-source listeners in one object, so every event for its player lands here. The service
 * keeps instances in its players map under tags such as ACTION_PLAY_AD and ACTION_PLAY_CONTENT,
 * and onCustomAction looks them up there. Playback fields belong to each instance, while paused,
 * postroll, identity and the session belong to the service.
 */
abstract class AbstractPlaybackCallback extends MediaSessionCompat.Callback implements AudioManager.OnAudioFocusChangeListener, Player.EventListener, VideoListener, MediaSourceEventListener {
    // Content type used for rtmp streams, next to the C.TYPE_* values.
    private static final int TYPE_RTMP = 4;

    // Audio focus states kept in audioFocusState.
    private static final int AUDIO_NO_FOCUS_NO_DUCK = 0;
    private static final int AUDIO_NO_FOCUS_CAN_DUCK = 1;
    private static final int AUDIO_FOCUSED = 2;

    /**
     * Last PlaybackStateCompat state published to the session; onAudioFocusChange reads it to
     * decide whether a focus loss should resume playback later.
     */
    int playbackState;
    final PrivobexMediaService service;
    /**
     * Source built for the current play request and handed to player.prepare in prepareMedia;
     * reset sets it back to null.
     */
    protected MediaSource mediaSource;
    SimpleExoPlayer player;
    /**
     * Reused for every state update, so any field not set in a given update, such as the action
     * mask or buffered position, carries over from the previous one.
     */
    PlaybackStateCompat.Builder stateBuilder;
    /**
     * Created with the looper of the thread constructing this callback; rtmp media source events
     * are delivered through it.
     */
    private Handler handler = new Handler();

    private final IntentFilter noisyFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);

    /**
     * Pauses through onPause when audio is about to switch to the speaker, which also sets the
     * service-wide paused flag.
     */
    private final BroadcastReceiver noisyReceiver = new BroadcastReceiver() {
        @Override public void onReceive(Context context, Intent intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
                onPause();
            }
        }
    };
    /**
     * Guards registration so the receiver is registered at most once and only unregistered while
     * registered; Context.unregisterReceiver throws for a receiver that is not registered.
     */
    private volatile boolean receiverRegistered;

    /**
     * Forwards subtitle cues as plain text under KEY_TEXT_TRACKS, only while captioning is enabled
     * on the session controller. A null cue list sends an empty list, which lets clients clear
     * shown text.
     */
    private final TextOutput textOutput = new TextOutput() {
        @Override public void onCues(List<Cue> cues) {
            if (service.session.getController().isCaptioningEnabled()) {
                ArrayList<CharSequence> textTracks = new ArrayList<>();
                if (cues != null) {
                    for (Cue cue : cues) {
                        textTracks.add(cue.text);
                    }
                }
                SimpleArrayMap<String, Serializable> extras = new SimpleArrayMap<>();
                extras.put("KEY_TEXT_TRACKS", textTracks);
                sendExtras(extras);
            }
        }
    };

    /**
     * One of the three AUDIO_* states; starts with no focus so the first requestAudioFocus call
     * asks the AudioManager.
     */
    private int audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
    private final AudioManager audioManager;
    /**
     * Set when playback should start or continue once focus is available; applyFocusVolume
     * consumes it and abandonAudioFocus clears it.
     */
    private boolean pendingResume;

    /**
     * Publishes STATE_NONE at position 0 right away; getPlaybackSpeed gives 1 here because no
     * player exists yet.
     */
    AbstractPlaybackCallback(PrivobexMediaService service) {
        this.service = service;
        audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        playbackState = PlaybackStateCompat.STATE_NONE;
        stateBuilder = new PlaybackStateCompat.Builder()
                .setState(playbackState, 0, getPlaybackSpeed());
        service.session.updatePlaybackState(this, stateBuilder.build());
        dataSourceFactory = createDataSourceFactory();
    }

    /**
     * Each caller invokes this only after requestAudioFocus has returned true.
     */
    private void registerNoisyReceiver() {
        if (!receiverRegistered) {
            service.registerReceiver(noisyReceiver, noisyFilter);
            receiverRegistered = true;
        }
    }

    /**
     * Built once in the constructor and shared by DASH, SmoothStreaming, HLS, progressive and
     * text-track sources; rtmp sources get their own factory.
     */
    private DataSource.Factory dataSourceFactory;

    /**
     * Rebuilt for each new player in preparePlayer; attachSurface, onCommand and onSetFormatIndex
     * read it, so it has to belong to the current player.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * At most one platform DRM object is kept; buildDrmSessionManager releases the previous one
     * before creating another, and reset releases it.
     */
    private FrameworkMediaDrm mediaDrm;

    private void releaseMediaDrm() {
        if (mediaDrm != null) {
            mediaDrm.release();
            mediaDrm = null;
        }
    }


    /**
     * Publishes the player's current and buffered positions without changing the state, so a seek
     * shows its new position before the player reports a state change.
     */
    private void updatePlaybackPosition() {
        if (player == null) {
            return;
        }

        stateBuilder
                .setBufferedPosition(player.getBufferedPosition())
                .setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed());

        service.session.updatePlaybackState(this, stateBuilder.build());
    }

    @Override public void onRenderedFirstFrame() {
    }

    @Override public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    @Override public void onLoadingChanged(boolean isLoading) {
    }

    @Override public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override public void onSeekProcessed() {

    }

    @Override public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
    }

    @Override public void onLoadStarted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override public void onLoadCompleted(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override public void onLoadCanceled(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
    }

    @Override public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
    }

    @Override public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    @Override public void onDownstreamFormatChanged(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
    }

    @Override public void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override public void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override public void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    /**
     * Returns true at once when already focused, so repeated play requests do not stack requests.
     * A ducked state counts as not focused and triggers a fresh AUDIOFOCUS_GAIN request on the
     * music stream.
     */
    private boolean requestAudioFocus() {
        if (audioFocusState == AUDIO_FOCUSED) {
            return true;
        }
        int audioFocusRequest = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if (audioFocusRequest == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            audioFocusState = AUDIO_FOCUSED;
            return true;
        }
        return false;
    }

    /**
     * A URI with the rtmp scheme always wins over the given type. Otherwise -1 means no
     * CONTENT_TYPE was supplied and the type is inferred from the URI, for example a path ending
     * in .m3u8 gives C.TYPE_HLS; any other value is returned unchanged, so an explicit 4 also
     * selects the rtmp path.
     */
    private static int getContentType(int type, @NonNull Uri uri) {
        if (TextUtils.equals(uri.getScheme(), "rtmp")) {
            return TYPE_RTMP;
        } else if (type == -1) {
            return Util.inferContentType(uri);
        }
        return type;
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(
            UUID uuid, String licenseUrl, String[] keyRequestPropertiesArray, boolean multiSession)
            throws UnsupportedDrmException {
        // Returns no manager below API 18, so playback proceeds without DRM on those devices.
        if (Util.SDK_INT < 18) {
            return null;
        }
        // License requests go through the same OkHttp-based HTTP factory as media loading.
        HttpMediaDrmCallback drmCallback =
                new HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory());
        // Properties come as alternating name and value entries. For {"A","1","B"} the loop runs
        // only while i < 2, sets A=1 and drops the unpaired B.
        if (keyRequestPropertiesArray != null) {
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i],
                        keyRequestPropertiesArray[i + 1]);
            }
        }
        releaseMediaDrm();
        mediaDrm = FrameworkMediaDrm.newInstance(uuid);
        // Built without an event handler or listener; multiSession comes from the caller, which
        // passes false.
        return new DefaultDrmSessionManager<>(uuid, mediaDrm, drmCallback, null, multiSession);
    }

    /**
     * Reads drm_scheme_uuid, drm_license_url and drm_key_request_properties from the bundle. A
     * missing or empty UUID gives null, meaning clear playback, and an UnsupportedDrmException is
     * printed and also yields null.
     */
    private DrmSessionManager<FrameworkMediaCrypto> createDrmSessionManager(Bundle extras) {
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        String uuidString = extras.getString("drm_scheme_uuid");
        if (!TextUtils.isEmpty(uuidString)) {
            UUID drmSchemeUuid = UUID.fromString(uuidString);
            String[] keyRequestPropertiesArray = extras.getStringArray("drm_key_request_properties");
            try {
                drmSessionManager = buildDrmSessionManager(
                        drmSchemeUuid, extras.getString("drm_license_url"), keyRequestPropertiesArray, false);
            } catch (UnsupportedDrmException e) {
                e.printStackTrace();
            }
        }
        return drmSessionManager;
    }

    /**
     * Plays a URI directly: tears down any earlier player, builds a new one and its source, then
     * calls prepareMedia with no MediaInfo so prepareMedia skips its own source creation and
     * prepares the source built here.
     */
    @Override
    public void onPlayFromUri(Uri uri, Bundle extras) {
        // Comes first so the old player, DRM object, focus and receiver are released before new
        // ones are created.
        reset();
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        // -1 marks that no explicit type was given, so getContentType infers one.
        int type = -1;
        if (extras != null) {
            if (extras.containsKey("CONTENT_TYPE")) {
                type = extras.getInt("CONTENT_TYPE");
            }

            drmSessionManager = createDrmSessionManager(extras);
        }
        int mediaType = getContentType(type, uri);
        // Read before building the player so a muted player is created muted and gives up focus
        // instead of requesting it.
        boolean audioDisabled = isAudioDisabledNow();
        preparePlayer(mediaType, drmSessionManager, audioDisabled);
        mediaSource = createMediaSourceWithTextTracks(mediaType, uri, extras);
        prepareMedia(null, extras, audioDisabled);
    }

    /**
     * Maps a content type to a source. An unknown type, such as a CONTENT_TYPE of 7 in the extras,
     * throws IllegalStateException up through the play call.
     */
    private MediaSource createMediaSource2(int mediaType, Uri uri, Bundle extras) {
        switch (mediaType) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            case C.TYPE_HLS:
                // HLS encryption key and IV are optional extras; null is passed for each when
                // absent.
                byte[] encryptionKey = extras != null ? extras.getByteArray("EXTRA_ENCRYPTION_KEY") : null;
                String encryptionIv = extras != null ? extras.getString("EXTRA_ENCRYPTION_IV") : null;
                int syncInterval = getHlsSyncInterval(extras);
                return new ModifyHlsMediaSource.Factory(dataSourceFactory, encryptionKey, encryptionIv, syncInterval).createMediaSource(uri);
            case TYPE_RTMP:
                // rtmp gets its own CachedDataSourceFactory and extractor factory instead of the
                // shared data source factory, and this callback is registered for its load events
                // on handler's thread.
                CachedDataSourceFactory rtmpDataSourceFactory = new CachedDataSourceFactory();
                MediaSource rtmpMediaSource = new ProgressiveMediaSource.Factory(rtmpDataSourceFactory, new ExtractorsFactoryImpl())
                        .createMediaSource(uri);
                rtmpMediaSource.addEventListener(handler, this);
                return rtmpMediaSource;
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
            default:
                throw new IllegalStateException("Unsupported type: " + mediaType);
        }
    }

    /**
     * Keeps the live sync interval within 2..3: 2 and 3 pass through, while 0, 1, 5 or a missing
     * key give 3.
     */
    private static int getHlsSyncInterval(Bundle extras) {
        final int DEFAULT = 3;
        int syncInterval = extras != null
                ? extras.getInt("PLAY_OPTION_HLS_LIVE_SYNC_INTERVAL_COUNT", DEFAULT) : DEFAULT;
        return syncInterval > 3 || syncInterval < 2 ? DEFAULT : syncInterval;
    }

    /**
     * Creates a fresh track selector and player on every call; nothing here releases a previous
     * player, which is why onPlayFromUri calls reset beforehand.
     */
    private void preparePlayer(int mediaType, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager, boolean isAudioDisabled) {
        TrackSelection.Factory adaptiveTrackSelectionFactory =
                new AdaptiveTrackSelection.Factory();
        trackSelector = new DefaultTrackSelector(adaptiveTrackSelectionFactory);
        LoadControl loadControl;
        // rtmp gets short buffers: playback starts after 500 ms buffered, or 1000 ms after a
        // rebuffer, and the buffer is kept between 3 and 10 seconds; the allocator trims its
        // memory on reset.
        if (mediaType == TYPE_RTMP) {
            loadControl = new DefaultLoadControl.Builder()
                    .setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
                    .setBufferDurationsMs(3000,
                            10000,
                            500,
                            1000)
                    .createDefaultLoadControl();
        } else {
            loadControl = new DefaultLoadControl(); // use default
        }

        // The DRM manager is handed to the renderers here; null leaves the player without DRM
        // support.
        player = ExoPlayerFactory.newSimpleInstance(service,
                new DefaultRenderersFactory(service),
                trackSelector, loadControl, drmSessionManager);
        // Mutes the new player and gives up focus when audio is disabled service-wide.
        if (isAudioDisabled) {
            updateFocusVolume(true);
        }
    }

    /**
     * Last surface requested for this callback; kept even when no player exists so prepareMedia
     * can apply it to the next player.
     */
    private Surface surface;

    /**
     * Stores the surface and, with a player present, points its video output at it. Null disables
     * the video renderer so no video is decoded without an output, and a non-null surface enables
     * it again; the track selector is only updated when the disabled flag actually differs.
     */
    private void attachSurface(Surface surface) {
        this.surface = surface;
        if (player != null) {
            int index = Utils.getRendererIndex(player, C.TRACK_TYPE_VIDEO);
            // Keep the video renderer disabled while no surface is attached.
            boolean disabled = trackSelector.getParameters().getRendererDisabled(index);
            if (surface == null && !disabled) {
                trackSelector.setParameters(trackSelector
                        .buildUponParameters().setRendererDisabled(index, true));
            }
            if (surface != null && disabled) {
                trackSelector.setParameters(trackSelector
                        .buildUponParameters().setRendererDisabled(index, false));
            }
            player.setVideoSurface(surface);
        }
    }

    /**
     * Wraps the main source with one SingleSampleMediaSource per sidecar text track. With two
     * entries in EXTRA_TEXT_TRACKS_INFO the result is a MergingMediaSource of three sources;
     * without that key the main source is returned as is.
     */
    private MediaSource createMediaSourceWithTextTracks(int mediaType, Uri uri, Bundle extras) {
        MediaSource mediaSource = createMediaSource2(mediaType, uri, extras);

        if (extras != null && extras.containsKey("EXTRA_TEXT_TRACKS_INFO")) {
            ArrayList<MediaSource> mediaSources = new ArrayList<>();
            mediaSources.add(mediaSource);
            CmsServiceEndPoint.TextTrackInfo[] textTracksInfo =
                    (CmsServiceEndPoint.TextTrackInfo[]) extras.getParcelableArray("EXTRA_TEXT_TRACKS_INFO");
            if (textTracksInfo != null) {
                for (CmsServiceEndPoint.TextTrackInfo textTrackInfo : textTracksInfo) {
                    // Each subtitle is flagged as a default selection and given the track's id,
                    // MIME type and language.
                    Format textFormat = Format.createTextSampleFormat(
                            textTrackInfo.id, textTrackInfo.mime_type, C.SELECTION_FLAG_DEFAULT, textTrackInfo.language);
                    MediaSource textMediaSource = new SingleSampleMediaSource.Factory(dataSourceFactory)
                            .createMediaSource(Uri.parse(textTrackInfo.url), textFormat, C.TIME_UNSET);
                    mediaSources.add(textMediaSource);
                }
            }
            // Even when the key is present but the array is null, the single main source is still
            // wrapped in a MergingMediaSource.
            mediaSource = new MergingMediaSource(
                    mediaSources.toArray(new MediaSource[mediaSources.size()]));
        }
        return mediaSource;
    }

    /**
     * Does nothing in this class; onCustomAction calls it on the callback chosen for
     * ACTION_PLAY_AD or ACTION_PLAY_CONTENT right after making that callback the session callback.
     */
    public void play(Bundle extras) {
    }

    /**
     * Uses the shared OkHttp client from iKalaHttpUtils and a user agent built from the app's
     * package name; serves media requests and DRM license requests alike.
     */
    private HttpDataSource.Factory createHttpDataSourceFactory() {
        return new OkHttpDataSourceFactory(iKalaHttpUtils.getOkHttpClient(), Util.getUserAgent(service, service.getPackageName()));
    }

    /**
     * Called from the constructor. DefaultDataSourceFactory also handles local file, asset and
     * content URIs and uses the HTTP factory for network URIs.
     */
    public DataSource.Factory createDataSourceFactory() {
        return new DefaultDataSourceFactory(service, createHttpDataSourceFactory());
    }

    /**
     * Pairs the session's current metadata with a freshly built service bundle.
     */
    protected MediaInfo createMediaInfo() {
        return new MediaInfo(service.session.getController().getMetadata(), getServiceBundle());
    }

    /**
     * Releases everything tied to one play request. The player part only runs when a player
     * exists, but DRM, focus and the noisy receiver are released on every call, so repeated calls
     * leave the same end state.
     */
    public void reset() {
        if (player != null) {
            // Detaches the surface while the player still exists so its video renderer is disabled
            // and the output cleared before release; this also clears the stored surface.
            if (surface != null) {
                attachSurface(null);
            }

            // Removed explicitly because prepareMedia adds the text output to each new player.
            player.removeTextOutput(textOutput);
            player.release();
            player = null;
            mediaSource = null;

            playbackState = PlaybackStateCompat.STATE_NONE;
            // Publishes STATE_NONE with position 0 and speed 1, the speed given literally since
            // the player is already gone.
            service.session.updatePlaybackState(this, stateBuilder
                    .setBufferedPosition(0)
                    .setState(playbackState, 0, 1).build());
        }
        releaseMediaDrm();
        abandonAudioFocus();
        unregisterNoisyReceiver();
    }

    void unregisterNoisyReceiver() {
        if (receiverRegistered) {
            service.unregisterReceiver(noisyReceiver);
            receiverRegistered = false;
        }
    }

    /**
     * Switches one player between muted and audible. Volume only changes when the focus call
     * succeeds: muting needs the abandon to be granted, unmuting needs focus to be granted,
     * otherwise the volume stays. Does nothing without a player.
     */
    private void updateFocusVolume(boolean audioDisabled) {
        if (player == null) {
            return;
        }
        if (audioDisabled) {
            if (abandonAudioFocus()) {
                unregisterNoisyReceiver();
                player.setVolume(0f);
            }
        } else {
            if (requestAudioFocus()) {
                registerNoisyReceiver();
                player.setVolume(1f);
            }
        }
    }

    /**
     * Bundle.getBoolean returns false when DISABLE_AUDIO is absent, so audio is on by default.
     */
    static boolean isAudioDisabled(Bundle extras) {
        return extras.getBoolean("DISABLE_AUDIO");
    }

    /**
     * Applies the current focus state. Without focus and unable to duck, the player pauses but
     * pendingResume is kept. When ducking, volume drops to 0.2; when focused, it returns to 1.0.
     * In both of those cases a pending resume restarts playback and is then cleared.
     */
    private void applyFocusVolume() {
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            if (player != null) {
                player.setPlayWhenReady(false);
            }
        } else {
            if (audioFocusState == AUDIO_NO_FOCUS_CAN_DUCK) {
                if (player != null) {
                    player.setVolume(0.2f);
                }
            } else {
                if (player != null) {
                    player.setVolume(1.0f);
                }
            }

            if (pendingResume) {
                if (player != null) {
                    player.setPlayWhenReady(true);
                }
                pendingResume = false;
            }
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
    }

    /**
     * Defaults to 1 without a player so state updates always carry a valid speed.
     */
    protected float getPlaybackSpeed() {
        return player != null ? player.getPlaybackParameters().speed : 1;
    }

    /**
     * Broadcasts the new flag to clients, then applies it to every callback in the service's
     * players map, not only this one, so ad and content players mute or unmute together.
     */
    void setAudioDisabled(boolean audioDisabled) {
        SimpleArrayMap<String, Serializable> extras = new SimpleArrayMap<>();
        extras.put("DISABLE_AUDIO", audioDisabled);
        sendExtras(extras);
        for (int i = 0; i < service.players.size(); i++) {
            AbstractPlaybackCallback callback = service.players.valueAt(i);
            callback.updateFocusVolume(audioDisabled);
        }
    }

    /**
     * Starts a prepared play request. With MediaInfo carrying a media URI it builds the player and
     * source itself. Without one it relies on a player and source set up by the caller, as
     * onPlayFromUri does, and publishes STATE_NONE and returns if no player exists.
     */
    protected void prepareMedia(@Nullable MediaInfo mediaInfo, @Nullable Bundle extras, boolean audioDisabled) {
        MediaMetadataCompat metadata;
        Bundle serviceBundle;
        if (mediaInfo != null) {
            metadata = mediaInfo.getMetadata();
            serviceBundle = mediaInfo.getExtras();
        } else {
            metadata = null;
            serviceBundle = new Bundle();
        }
        // pendingResume is set before asking for focus so that, if focus is lost and regained
        // before playback starts, applyFocusVolume can still resume it.
        if (!service.paused && !audioDisabled) {
            pendingResume = true;
            if (requestAudioFocus()) {
                registerNoisyReceiver();
            }
        }

        // Publishes buffering at position 0 with buffered position -1, and clears any error
        // message and extras left by onPlayerError.
        playbackState = PlaybackStateCompat.STATE_BUFFERING;
        service.session.updatePlaybackState(this, stateBuilder
                .setState(playbackState,
                        0, getPlaybackSpeed())
                .setBufferedPosition(-1)
                .setErrorMessage(0, null)
                .setExtras(null)
                .build());

        if (metadata != null && !TextUtils.isEmpty(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI))) {
            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
            int type = -1;
            // CONTENT_TYPE is only read when the extras carry a DRM scheme; otherwise type stays
            // -1 and is inferred from the URI, and DRM settings come from the service bundle
            // instead.
            if (extras != null && extras.containsKey("drm_scheme_uuid")) {
                if (extras.containsKey("CONTENT_TYPE")) {
                    type = extras.getInt("CONTENT_TYPE");
                }

                drmSessionManager = createDrmSessionManager(extras);
            } else {
                drmSessionManager = createDrmSessionManager(serviceBundle);
            }
            Uri uri = Uri.parse(metadata.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_URI));
            int mediaType = getContentType(type, uri);
            preparePlayer(mediaType, drmSessionManager, audioDisabled);
            mediaSource = createMediaSourceWithTextTracks(mediaType, uri, extras);
        } else if (player == null) {
            playbackState = PlaybackStateCompat.STATE_NONE;
            service.session.updatePlaybackState(this, stateBuilder
                    .setBufferedPosition(0)
                    .setState(playbackState,
                            0, getPlaybackSpeed()).build());
            return;
        }
        // Autostarts only when the service is not paused and either focus is held or audio is
        // disabled. With focus refused the player is prepared but waits, and the pendingResume set
        // above lets a later focus gain start it.
        player.setPlayWhenReady((audioFocusState == AUDIO_FOCUSED || audioDisabled) && !service.paused);
        // Listeners are attached to the player created for this request; reset removes the text
        // output and releases the player.
        player.addListener(this);
        player.addVideoListener(this);
        player.addTextOutput(textOutput);
        if (analyticsListener != null) {
            player.addAnalyticsListener(analyticsListener);
        }
        // Applies a surface stored while no player existed to the new player and its track
        // selector.
        if (surface != null) {
            attachSurface(surface);
        }

        // Starts the service explicitly so it is in the started state, not only bound, while media
        // plays.
        service.startService(new Intent(service.getApplicationContext(), PrivobexMediaService.class));
        // No source means nothing to prepare; the player stays idle with its listeners attached.
        if (mediaSource == null) {
            return;
        }
        player.prepare(mediaSource);
        // A start offset is applied after prepare; zero or negative values start from the
        // beginning.
        if (extras != null && extras.containsKey("PLAY_OPTION_SEEK_TIME")) {
            long skipTime = extras.getLong("PLAY_OPTION_SEEK_TIME");
            if (skipTime > 0) {
                player.seekTo(skipTime);
            }
        }
    }

    protected void sendExtras(SimpleArrayMap<String, Serializable> extras) {
        service.sendExtras(extras);
    }

    /**
     * Sends one key-value pair; a null or empty key is ignored.
     */
    protected void putExtra(String key, Serializable serializable) {
        if (TextUtils.isEmpty(key)) { return; }
        SimpleArrayMap<String, Serializable> map = new SimpleArrayMap<>();
        map.put(key, serializable);
        service.sendExtras(map);
    }

    protected void sendCustomEvent(String event, String info) {
        service.sendCustomEvent(event, info);
    }

    protected void sendStrings(String[] messages) {
        service.sendStrings(messages);
    }

    /**
     * Added to the player in prepareMedia when non-null.
     */
    private PlaybackAnalyticsListener analyticsListener;

    protected Bundle getServiceBundle() {
        return service.buildServiceBundle();
    }

    /**
     * Reads DISABLE_AUDIO from a freshly built service bundle, so each call reflects the service's
     * current setting.
     */
    boolean isAudioDisabledNow() {
        return isAudioDisabled(getServiceBundle());
    }

    /**
     * GAIN returns to the focused state. Any loss moves to one of the two no-focus states, and a
     * loss that cannot duck while playing sets pendingResume. Example: a transient loss during
     * playback sets no-duck and pendingResume, so applyFocusVolume pauses; the later gain sets
     * focused, restores volume 1.0 and restarts playback.
     */
    @Override public void onAudioFocusChange(int focusChange) {
        this.audioFocusState = focusChange;
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            this.audioFocusState = AUDIO_FOCUSED;
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT ||
                focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
            boolean canDuck = focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK;
            this.audioFocusState = canDuck ? AUDIO_NO_FOCUS_CAN_DUCK :
                AUDIO_NO_FOCUS_NO_DUCK;
            if (playbackState == PlaybackStateCompat.STATE_PLAYING && !canDuck) {
                pendingResume = true;
            }
        }
        applyFocusVolume();
    }

    /**
     * Clears any pending resume. When focus is not held, any outstanding request is dropped and
     * true is returned. On refusal the state is kept and false is returned.
     */
    boolean abandonAudioFocus() {
        // Clearing this first means a paused or reset player is not restarted by a later focus
        // gain.
        pendingResume = false;
        if (audioFocusState == AUDIO_NO_FOCUS_NO_DUCK) {
            audioManager.abandonAudioFocus(this);
            return true;
        }
        int response = audioManager.abandonAudioFocus(this);
        if (response == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            // A ducked state is also reset to no focus once the abandon is granted.
            audioFocusState = AUDIO_NO_FOCUS_NO_DUCK;
            return true;
        }
        return false;
    }

    /**
     * Maps the failure to a status string for clients. An HTTP response code error gives
     * TEMPORARILY_UNAVAILABLE, and other HTTP errors keep DATA_SOURCE_ERROR. Falling behind a live
     * window gives SLOW_INTERNET_SPEED, a stuck HLS playlist gives PLAYLIST_STUCK, and any other
     * source or non-source error gives INTERNAL_ERROR.
     */
    @Override public void onPlayerError(ExoPlaybackException error) {
        String status = "DATA_SOURCE_ERROR";
        if (error.type == ExoPlaybackException.TYPE_SOURCE) {
            IOException cause = error.getSourceException();
            // Checked before HttpDataSourceException because InvalidResponseCodeException is its
            // subclass; in the other order this branch would never be reached.
            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                status = "TEMPORARILY_UNAVAILABLE";
            } else if (cause instanceof HttpDataSource.HttpDataSourceException) {
                // ignored
            } else if (cause instanceof WrappedIOException) {
                // Unwraps the inner IOException so the reported message describes the underlying
                // cause; the status stays DATA_SOURCE_ERROR.
                error = ExoPlaybackException.createForSource((IOException) cause.getCause());
            } else if (cause instanceof BehindLiveWindowException) {
                status = "SLOW_INTERNET_SPEED";
            } else if (cause instanceof HlsPlaylistTracker.PlaylistStuckException) {
                status = "PLAYLIST_STUCK";
            } else {
                status = "INTERNAL_ERROR";
            }
        } else {
            status = "INTERNAL_ERROR";
        }
        // The error state offers only PLAY_FROM_MEDIA_ID and carries the message under
        // EVENT_PLAYER_ERROR_MESSAGE; prepareMedia clears the error message and extras on the next
        // request.
        playbackState = PlaybackStateCompat.STATE_ERROR;
        Bundle extras = new Bundle();
        extras.putString("EVENT_PLAYER_ERROR_MESSAGE", Utils.message(error));
        service.session.updatePlaybackState(this, stateBuilder
                .setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed())
                .setActions(ACTION_PLAY_FROM_MEDIA_ID)
                .setBufferedPosition(player.getBufferedPosition())
                .setErrorMessage(PlaybackStateCompat.ERROR_CODE_APP_ERROR, status)
                .setExtras(extras)
                .build());
    }

    /**
     * Marks the service paused so later prepareMedia calls do not autostart, then pauses this
     * player and gives up focus.
     */
    @Override
    public void onPause() {
        service.paused = true;
        pausePlayback();
    }

    /**
     * Clears the paused flag and asks for focus unless audio is disabled. The player only plays
     * when focus is held or audio is disabled; if focus is refused, playWhenReady is set to false.
     */
    @Override public void onPlay() {
        service.paused = false;
        boolean audioDisabled = isAudioDisabledNow();
        if (!audioDisabled && requestAudioFocus()) {
            registerNoisyReceiver();
        }
        if (player != null) {
            boolean playWhenReady = audioFocusState == AUDIO_FOCUSED ||
                    audioDisabled;
            player.setPlayWhenReady(playWhenReady);
        }
    }

    /**
     * Only marks the service paused, so media prepared afterwards waits for an explicit play.
     */
    @Override public void onPrepareFromMediaId(String mediaId, Bundle extras) {
        service.paused = true;
    }

    /**
     * Translates player states into session states and action masks. Skip actions depend on the
     * service queue: with three items and queueIndex 1 both previous and next are offered, at
     * index 2 only previous, and with no queue neither.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackStatus) {
        List<MediaSessionCompat.QueueItem> queue = service.session.getController().getQueue();
        boolean hasPrevious = false;
        boolean hasNext = false;
        if (queue != null) {
            hasPrevious = service.queueIndex > 0;
            hasNext = service.queueIndex < queue.size() - 1;
        }
        switch (playbackStatus) {
            case Player.STATE_BUFFERING:
                playbackState = PlaybackStateCompat.STATE_BUFFERING;
                // While buffering, play, pause, seek, rewind and fast forward all stay available.
                long action = ACTION_PLAY_FROM_MEDIA_ID | ACTION_SEEK_TO | ACTION_FAST_FORWARD
                        | ACTION_REWIND | ACTION_PLAY | ACTION_PAUSE;
                if (hasPrevious) {
                    action |= ACTION_SKIP_TO_PREVIOUS;
                }
                if (hasNext) {
                    action |= ACTION_SKIP_TO_NEXT;
                }
                stateBuilder.setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed())
                        .setActions(action);
                stateBuilder.setBufferedPosition(player.getBufferedPosition());
                service.session.updatePlaybackState(this, stateBuilder.build());
                service.notifyStateChanged();
                break;
            case Player.STATE_ENDED:
                // Ended playback maps to STOPPED, drops play, pause and fast forward, and notifies
                // a queue change rather than a state change.
                playbackState = PlaybackStateCompat.STATE_STOPPED;
                action = ACTION_PLAY_FROM_MEDIA_ID | ACTION_SEEK_TO | ACTION_REWIND;
                if (hasPrevious) {
                    action |= ACTION_SKIP_TO_PREVIOUS;
                }
                if (hasNext) {
                    action |= ACTION_SKIP_TO_NEXT;
                }
                stateBuilder.setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed())
                        .setActions(action);
                stateBuilder.setBufferedPosition(player.getBufferedPosition());
                service.session.updatePlaybackState(this, stateBuilder.build());
                service.notifyQueueChanged();
                break;
            case Player.STATE_IDLE:
                // Idle offers only playing from a media id plus any skip actions.
                playbackState = PlaybackStateCompat.STATE_NONE;
                action = ACTION_PLAY_FROM_MEDIA_ID;
                if (hasPrevious) {
                    action |= ACTION_SKIP_TO_PREVIOUS;
                }
                if (hasNext) {
                    action |= ACTION_SKIP_TO_NEXT;
                }
                stateBuilder.setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed())
                        .setActions(action);
                stateBuilder.setBufferedPosition(player.getBufferedPosition());
                service.session.updatePlaybackState(this, stateBuilder.build());
                service.notifyQueueChanged();
                break;
            case Player.STATE_READY:
                // READY splits into PLAYING or PAUSED by playWhenReady and offers the opposite
                // toggle: PAUSE while playing, PLAY while paused.
                playbackState = playWhenReady ? PlaybackStateCompat.STATE_PLAYING : PlaybackStateCompat.STATE_PAUSED;
                action = ACTION_PLAY_FROM_MEDIA_ID | ACTION_PLAY_PAUSE | ACTION_SEEK_TO | ACTION_FAST_FORWARD
                        | ACTION_REWIND | (playWhenReady ?
                        PlaybackStateCompat.ACTION_PAUSE : PlaybackStateCompat.ACTION_PLAY);
                if (hasPrevious) {
                    action |= ACTION_SKIP_TO_PREVIOUS;
                }
                if (hasNext) {
                    action |= ACTION_SKIP_TO_NEXT;
                }
                stateBuilder.setState(playbackState, player.getCurrentPosition(), getPlaybackSpeed())
                        .setActions(action);
                stateBuilder.setBufferedPosition(player.getBufferedPosition());
                service.session.updatePlaybackState(this, stateBuilder.build());
                service.notifyStateChanged();
                break;
        }
    }

    /**
     * Unregisters the noisy receiver only when focus was given up; the player is paused either
     * way, and pendingResume is cleared inside abandonAudioFocus.
     */
    protected void pausePlayback() {
        if (abandonAudioFocus()) {
            unregisterNoisyReceiver();
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Seeks and publishes the new position immediately; without a player it does nothing.
     */
    @Override public void onSeekTo(long pos) {
        if (player != null) {
            player.seekTo(pos);
            updatePlaybackPosition();
        }
    }

    /**
     * Jumps back 5 seconds, clamped at 0: from 12000 ms it seeks to 7000, from 3000 ms to 0.
     */
    @Override public void onRewind() {
        if (player != null) {
            long position = player.getCurrentPosition() - 5000;
            onSeekTo(position <= 0 ? 0 : position);
        }
    }

    /**
     * Jumps forward 5 seconds only when that stays before the end: at 58000 of 60000 ms the target
     * 63000 is skipped. An unknown duration, C.TIME_UNSET, is negative, so no seek happens then.
     */
    @Override public void onFastForward() {
        if (player != null) {
            long position = player.getCurrentPosition() + 5000;
            if (position < player.getDuration()) {
                onSeekTo(position);
            }
        }
    }

    /**
     * KEY_IDENTITY is handled even when the session is inactive; every other action requires an
     * active session.
     */
    @Override public void onCustomAction(String action, Bundle extras) {
        switch (action) {
            case "KEY_IDENTITY":
                // Sets the class loader so the Identity parcelable can be read from the bundle.
                extras.setClassLoader(Identity.class.getClassLoader());
                service.identity = extras.getParcelable("KEY_IDENTITY");
                // Clears any pending service before refreshing with the new identity.
                service.pendingService = null;
                service.refreshIdentity();
                break;
        }
        if (!service.session.isActive()) {
            return;
        }
        switch (action) {
            // Runs once per postroll cycle: postroll becomes true here and only
            // ACTION_HAS_POSTROLL sets it back to false, so repeated completions do not skip
            // content twice.
            case "ACTION_ALL_ADS_COMPLETED":
                if (service.postroll) {
                    return;
                }
                service.postroll = true;
                AbstractPlaybackCallback callback = service.players.get("ACTION_PLAY_CONTENT");
                callback.onSkipToNext();
                break;
            case "ACTION_ATTACH_SURFACE":
                // SURFACE_TAG picks which player in the service's map receives the surface, so one
                // callback can route a surface to another.
                Surface surface = extras.getParcelable("PLAYER_SURFACE");
                String tag = extras.getString("SURFACE_TAG");
                AbstractPlaybackCallback playbackCallback = service.players.get(tag);
                playbackCallback.attachSurface(surface);
                break;
            case "ACTION_DETACH_SURFACE":
                tag = extras.getString("SURFACE_TAG");
                playbackCallback = service.players.get(tag);
                playbackCallback.attachSurface(null);
                break;
            case "ACTION_HAS_POSTROLL":
                service.postroll = false;
                break;
            case "ACTION_PLAY_AD":
            // Makes the chosen callback receive all further session transport controls, then
            // passes it the extras.
            case "ACTION_PLAY_CONTENT":
                playbackCallback = service.players.get(action);
                service.session.setCallback(playbackCallback);
                playbackCallback.play(extras);
                break;
            case "ACTION_STOP_AD":
                // Stopping an ad releases its player fully through reset.
                playbackCallback = service.players.get("ACTION_PLAY_AD");
                playbackCallback.reset();
                break;
            case "ACTION_STOP_CONTENT":
                // Stopping content only pauses it, keeping the prepared player so it can resume.
                playbackCallback = service.players.get("ACTION_PLAY_CONTENT");
                playbackCallback.pausePlayback();
                break;
            case "DISABLE_AUDIO":
                boolean audioDisabled = extras.getBoolean("DISABLE_AUDIO");
                // Disabling audio is refused while the service runs in the foreground; audio is
                // forced on instead and a warning is logged.
                if (service.isForeground() && audioDisabled) {
                    setAudioDisabled(false);
                    Log.w("Privobex", "You should NOT disable audio while foreground flag is enabled!");
                } else {
                    setAudioDisabled(audioDisabled);
                }
                break;
            case "COMMAND_SET_PLAYBACK_SPEED":
                if (player != null) {
                    // getFloat returns 0 for a missing key, so a request without a speed is
                    // rejected by the check below; valid speeds keep pitch at 1.
                    float speed = extras.getFloat("KEY_CURRENT_PLAYBACK_SPEED");
                    if (speed <= 0) {
                        Log.w("Privobex", "Playback speed should be positive float");
                        break;
                    }
                    player.setPlaybackParameters(new PlaybackParameters(speed, 1));
                }
                break;
            case "SET_FORMAT_INDEX":
                // Returns without a player or without CURRENT_VIDEO_FORMAT_INDEX in the extras.
                if (player == null || !extras.containsKey("CURRENT_VIDEO_FORMAT_INDEX")) { return; }
                onSetFormatIndex(extras);
                break;
        }
    }

    /**
     * Passes the extras with this callback's current player and track selector to
     * Utils.setVideoFormatIndex.
     */
    private void onSetFormatIndex(Bundle extras) {
        Utils.setVideoFormatIndex(extras, player, trackSelector);
    }

    /**
     * Answers with result code 0. Inactive sessions and unknown commands get no reply at all, so
     * the ResultReceiver is not called in those cases.
     */
    @Override public void onCommand(String command, Bundle extras, ResultReceiver cb) {
        if (!service.session.isActive()) {
            return;
        }
        Bundle data;
        switch (command) {
            case "COMMAND_GET_VIDEO_FORMATS":
                // An empty bundle is returned while no player exists or tracks have not been
                // mapped yet.
                if (player == null || trackSelector.getCurrentMappedTrackInfo() == null) {
                    data = new Bundle();
                } else {
                    data = Utils.getVideoFormats(player, trackSelector);
                }
                break;
            case "COMMAND_GET_PLAYBACK_SPEED":
                data = new Bundle();
                data.putFloat("KEY_CURRENT_PLAYBACK_SPEED", getPlaybackSpeed());
                break;
            default:
                return;
        }
        cb.send(0, data);
    }

    /**
     * Copies the flag to the session so textOutput's isCaptioningEnabled check sees it and starts
     * or stops forwarding cues.
     */
    @Override public void onSetCaptioningEnabled(boolean enabled) {
        super.onSetCaptioningEnabled(enabled);
        service.session.setCaptioningEnabled(enabled);
    }
}
