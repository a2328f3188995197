package com.yahoo.android.exoplayer2;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class RendererConfiguration {
    public static final RendererConfiguration DEFAULT = new RendererConfiguration(0);

    public final int tunnelingAudioSessionId;

    public RendererConfiguration(int tunnelingAudioSessionId) {
        this.tunnelingAudioSessionId = tunnelingAudioSessionId;
    }
}
