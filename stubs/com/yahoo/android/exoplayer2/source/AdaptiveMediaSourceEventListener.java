package com.yahoo.android.exoplayer2.source;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/** The older name of {@link MediaSourceEventListener} for adaptive sources. */
public interface AdaptiveMediaSourceEventListener extends MediaSourceEventListener {
}
