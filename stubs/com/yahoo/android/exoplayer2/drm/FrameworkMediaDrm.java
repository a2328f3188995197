// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.drm;

import android.media.MediaDrm;
import java.util.UUID;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class FrameworkMediaDrm implements ExoMediaDrm<FrameworkMediaCrypto> {
    private final MediaDrm mediaDrm;

    private FrameworkMediaDrm(MediaDrm mediaDrm) {
        this.mediaDrm = mediaDrm;
    }

    /**
     * Opens the platform's MediaDrm for the scheme.
     */
    public static FrameworkMediaDrm newInstance(UUID uuid) throws UnsupportedDrmException {
        try {
            return new FrameworkMediaDrm(new MediaDrm(uuid));
        } catch (Exception e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
    }

    @Override
    public void release() {
        mediaDrm.close();
    }
}
