/*
 * For each requested data source, creates a new upstream source from the wrapped factory and wraps
 * it in a PreCachedDataSource. Every source created this way shares the one VideoCacheManager. The
 * Context argument is not stored.
 */
package com.dratemex.mobile.client.android.player;

import android.content.Context;

import com.yahoo.android.exoplayer2.upstream.DataSource;

public class PreCachedDataSourceFactory implements DataSource.Factory {
    private final DataSource.Factory upstreamFactory;
    private final VideoCacheManager cacheManager;

    public PreCachedDataSourceFactory(Context context, DataSource.Factory upstreamFactory, VideoCacheManager videoCacheManager) {
        this.upstreamFactory = upstreamFactory;
        this.cacheManager = videoCacheManager;
    }

    @Override
    public DataSource createDataSource() {
        final DataSource upstreamSource = upstreamFactory.createDataSource();


        return new PreCachedDataSource(upstreamSource, cacheManager);
    }
}
