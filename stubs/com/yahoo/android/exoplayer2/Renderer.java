// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2;

import com.yahoo.android.exoplayer2.source.SampleStream;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface Renderer extends PlayerMessage.Target {
    int STATE_DISABLED = 0;
    int STATE_ENABLED = 1;
    int STATE_STARTED = 2;

    int getTrackType();

    RendererCapabilities getCapabilities();

    void setIndex(int index);

    int getState();

    void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs,
                boolean joining, long offsetUs) throws ExoPlaybackException;

    void start() throws ExoPlaybackException;

    void resetPosition(long positionUs) throws ExoPlaybackException;

    void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

    boolean isReady();

    boolean isEnded();

    void stop() throws ExoPlaybackException;

    void disable();
}
