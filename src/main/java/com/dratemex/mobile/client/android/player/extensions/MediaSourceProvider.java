/*
 * Builds the engine's media source for a Source and picks DASH, HLS or progressive loading. It
 * checks the content type first and then the URL path's extension, comparing both in lower case.
 * DASH and HLS take the general data source factory from the injected DataSourceFactoryProvider,
 * and progressive takes its separate progressive factory. Before the source is returned, it gets
 * the shared event listener on the main handler, so callers have no wiring left to do.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.net.Uri;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.yahoo.android.exoplayer2.source.ExtractorMediaSource;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.dash.DashMediaSource;
import com.yahoo.android.exoplayer2.source.hls.HlsMediaSource;

import java.util.Locale;
import java.util.Map;

/**
 * Makes the engine's media source for a {@link Source}: DASH, HLS or progressive, told apart by the
 * source's content type or else by its URL. Load events of every source go to the given listener
 * on the main handler.
 */
public class MediaSourceProvider {

    private final DataSourceFactoryProvider dataSourceFactoryProvider;
    private final Handler mainHandler;
    /**
     * One listener instance is attached to every source this provider creates; events reach it
     * through mainHandler.
     */
    private final MediaSourceEventListener eventListener;
    @Nullable
    private final Object lightraySdk;

    public MediaSourceProvider(DataSourceFactoryProvider dataSourceFactoryProvider, Handler mainHandler,
                               MediaSourceEventListener eventListener, @Nullable Object lightraySdk) {
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
        this.mainHandler = mainHandler;
        this.eventListener = eventListener;
        this.lightraySdk = lightraySdk;
    }

    /**
     * Same as the two-argument form with no custom info.
     */
    public MediaSource createMediaSource(Source source) {
        return createMediaSource(source, null);
    }

    public MediaSource createMediaSource(Source source, @Nullable Map<String, String> customInfo) {
        Uri uri = Uri.parse(source.getStreamingUrl());
        // A null content type becomes empty, which matches neither check, so the path alone
        // decides. Lowercasing with Locale.US makes "application/x-mpegURL" match "mpegurl"
        // whatever the device locale is.
        String contentType = source.getContentType() == null ? "" : source.getContentType().toLowerCase(Locale.US);
        String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase(Locale.US);

        MediaSource mediaSource;
        // DASH is tested first, so a content type containing "dash" wins even when the path ends
        // in ".m3u8".
        if (contentType.contains("dash") || path.endsWith(".mpd")) {
            mediaSource = new DashMediaSource.Factory(dataSourceFactoryProvider.createDataSourceFactory()).createMediaSource(uri);
        } else if (contentType.contains("mpegurl") || path.endsWith(".m3u8")) {
            mediaSource = new HlsMediaSource.Factory(dataSourceFactoryProvider.createDataSourceFactory()).createMediaSource(uri);
        } else {
            // This is the fallback for everything else, including an unknown content type with no
            // recognised extension. It uses the progressive factory, not the adaptive one.
            mediaSource = new ExtractorMediaSource.Factory(dataSourceFactoryProvider.createProgressiveDataSourceFactory())
                    .createMediaSource(uri);
        }
        // The listener is added before the source is returned, so load events from its first
        // preparation already reach it.
        mediaSource.addEventListener(mainHandler, eventListener);
        return mediaSource;
    }
}
