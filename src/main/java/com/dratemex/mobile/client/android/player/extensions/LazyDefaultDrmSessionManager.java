/*
 * Defers creating a DefaultDrmSessionManager until a session is first needed: canAcquireSession or
 * acquireSession builds it from the stored constructor arguments, and later calls reuse it. If the
 * build fails with UnsupportedDrmException, the error is logged, the field stays null and the next
 * call tries again; canAcquireSession then returns false and acquireSession throws
 * IllegalStateException. The release methods forward only once the inner manager exists. Key
 * requests go to licenseUrl with any extra request properties added.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.player.SimpleVDMSPlayer;
import com.yahoo.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.yahoo.android.exoplayer2.drm.DrmInitData;
import com.yahoo.android.exoplayer2.drm.DrmSession;
import com.yahoo.android.exoplayer2.drm.DrmSessionManager;
import com.yahoo.android.exoplayer2.drm.ExoMediaCrypto;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.yahoo.android.exoplayer2.drm.FrameworkMediaDrm;
import com.yahoo.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.yahoo.android.exoplayer2.drm.UnsupportedDrmException;
import com.yahoo.android.exoplayer2.upstream.HttpDataSource;

import java.util.Map;
import java.util.UUID;

public class LazyDefaultDrmSessionManager<T extends ExoMediaCrypto> implements DrmSessionManager<T> {

    private static final String TAG = LazyDefaultDrmSessionManager.class.getSimpleName();

    private final UUID uuid;
    private final Handler handler;
    private final SimpleVDMSPlayer player;
    private final boolean multiSession;
    private final int initialRetryCount;
    private final boolean playClearWithoutKey;
    private final String licenseUrl;
    private final HttpDataSource.Factory httpDataSourceFactory;
    private final Map<String, String> keyRequestProperties;

    /**
     * Stays null until a build succeeds; a failed build leaves it null so the next acquire or
     * can-acquire call retries.
     */
    private DefaultDrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;

    public LazyDefaultDrmSessionManager(UUID uuid, Handler handler, SimpleVDMSPlayer player, boolean multiSession,
                                        int initialRetryCount, boolean playClearWithoutKey, String licenseUrl,
                                        HttpDataSource.Factory httpDataSourceFactory, Map<String, String> keyRequestProperties) {
        this.uuid = uuid;
        this.handler = handler;
        this.player = player;
        this.multiSession = multiSession;
        this.initialRetryCount = initialRetryCount;
        this.playClearWithoutKey = playClearWithoutKey;
        this.licenseUrl = licenseUrl;
        this.httpDataSourceFactory = httpDataSourceFactory;
        this.keyRequestProperties = keyRequestProperties;
    }

    @NonNull
    private HttpMediaDrmCallback createMediaDrmCallback() {
        // Each build creates a new callback from licenseUrl and the data source factory.
        HttpMediaDrmCallback mediaDrmCallback = new HttpMediaDrmCallback(licenseUrl, httpDataSourceFactory);
        // A null properties map is allowed and means no extra properties are set on key requests.
        if (keyRequestProperties != null) {
            for (Map.Entry<String, String> property : keyRequestProperties.entrySet()) {
                mediaDrmCallback.setKeyRequestProperty(property.getKey(), property.getValue());
            }
        }
        return mediaDrmCallback;
    }

    private void createDrmSessionManager() {
        try {
            // FrameworkMediaDrm.newInstance throws UnsupportedDrmException when the device cannot
            // provide the DRM scheme for uuid, and then nothing is assigned.
            drmSessionManager = new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), createMediaDrmCallback(), null,
                    handler, player, multiSession, initialRetryCount, playClearWithoutKey);
        } catch (UnsupportedDrmException e) {
            // The exception is logged rather than rethrown; each caller then decides from the null
            // field how to fail.
            Log.e(TAG, "Unable to initialize drm manager", e);
        }
    }

    @Override
    public DrmSession acquireSession(Looper playbackLooper, DrmInitData initData) {
        // The first call of either acquire method triggers creation, so construction costs nothing
        // when no protected content is played.
        if (drmSessionManager == null) {
            createDrmSessionManager();
        }
        // A second null check catches a failed build, since no session can be returned without a
        // manager.
        if (drmSessionManager == null) {
            throw new IllegalStateException("Unable to initialize drm manager");
        }
        return drmSessionManager.acquireSession(playbackLooper, initData);
    }

    @Override
    public boolean canAcquireSession(DrmInitData initData) {
        if (drmSessionManager == null) {
            createDrmSessionManager();
        }

        // Returning false lets the player report that the content cannot be played instead of
        // throwing here.
        if (drmSessionManager == null) {
            return false;
        }
        return drmSessionManager.canAcquireSession(initData);
    }

    @Override
    public void releaseAllSessions() {
        // Before the manager exists no session can have been acquired, so there is nothing to
        // release.
        if (drmSessionManager != null) {
            drmSessionManager.releaseAllSessions();
        }
    }

    @Override
    public void releaseSession(DrmSession drmSession) {
        // Same guard as releaseAllSessions: without a manager the session cannot have come from
        // this object.
        if (drmSessionManager != null) {
            drmSessionManager.releaseSession(drmSession);
        }
    }
}
