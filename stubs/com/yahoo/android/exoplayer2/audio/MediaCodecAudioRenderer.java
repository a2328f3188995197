// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.audio;

import android.os.Handler;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.yahoo.android.exoplayer2.mediacodec.MediaCodecSelector;

/**
 * An audio renderer with no decoder or audio track behind it: it takes audio formats and plays
 * nothing.
 */
public class MediaCodecAudioRenderer extends MediaCodecRenderer {
    public MediaCodecAudioRenderer(MediaCodecSelector mediaCodecSelector,
                                   @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                                   boolean playClearSamplesWithoutKeys, @Nullable Handler eventHandler,
                                   @Nullable AudioRendererEventListener eventListener) {
        super(C.TRACK_TYPE_AUDIO, mediaCodecSelector, drmSessionManager, playClearSamplesWithoutKeys);
    }

    @Override
    public int supportsFormat(Format format) {
        String mimeType = format.sampleMimeType;
        if (mimeType == null || !mimeType.startsWith("audio/")) {
            return FORMAT_UNSUPPORTED_TYPE;
        }
        return supportsFormatDrm(drmSessionManager, format.drmInitData) ? FORMAT_HANDLED : FORMAT_UNSUPPORTED_DRM;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public boolean isEnded() {
        return false;
    }

    @Override
    public void render(long positionUs, long elapsedRealtimeUs) {
    }
}
