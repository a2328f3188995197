/*
 * Cache configuration that wraps player data sources in a disk cache with least-recently-used
 * eviction by size. It can be exported as a '#'-separated string and rebuilt by its Factory. All
 * instances share one static SimpleCache, created on first use.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.cache.CacheDataSource;
import com.yahoo.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.yahoo.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

public class DefaultCacheConfiguration extends VideoCacheManager.CacheConfiguration {
    /**
     * Shared by every instance. Only the instance that first calls getCache sets the directory and
     * byte limit; settings on later instances do not change the existing cache.
     */
    private static SimpleCache sharedCache;
    private final File cacheDirectory;
    private final int maxCacheBytes;
    private final int maxCacheFiles;

    public static class Factory extends VideoCacheManager.CacheConfiguration.Factory<DefaultCacheConfiguration> {
        @Override
        @NonNull
        public String getCacheConfigurationType() {
            return "DefaultCacheConfiguration";
        }

        @Override
        @Nullable
        public DefaultCacheConfiguration newInstance(@NonNull String rawCacheConfig) {
            if (TextUtils.isEmpty(rawCacheConfig)) {
                return null;
            }
            // Expects type#directory#maxBytes#maxFiles, for example
            // DefaultCacheConfiguration#cache/video#1048576#100. Another type yields null, while
            // missing fields or non-numeric sizes throw.
            String[] cacheConfig = rawCacheConfig.split("#");
            if (!cacheConfig[0].equals(getCacheConfigurationType())) {
                return null;
            }
            return new DefaultCacheConfiguration(new File(cacheConfig[1]), Integer.parseInt(cacheConfig[2]), Integer.parseInt(cacheConfig[3]));
        }
    }

    public DefaultCacheConfiguration(File cacheDirectory, int maxCacheBytes, int maxCacheFiles) {
        this.cacheDirectory = cacheDirectory;
        this.maxCacheBytes = maxCacheBytes;
        this.maxCacheFiles = maxCacheFiles;
    }

    @NonNull
    @VisibleForTesting
    SimpleCache getCache() {
        // Locking on the class makes concurrent first calls create only one cache.
        synchronized (DefaultCacheConfiguration.class) {
            if (sharedCache == null) {
                LeastRecentlyUsedCacheEvictor cacheEvictor = new LeastRecentlyUsedCacheEvictor(this.maxCacheBytes);
                sharedCache = new SimpleCache(this.cacheDirectory, cacheEvictor);
            }
            return sharedCache;
        }
    }

    @Override
    public void attach(Context context, VideoCacheManager player) {
    }

    @Override
    @NonNull
    public DataSource createCachingDataSource(String videoUri, DataSource upstreamDataSource) {
        // Every data source made here reads and writes through the same shared cache.
        return new CacheDataSource(getCache(), upstreamDataSource, 0);
    }

    @Override
    @NonNull
    public String exportAsString() {
        // Produces exactly the layout Factory.newInstance splits on '#', so the two must change
        // together.
        return getCacheConfigurationType() + "#" + this.cacheDirectory.getPath() + "#" + this.maxCacheBytes + "#" + this.maxCacheFiles;
    }

    @Override
    @NonNull
    public String getCacheConfigurationType() {
        return "DefaultCacheConfiguration";
    }
}
