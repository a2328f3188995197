// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream.cache;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.DataSpec;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 * This one reads through to its upstream source and keeps nothing in the cache.
 */
public final class CacheDataSource implements DataSource {
    private final SimpleCache cache;
    private final DataSource upstream;

    public CacheDataSource(SimpleCache cache, DataSource upstream, int flags) {
        this.cache = cache;
        this.upstream = upstream;
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return upstream.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        return upstream.read(buffer, offset, readLength);
    }

    @Nullable
    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
