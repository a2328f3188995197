package com.yahoo.android.exoplayer2.upstream;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public interface HttpDataSource extends DataSource {

    interface Factory extends DataSource.Factory {
        @Override
        HttpDataSource createDataSource();
    }
}
