// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.upstream;

import androidx.annotation.Nullable;
import okhttp3.CacheControl;
import okhttp3.Call;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
public final class YOkHttpDataSourceFactory implements HttpDataSource.Factory {
    private final Call.Factory callFactory;
    private final String userAgent;
    @Nullable private final TransferListener listener;
    @Nullable private final CacheControl cacheControl;

    public YOkHttpDataSourceFactory(Call.Factory callFactory, String userAgent, @Nullable TransferListener listener,
                                    @Nullable CacheControl cacheControl) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
        this.listener = listener;
        this.cacheControl = cacheControl;
    }

    @Override
    public YOkHttpDataSource createDataSource() {
        YOkHttpDataSource dataSource = new YOkHttpDataSource(callFactory, userAgent, cacheControl);
        if (listener != null) {
            dataSource.addTransferListener(listener);
        }
        return dataSource;
    }
}
