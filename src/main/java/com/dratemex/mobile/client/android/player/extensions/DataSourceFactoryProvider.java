package com.dratemex.mobile.client.android.player.extensions;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.player.PreCachedDataSourceFactory;
import com.dratemex.mobile.client.android.player.VideoCacheManager;
import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.TransferListener;
import com.yahoo.android.exoplayer2.upstream.YDataSourceListener;
import com.yahoo.android.exoplayer2.upstream.YOkHttpDataSourceFactory;
import com.yahoo.mobile.client.android.lightraysdk.LightrayParams;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Makes the data source factories of the player's media sources: every request goes through the
 * player's OkHttp client and reports its load time to the data source listener; progressive media
 * goes through the video cache when one is set.
 */
public class DataSourceFactoryProvider {

    private final OkHttpClient okHttpClient;
    private final Context context;
    private final TransferListener transferListener;
    private final YDataSourceListener dataSourceListener;
    @Nullable
    private final VideoCacheManager videoCacheManager;
    private final int mp4CacheSize;
    private final String userAgent;
    @Nullable
    private final LightrayParams lightrayParams;

    public DataSourceFactoryProvider(OkHttpClient okHttpClient, Context context, TransferListener transferListener,
                                     YDataSourceListener dataSourceListener, @Nullable VideoCacheManager videoCacheManager,
                                     int mp4CacheSize, String userAgent, @Nullable LightrayParams lightrayParams) {
        this.okHttpClient = okHttpClient;
        this.context = context;
        this.transferListener = transferListener;
        this.dataSourceListener = dataSourceListener;
        this.videoCacheManager = videoCacheManager;
        this.mp4CacheSize = mp4CacheSize;
        this.userAgent = userAgent;
        this.lightrayParams = lightrayParams;
    }

    /** The factory of the data sources of adaptive streams (manifests and segments). */
    public DataSource.Factory createDataSourceFactory() {
        OkHttpClient client = okHttpClient.newBuilder().addInterceptor(chain -> {
            long startTimeMs = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            if (dataSourceListener != null) {
                dataSourceListener.onNetworkRequestCompleted(Uri.parse(chain.request().url().toString()),
                        startTimeMs, System.currentTimeMillis() - startTimeMs);
            }
            return response;
        }).build();
        return new YOkHttpDataSourceFactory(client, userAgent, transferListener, null);
    }

    /** The factory of the data sources of progressive media, cached when a video cache is set. */
    public DataSource.Factory createProgressiveDataSourceFactory() {
        DataSource.Factory upstream = createDataSourceFactory();
        return videoCacheManager == null ? upstream : new PreCachedDataSourceFactory(context, upstream, videoCacheManager);
    }

}
