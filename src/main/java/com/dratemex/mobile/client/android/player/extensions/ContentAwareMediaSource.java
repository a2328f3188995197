/*
 * Sits between the player and a wrapped media source, registering itself as the refresh listener
 * of that source. Each timeline the wrapped source reports is wrapped in a TaggedTimeline that
 * carries the media item. The latest timeline and manifest are kept, then forwarded to this
 * source's own listener with this object as the source. Periods, event listeners and refresh
 * errors pass straight through to the wrapped source. Only one outer listener is held at a time.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;

/**
 * Wraps the media source of one resolved media item, so that each window of its timeline carries
 * that item as its tag: the player reads the item that plays from the window tag.
 */
public class ContentAwareMediaSource implements MediaSource, MediaSource.SourceInfoRefreshListener {

    private final MediaSource mediaSource;
    private final MediaItem mediaItem;
    private final ExoPlayer exoPlayer;
    /**
     * The listener given to prepareSource. It is null before preparation and after release, and a
     * second prepare replaces it.
     */
    @Nullable
    private SourceInfoRefreshListener listener;
    private Timeline timeline = Timeline.EMPTY;
    /**
     * The manifest the wrapped source reported last, which stays null until its first refresh.
     */
    @Nullable
    private Object manifest;

    public ContentAwareMediaSource(MediaSource mediaSource, MediaItem mediaItem, ExoPlayer exoPlayer) {
        this.mediaSource = mediaSource;
        this.mediaItem = mediaItem;
        this.exoPlayer = exoPlayer;
    }

    public MediaItem getMediaItem() {
        return mediaItem;
    }

    public MediaSource getMediaSource() {
        return mediaSource;
    }

    /** The last timeline reported, tagged; empty until the wrapped source reports one. */
    public Timeline getTimeline() {
        return timeline;
    }

    @Nullable
    public Object getManifest() {
        return manifest;
    }

    public boolean isCurrentSourceHls() {
        // Only a MediaItemMediaSource can answer true. Any other wrapped source counts as not HLS.
        return mediaSource instanceof MediaItemMediaSource && ((MediaItemMediaSource) mediaSource).isCurrentSourceHls();
    }

    @Override
    public void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        mediaSource.addEventListener(handler, eventListener);
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        mediaSource.removeEventListener(eventListener);
    }

    @Override
    public Object getTag() {
        // The source itself reports the item as its tag, just as each of its windows does.
        return mediaItem;
    }

    @Override
    public void prepareSource(SourceInfoRefreshListener listener, @Nullable TransferListener mediaTransferListener) {
        this.listener = listener;
        // Passing this object instead of the caller's listener is what lets every timeline be
        // tagged before the player sees it.
        mediaSource.prepareSource(this, mediaTransferListener);
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource source, Timeline timeline, @Nullable Object manifest) {
        // Each refresh builds a fresh TaggedTimeline, so getTimeline reflects only the most recent
        // report.
        this.timeline = new TaggedTimeline(timeline, mediaItem);
        this.manifest = manifest;
        // A refresh that arrives after release, when the listener is null, still updates the
        // timeline and manifest but is not forwarded.
        if (listener != null) {
            listener.onSourceInfoRefreshed(this, this.timeline, manifest);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        mediaSource.maybeThrowSourceInfoRefreshError();
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return mediaSource.createPeriod(id, allocator, startPositionUs);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        mediaSource.releasePeriod(mediaPeriod);
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        // Compared by identity, so only the listener that prepared this source can release it. Any
        // other caller leaves the wrapped source prepared.
        if (listener == this.listener) {
            mediaSource.releaseSource(this);
            this.listener = null;
        }
    }

    /** The wrapped timeline, with the media item as the tag of each window. */
    private static final class TaggedTimeline extends Timeline {
        private final Timeline timeline;
        private final MediaItem mediaItem;

        TaggedTimeline(Timeline timeline, MediaItem mediaItem) {
            this.timeline = timeline;
            this.mediaItem = mediaItem;
        }

        @Override
        public int getWindowCount() {
            return timeline.getWindowCount();
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
            timeline.getWindow(windowIndex, window, setTag, defaultPositionProjectionUs);
            // The tag is overwritten after the wrapped timeline fills the window, even when setTag
            // is false. Every window read through here therefore carries this item, whatever the
            // wrapped source set.
            window.tag = mediaItem;
            return window;
        }

        @Override
        public int getPeriodCount() {
            return timeline.getPeriodCount();
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            // Periods, their indices and uids are the wrapped ones unchanged, so period positions
            // line up with the wrapped timeline and only windows gain the item.
            return timeline.getPeriod(periodIndex, period, setIds);
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return timeline.getIndexOfPeriod(uid);
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            return timeline.getUidOfPeriod(periodIndex);
        }
    }
}
