// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.video;

import android.view.Surface;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.Format;
import com.yahoo.android.exoplayer2.decoder.DecoderCounters;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface VideoRendererEventListener {
    default void onVideoEnabled(DecoderCounters counters) {
    }

    default void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
    }

    default void onVideoInputFormatChanged(Format format) {
    }

    default void onDroppedFrames(int count, long elapsedMs) {
    }

    default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
    }

    default void onRenderedFirstFrame(@Nullable Surface surface) {
    }

    default void onVideoDisabled(DecoderCounters counters) {
    }
}
