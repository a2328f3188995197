/*
 * Decides on each open() whether reads come from a caching source built by VideoCacheManager or
 * straight from the upstream source. read, close and getUri then go to whichever source was
 * chosen. Only a URI that has a vid query parameter, a last path segment ending in .mp4, and a vid
 * the cache manager is managing gets the caching source. Every other case, including a null result
 * from the cache manager, uses upstream. Transfer listeners are added to upstream at once and also
 * stored, so each caching source created later receives them too.
 */
package com.dratemex.mobile.client.android.player;

import android.net.Uri;
import android.util.Log;

import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.DataSpec;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Data source for playing preCached video content. If there is a prefetched
 * content for the given vdms.vid in the dataSpec#uri available in the cache
 * provided by {@link VideoCacheManager#isManaging(String)}, then returns
 * cached content set for playback.
 */
public class PreCachedDataSource implements DataSource {
    private static final String TAG = "PreCachedDataSource";
    private final VideoCacheManager cacheManager;
    private final DataSource upstreamSource;
    /**
     * Every listener ever added is kept here and replayed onto each caching source that open()
     * creates.
     */
    private final List<TransferListener> transferListeners = new ArrayList<>();


    /**
     * This is the source picked by the latest open(). It stays null until open() runs, so read,
     * close and getUri require an open() first.
     */
    private DataSource currentSource;

    /**
     * Constructs the object ready to provide PreCached content from Cache, falls back to
     * upstream Data source.
     * @param upstreamSource Upstream DataSource to read the content from.
     * @param videoCacheManager Cache where content is cached.
     */
    public PreCachedDataSource(DataSource upstreamSource, VideoCacheManager videoCacheManager) {
        this.cacheManager = videoCacheManager;
        this.upstreamSource = upstreamSource;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        // A listener is passed to the upstream source and kept for caching sources created on open.
        upstreamSource.addTransferListener(transferListener);
        transferListeners.add(transferListener);
        // An already-open caching source gets the new listener as well. Upstream was given it
        // above, so it is not added to upstream twice.
        if (currentSource != null && currentSource != upstreamSource) {
            currentSource.addTransferListener(transferListener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        if (dataSpec != null && dataSpec.uri != null) {
            Log.v(TAG, "Open " + dataSpec.uri.toString());
            // For example, a URI ending in clip.mp4?vid=abc yields abc. A URI without a vid
            // parameter reads from upstream.
            String uuid = dataSpec.uri.getQueryParameter("vid");
            if (uuid == null) {
                Log.v(TAG, "--> Open unknown uuid from upstream '" + dataSpec.toString() + "'");
                currentSource = upstreamSource;
            } else { // uuid != from null
                // Only paths whose last segment ends in .mp4 are considered for caching. Any other
                // file name reads from upstream.
                if (dataSpec.uri.getLastPathSegment() != null && dataSpec.uri.getLastPathSegment().endsWith(".mp4")) {
                    if (cacheManager != null && cacheManager.isManaging(uuid)) {
                        Log.v(TAG, "--> Open and caching uuid '" + uuid + "' from upstream '" + dataSpec.toString() + "'");
                        // A new caching source is requested on every open of a managed vid. A null
                        // result falls back to upstream.
                        final DataSource dataSource = cacheManager.createCachingDataSource(uuid, upstreamSource);
                        if (dataSource == null) {
                            Log.v(TAG, "--> Failed to get the dataSource from the VideoCacheManager, fallback to the upstream dataSource for uuid '" + uuid + "' dataspec '" + dataSpec.toString() + "'");
                            currentSource = upstreamSource;
                        } else {
                            currentSource = dataSource;
                            // Listeners added before this open are replayed here, because this
                            // source did not exist when addTransferListener ran.
                            for (TransferListener listener : transferListeners) {
                                dataSource.addTransferListener(listener);
                            }
                            // A null or empty key is replaced with the vid. For example, a null
                            // key with vid abc gives the key abc, so DataSpec.key, which serves as
                            // the cache key, names the content by its vid.
                            String dataKey = dataSpec.key;
                            if (dataKey == null || dataKey.isEmpty()) {
                                dataKey = uuid;
                            }
                            // A new DataSpec is built because DataSpec fields are final. Every
                            // field except the key is copied unchanged.
                            dataSpec = new DataSpec(dataSpec.uri,
                                    dataSpec.postBody,
                                    dataSpec.absoluteStreamPosition,
                                    dataSpec.position,
                                    dataSpec.length,
                                    dataKey,
                                    dataSpec.flags);
                        }
                    } else {
                        Log.v(TAG, "--> Open un-managed uuid '" + uuid + "' from upstream '" + dataSpec.toString() + "'");
                        currentSource = upstreamSource;
                    }
                } else {
                    Log.v(TAG, "--> Open an unsupported video format file from upstream '" + dataSpec.toString() + "'");
                    currentSource = upstreamSource;
                }
            }
        } else {
            Log.v(TAG, "Open null (or without URI) dataspec from upstream '");
            currentSource = upstreamSource;
        }

        // The rewritten dataSpec is passed on only on the caching path; every other path passes
        // the original. A null dataSpec reaches upstream's open as null.
        return currentSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return currentSource.read(buffer, offset, readLength);
    }

    @Override
    public void close() throws IOException {
        currentSource.close();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        // This always returns an empty map, whichever source is current.
        return Collections.emptyMap();
    }

    @Override
    public Uri getUri() {
        return currentSource.getUri();
    }
}
