// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.decoder.DecoderInputBuffer;
import com.yahoo.android.exoplayer2.drm.DrmInitData;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.source.SampleStream;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public abstract class BaseRenderer implements Renderer, RendererCapabilities {
    private final int trackType;
    private int index;
    private int state;
    @Nullable private SampleStream stream;
    private long streamOffsetUs;

    public BaseRenderer(int trackType) {
        this.trackType = trackType;
    }

    @Override
    public final int getTrackType() {
        return trackType;
    }

    @Override
    public final RendererCapabilities getCapabilities() {
        return this;
    }

    @Override
    public final void setIndex(int index) {
        this.index = index;
    }

    protected final int getIndex() {
        return index;
    }

    @Override
    public final int getState() {
        return state;
    }

    @Override
    public final void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream,
                             long positionUs, boolean joining, long offsetUs) throws ExoPlaybackException {
        // Enabling is accepted from any state, and the configuration is ignored; ExoPlayer instead
        // asserts that the renderer is disabled and keeps the configuration for
        // getConfiguration().
        state = STATE_ENABLED;
        onEnabled(joining);
        this.stream = stream;
        streamOffsetUs = offsetUs;
        onStreamChanged(formats, offsetUs);
        onPositionReset(positionUs, joining);
    }

    @Override
    public final void start() throws ExoPlaybackException {
        state = STATE_STARTED;
        onStarted();
    }

    @Override
    public final void resetPosition(long positionUs) throws ExoPlaybackException {
        onPositionReset(positionUs, false);
    }

    @Override
    public final void stop() throws ExoPlaybackException {
        state = STATE_ENABLED;
        onStopped();
    }

    @Override
    public final void disable() {
        state = STATE_DISABLED;
        stream = null;
        onDisabled();
    }

    @Override
    public int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException {
        return ADAPTIVE_NOT_SUPPORTED;
    }

    @Override
    public void handleMessage(int messageType, @Nullable Object payload) throws ExoPlaybackException {
    }

    protected void onEnabled(boolean joining) throws ExoPlaybackException {
    }

    protected void onStreamChanged(Format[] formats, long offsetUs) throws ExoPlaybackException {
    }

    protected void onPositionReset(long positionUs, boolean joining) throws ExoPlaybackException {
    }

    protected void onStarted() throws ExoPlaybackException {
    }

    protected void onStopped() throws ExoPlaybackException {
    }

    protected void onDisabled() {
    }

    /**
     * Reads from the enabled stream; nothing is read without one.
     */
    protected final int readSource(FormatHolder formatHolder, DecoderInputBuffer buffer, boolean formatRequired) {
        if (stream == null) {
            return C.RESULT_NOTHING_READ;
        }
        int result = stream.readData(formatHolder, buffer, formatRequired);
        // An end-of-stream buffer counts as read here even when the stream is not final, and a
        // format read keeps its subsample offset; ExoPlayer reports nothing read for a non-final
        // end, and shifts the format's subsample offset by the stream offset.
        if (result == C.RESULT_BUFFER_READ && !buffer.isEndOfStream()) {
            buffer.timeUs += streamOffsetUs;
        }
        return result;
    }

    protected static boolean supportsFormatDrm(@Nullable DrmSessionManager<?> drmSessionManager,
                                               @Nullable DrmInitData drmInitData) {
        return drmInitData == null || (drmSessionManager != null && drmSessionManager.canAcquireSession(drmInitData));
    }
}
