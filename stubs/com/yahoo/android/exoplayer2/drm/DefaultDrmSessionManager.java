// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.drm;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public class DefaultDrmSessionManager<T extends ExoMediaCrypto> implements DrmSessionManager<T> {
    private final UUID uuid;
    private final ExoMediaDrm<T> mediaDrm;
    private final MediaDrmCallback callback;
    @Nullable private final Handler eventHandler;
    @Nullable private final DefaultDrmSessionEventListener eventListener;
    private final boolean multiSession;
    private final List<DrmSession<T>> sessions = new ArrayList<>();

    public DefaultDrmSessionManager(UUID uuid, ExoMediaDrm<T> mediaDrm, MediaDrmCallback callback,
                                    @Nullable HashMap<String, String> optionalKeyRequestParameters,
                                    @Nullable Handler eventHandler, @Nullable DefaultDrmSessionEventListener eventListener,
                                    boolean multiSession, int initialDrmRequestRetryCount, boolean playClearSamplesWithoutKeys) {
        this.uuid = uuid;
        this.mediaDrm = mediaDrm;
        this.callback = callback;
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
        this.multiSession = multiSession;
    }

    @Override
    public boolean canAcquireSession(DrmInitData drmInitData) {
        return drmInitData != null;
    }

    /**
     * No license service is here: the session is opened and reported, and its keys never load.
     */
    @Override
    public DrmSession<T> acquireSession(Looper playbackLooper, DrmInitData drmInitData) {
        if (!multiSession && !sessions.isEmpty()) {
            return sessions.get(0);
        }
        DrmSession<T> session = new DrmSession<T>() {
        };
        sessions.add(session);
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(eventListener::onDrmSessionAcquired);
        }
        return session;
    }

    @Override
    public void releaseSession(DrmSession<T> drmSession) {
        if (sessions.remove(drmSession) && eventHandler != null && eventListener != null) {
            eventHandler.post(eventListener::onDrmSessionReleased);
        }
    }

    @Override
    public void releaseAllSessions() {
        for (DrmSession<T> session : new ArrayList<>(sessions)) {
            releaseSession(session);
        }
        mediaDrm.release();
    }
}
