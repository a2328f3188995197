// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface DataSource {

    interface Factory {
        DataSource createDataSource();
    }

    void addTransferListener(TransferListener transferListener);

    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    @Nullable
    Uri getUri();

    default Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    void close() throws IOException;
}
