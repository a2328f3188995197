package com.yahoo.android.exoplayer2;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface RendererCapabilities {
    int FORMAT_HANDLED = 4;
    int FORMAT_EXCEEDS_CAPABILITIES = 3;
    int FORMAT_UNSUPPORTED_DRM = 2;
    int FORMAT_UNSUPPORTED_SUBTYPE = 1;
    int FORMAT_UNSUPPORTED_TYPE = 0;
    int ADAPTIVE_NOT_SUPPORTED = 0;

    int getTrackType();

    int supportsFormat(Format format) throws ExoPlaybackException;

    int supportsMixedMimeTypeAdaptation() throws ExoPlaybackException;
}
