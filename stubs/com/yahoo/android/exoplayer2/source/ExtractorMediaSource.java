package com.yahoo.android.exoplayer2.source;

import java.io.IOException;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class ExtractorMediaSource {

    /** The older listener of a progressive source's load errors. */
    public interface EventListener {
        void onLoadError(IOException error);
    }

    private ExtractorMediaSource() {
    }
}
