// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.drm;

import android.os.Looper;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface DrmSessionManager<T extends ExoMediaCrypto> {
    boolean canAcquireSession(DrmInitData drmInitData);

    DrmSession<T> acquireSession(Looper playbackLooper, DrmInitData drmInitData);

    void releaseSession(DrmSession<T> drmSession);

    /** The fork's addition: releases every session the manager holds. */
    void releaseAllSessions();
}
