/*
 * Supplies the engine with renderers in a fixed order: the VDMSMediaCodecVideoRenderer built with
 * the player config, a MediaCodecAudioRenderer, and then whatever buildTextRenderers appends,
 * which by default is one TextRenderer. Both codec renderers get the same DRM session manager on
 * each call. That is the constructor's manager when it is non-null, otherwise the one the engine
 * passes in. Render events go out on the engine's event handler, and the text renderers run on
 * that handler's looper.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.PlayerConfig;
import com.yahoo.android.exoplayer2.Renderer;
import com.yahoo.android.exoplayer2.RenderersFactory;
import com.yahoo.android.exoplayer2.audio.AudioRendererEventListener;
import com.yahoo.android.exoplayer2.audio.MediaCodecAudioRenderer;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.yahoo.android.exoplayer2.metadata.MetadataOutput;
import com.yahoo.android.exoplayer2.text.TextOutput;
import com.yahoo.android.exoplayer2.video.VideoRendererEventListener;

import java.util.ArrayList;

/**
 * The player's renderers: the video renderer with the player's surface workarounds, the audio renderer, then the text
 * renderers (which subclasses may replace).
 */
public class VDMSDefaultRenderersFactory implements RenderersFactory {

    /** How long the video renderer may keep joining frames after a seek or a switch, in ms. */
    private static final long ALLOWED_VIDEO_JOINING_TIME_MS = 5000;
    /** How many dropped frames the video renderer counts before it reports them. */
    private static final int MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY = 50;

    private final Context context;
    /**
     * When set, this overrides the manager passed to createRenderers. Null defers to the engine's
     * manager.
     */
    @Nullable
    private final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    /**
     * Here it is only handed on to buildTextRenderers.
     */
    private final int extensionRendererMode;
    private final PlayerConfig playerConfig;

    public VDMSDefaultRenderersFactory(Context context,
                                       @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                       int extensionRendererMode,
                                       PlayerConfig playerConfig) {
        this.context = context;
        this.drmSessionManager = drmSessionManager;
        this.extensionRendererMode = extensionRendererMode;
        this.playerConfig = playerConfig;
    }

    /**
     * The order in which renderers are added becomes their order in the returned array: video at
     * index 0, audio at 1, text from 2 on.
     */
    @Override
    public Renderer[] createRenderers(Handler eventHandler, VideoRendererEventListener videoRendererEventListener,
                                      AudioRendererEventListener audioRendererEventListener, TextOutput textRendererOutput,
                                      MetadataOutput metadataRendererOutput,
                                      @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager) {
        ArrayList<Renderer> renderers = new ArrayList<>();
        // A non-null constructor manager takes precedence over the per-call one. With both null,
        // the renderer gets no DRM session manager.
        renderers.add(new VDMSMediaCodecVideoRenderer(context, MediaCodecSelector.DEFAULT, ALLOWED_VIDEO_JOINING_TIME_MS,
                this.drmSessionManager != null ? this.drmSessionManager : drmSessionManager, false,
                eventHandler, videoRendererEventListener, MAX_DROPPED_VIDEO_FRAME_COUNT_TO_NOTIFY, false, playerConfig));
        renderers.add(new MediaCodecAudioRenderer(MediaCodecSelector.DEFAULT,
                this.drmSessionManager != null ? this.drmSessionManager : drmSessionManager, false,
                eventHandler, audioRendererEventListener));
        // Text renderers are built on the event handler's looper. An override must add them to the
        // given list, because only that list becomes the result.
        buildTextRenderers(context, textRendererOutput, eventHandler.getLooper(), extensionRendererMode, renderers);
        // Passing a zero-length array lets toArray allocate one of exactly the list's size.
        return renderers.toArray(new Renderer[0]);
    }

    /**
     * This hook lets subclasses add, replace or leave out text renderers. Anything they append to
     * out lands after the video and audio renderers.
     */
    protected void buildTextRenderers(Context context, TextOutput output, Looper looper,
                                      int extensionRendererMode, ArrayList<Renderer> out) {
        out.add(new TextRenderer(output, looper));
    }
}
