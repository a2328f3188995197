// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source;

import android.net.Uri;
import android.os.Handler;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.DataSource;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * A source of one stream URI: once prepared it reports one seekable period of unknown duration
 * (the stand-in loads no manifest and no media, so it creates no periods).
 */
public abstract class BaseMediaSource implements MediaSource {

    protected final Uri uri;
    protected final DataSource.Factory dataSourceFactory;
    private final List<Pair<Handler, MediaSourceEventListener>> eventListeners = new ArrayList<>();
    private final List<SourceInfoRefreshListener> listeners = new ArrayList<>();

    protected BaseMediaSource(Uri uri, DataSource.Factory dataSourceFactory) {
        this.uri = uri;
        this.dataSourceFactory = dataSourceFactory;
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(Pair.create(handler, eventListener));
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        for (int i = eventListeners.size() - 1; i >= 0; i--) {
            if (eventListeners.get(i).second == eventListener) {
                eventListeners.remove(i);
            }
        }
    }

    @Override
    public void prepareSource(SourceInfoRefreshListener listener, @Nullable TransferListener mediaTransferListener) {
        listeners.add(listener);
        listener.onSourceInfoRefreshed(this, new SinglePeriodTimeline(C.TIME_UNSET, true, false), null);
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        throw new UnsupportedOperationException("The ExoPlayer stand-in loads no media: " + uri);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        listeners.remove(listener);
    }
}
