package com.yahoo.android.exoplayer2.upstream.cache;

import java.io.File;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class SimpleCache {
    private final File cacheDir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File cacheDir, LeastRecentlyUsedCacheEvictor evictor) {
        this.cacheDir = cacheDir;
        this.evictor = evictor;
    }

    public File getCacheDir() {
        return cacheDir;
    }
}
