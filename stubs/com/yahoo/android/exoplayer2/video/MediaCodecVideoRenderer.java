// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.video;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.yahoo.android.exoplayer2.util.MimeTypes;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * A video renderer with no decoder behind it: it takes its surface and frame-metadata messages and
 * renders nothing.
 */
public class MediaCodecVideoRenderer extends MediaCodecRenderer {
    protected final Context context;
    @Nullable private final Handler eventHandler;
    @Nullable private final VideoRendererEventListener eventListener;
    @Nullable private Surface surface;
    @Nullable private VideoFrameMetadataListener frameMetadataListener;

    public MediaCodecVideoRenderer(Context context, MediaCodecSelector mediaCodecSelector, long allowedJoiningTimeMs,
                                   @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, @Nullable Handler eventHandler,
                                   @Nullable VideoRendererEventListener eventListener, int maxDroppedFramesToNotify) {
        super(C.TRACK_TYPE_VIDEO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
        this.context = context.getApplicationContext();
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    @Override
    public int supportsFormat(Format format) {
        String mimeType = format.sampleMimeType;
        if (mimeType == null || !mimeType.startsWith("video/")) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        return supportsFormatDrm(drmSessionManager, format.drmInitData) ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_DRM;
    }

    @Override
    public boolean isReady() {
        return surface != null;
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException {
    }

    @Override
    public void handleMessage(int messageType, @Nullable Object message) throws ExoPlaybackException {
        if (messageType == C.MSG_SET_SURFACE) {
            surface = (Surface) message;
        } else if (messageType == C.MSG_SET_VIDEO_FRAME_METADATA_LISTENER) {
            frameMetadataListener = (VideoFrameMetadataListener) message;
        }
    }

    /**
     * Whether the codec must be released rather than given a new output surface on this device.
     */
    protected boolean codecNeedsSetOutputSurfaceWorkaround(String name) {
        return false;
    }
}
