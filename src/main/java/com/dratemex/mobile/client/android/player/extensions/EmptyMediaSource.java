/*
 * A MediaSource whose prepareSource answers at once, on the calling thread and before returning,
 * with a locally built timeline and no manifest. createPeriod returns the same EmptyMediaPeriod,
 * built in the constructor, for every period id. Listener registration and release calls do
 * nothing, so that period is the only state held. LazyMediaSource appends instances of it in
 * setEmptySource and seeks past their windows during playback.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.SinglePeriodTimeline;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * MediaSource for a failed timeline. Reports a single period timeline of 5s, which is neither seekable nor dynamic,
 * and hands out an {@link EmptyMediaPeriod} carrying the optional error.
 */
public class EmptyMediaSource implements MediaSource {

    /**
     * One period serves every createPeriod call, and since releasePeriod does nothing it can be
     * handed out again after release.
     */
    private final MediaPeriod mediaPeriod;

    public EmptyMediaSource() {
        // With no exception the shared period prepares successfully.
        this(null);
    }

    public EmptyMediaSource(IOException exception) {
        mediaPeriod = new EmptyMediaPeriod(exception);
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {

    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {

    }

    @Override
    public void prepareSource(SourceInfoRefreshListener listener, @Nullable TransferListener mediaTransferListener) {
        // TimeUnit turns 5 seconds into 5,000,000 microseconds, the unit Timeline durations use.
        Timeline timeline = new SinglePeriodTimeline(TimeUnit.SECONDS.toMicros(5), false, false);
        listener.onSourceInfoRefreshed(this, timeline, null);
    }

    /**
     * The timeline is built locally, so no refresh error can arise.
     */
    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {

    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return mediaPeriod;
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {

    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {

    }
}
