// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.mediacodec;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.BaseRenderer;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class MediaCodecRenderer extends BaseRenderer {

    /** A decoder could not be found or set up for a format. */
    public static class DecoderInitializationException extends Exception {
        @Nullable public final String mimeType;
        public final boolean secureDecoderRequired;
        @Nullable public final String decoderName;

        public DecoderInitializationException(@Nullable String mimeType, Throwable cause,
                                              boolean secureDecoderRequired, @Nullable String decoderName) {
            super("Decoder init failed: " + decoderName + ", " + mimeType, cause);
            this.mimeType = mimeType;
            this.secureDecoderRequired = secureDecoderRequired;
            this.decoderName = decoderName;
        }
    }
    protected final MediaCodecSelector mediaCodecSelector;
    @Nullable protected final DrmSessionManager<FrameworkMediaCrypto> drmSessionManager;
    protected final boolean playClearSamplesWithoutKeys;

    public MediaCodecRenderer(int trackType, MediaCodecSelector mediaCodecSelector,
                              @Nullable DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
                              boolean playClearSamplesWithoutKeys) {
        super(trackType);
        this.mediaCodecSelector = mediaCodecSelector;
        this.drmSessionManager = drmSessionManager;
        this.playClearSamplesWithoutKeys = playClearSamplesWithoutKeys;
    }

    /** A decoded buffer at this presentation time was processed. */
    protected void onProcessedOutputBuffer(long presentationTimeUs) {
    }
}
