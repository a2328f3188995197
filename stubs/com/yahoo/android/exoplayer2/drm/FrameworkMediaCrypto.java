// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.drm;

import java.util.UUID;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class FrameworkMediaCrypto implements ExoMediaCrypto {
    public final UUID uuid;
    public final byte[] sessionId;

    public FrameworkMediaCrypto(UUID uuid, byte[] sessionId) {
        this.uuid = uuid;
        this.sessionId = sessionId;
    }
}
