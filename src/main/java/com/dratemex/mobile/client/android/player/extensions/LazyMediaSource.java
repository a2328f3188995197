/*
 * Wraps a DynamicConcatenatingMediaSource and registers itself as that source's refresh listener,
 * so every timeline from the children goes through onSourceInfoRefreshed before it reaches the
 * listener given to prepareSource. Timelines that are empty, or whose relevant window looks like a
 * placeholder, are dropped there. setEmptySource appends an EmptyMediaSource and attaches a
 * SkipMediaSourceListener to the player, which seeks past the current window on discontinuities
 * and timeline changes when that window belongs to the first child. releaseSource detaches that
 * listener and clears the player reference.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.source.DynamicConcatenatingMediaSource;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A {@link LazyMediaSource} wraps a {@link DynamicConcatenatingMediaSource}.
 * <p>
 * It:
 * <ul>
 * <li>allows a handful of dynamic {@link MediaSource}s to act as a single {@link MediaSource}
 * <li>holds back timelines whose window is still a placeholder
 * <li>skips the windows of {@link EmptyMediaSource}s during playback.
 * </ul>
 */
public class LazyMediaSource implements MediaSource, MediaSource.SourceInfoRefreshListener {

    /**
     * Holds the children; apart from prepare and release, the MediaSource calls are forwarded to
     * it directly.
     */
    protected final DynamicConcatenatingMediaSource dynamicConcatenatingMediaSource;
    /**
     * Set to null in releaseSource; the skip listener and the placeholder check test for null
     * before using it.
     */
    protected ExoPlayer exoPlayer;
    private SourceInfoRefreshListener sourceInfoListener;
    /**
     * Created by the first setEmptySource call, so one listener serves however many empty sources
     * are added.
     */
    private SkipMediaSourceListener skipMediaSourceListener;
    /**
     * When true, the placeholder check looks at the player's current window rather than only
     * window 0.
     */
    private boolean useCurrentWindow;

    private class SkipMediaSourceListener extends AbstractEventListener {
        /**
         * Window index from the last discontinuity or from attachment; comparing it with the
         * current index tells the direction of travel.
         */
        private int lastWindowIndex;

        /**
         * Seeks past the current window when it belongs to the first child media source.
         */
        private void skipEmptyWindow(ExoPlayer player) {
            Timeline timeline = player.getCurrentTimeline();
            int currentWindowIndex = player.getCurrentWindowIndex();
            int nextWindowIndex = player.getNextWindowIndex();
            int previousWindowIndex = player.getPreviousWindowIndex();

            // A smaller current index than lastWindowIndex means the player moved backward, so the
            // previous window is the target; otherwise the next one is. Example: last 2, current 1
            // gives the previous window.
            int newWindowIntex;
            // Player moving backward
            if (lastWindowIndex > currentWindowIndex) {
                newWindowIntex = previousWindowIndex;
            } else {
                newWindowIntex = nextWindowIndex;
            }

            // With no window in the direction of travel, the opposite neighbour is tried; if both
            // are -1 there is nowhere to go and no seek happens.
            if (newWindowIntex == -1) {
                if (lastWindowIndex > currentWindowIndex) {
                    newWindowIntex = nextWindowIndex;
                } else {
                    newWindowIntex = previousWindowIndex;
                }
                if (newWindowIntex == -1) {
                    return;
                }
            }

            // Precondition: the player's current timeline must be a MediaPlaylistTimeline, or this
            // cast throws ClassCastException.
            MediaItemPlaylistMediaSource.MediaPlaylistTimeline firstTimeline = (MediaItemPlaylistMediaSource.MediaPlaylistTimeline) timeline;

            // Only windows of the first child are skipped, and only while at least one child
            // exists.
            if ((getSize() > 0 ) && firstTimeline.isWindowMediaSource(currentWindowIndex, getMediaSource(0))) {
                player.seekToDefaultPosition(newWindowIntex);
            }
        }

        public void setLastWindowIndex(int lastWindowIndex) {
            this.lastWindowIndex = lastWindowIndex;
        }


        @Override
        public void onPositionDiscontinuity(int reason) {
            super.onPositionDiscontinuity(reason);

            // After releaseSource the player reference is null, so a late event does nothing.
            if (exoPlayer == null) {
                return;
            }

            skipEmptyWindow(exoPlayer);

            // Remember the window seen last to tell the direction of the next jump.
            lastWindowIndex = exoPlayer.getCurrentWindowIndex();
        }

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            super.onTimelineChanged(timeline, manifest, reason);

            // Same release guard as onPositionDiscontinuity.
            if (exoPlayer == null) {
                return;
            }

            // lastWindowIndex is not updated on timeline changes, so direction is still judged
            // from the last discontinuity.
            skipEmptyWindow(exoPlayer);

        }
    }

    /**
     * Creates a new lazy timeline media source
     */
    public LazyMediaSource(ExoPlayer exoPlayer, boolean useCurrentWindow) {
        // The player may be null; then no skip listener is attached and the placeholder check uses
        // window 0 only.
        this.exoPlayer = exoPlayer;
        this.useCurrentWindow = useCurrentWindow;
        dynamicConcatenatingMediaSource = new DynamicConcatenatingMediaSource();
    }

    /**
     * A window counts as a placeholder only when all five hold: no duration, no presentation or
     * window start time, not seekable, and dynamic.
     */
    private boolean isPlaceholderWindow(final Timeline.Window window) {
        return window.durationUs == C.TIME_UNSET
                && window.presentationStartTimeMs == C.TIME_UNSET
                && window.windowStartTimeMs == C.TIME_UNSET
                && !window.isSeekable
                && window.isDynamic;
    }

    /**
     * Checks the player's current window first, then the same index in the incoming timeline, then
     * window 0.
     */
    private boolean isPlaceholderTimeline(final Timeline timeline) {

        if (useCurrentWindow && exoPlayer != null) {
            int currentWindowIndex = exoPlayer.getCurrentWindowIndex();
            // If the player's own current window is already real, the incoming timeline is
            // forwarded even when its window at that index is a placeholder.
            if (currentWindowIndex != C.INDEX_UNSET) {
                Timeline currentTimeline = exoPlayer.getCurrentTimeline();
                if (currentTimeline != null
                        && currentWindowIndex < currentTimeline.getWindowCount()
                        && !isPlaceholderWindow(currentTimeline.getWindow(currentWindowIndex, new Timeline.Window()))) {
                    return false;
                }
                // Example: current index 3 with an incoming timeline of two windows fails this
                // test and falls through to window 0.
                if (currentWindowIndex < timeline.getWindowCount()) {
                    return isPlaceholderWindow(timeline.getWindow(currentWindowIndex, new Timeline.Window()));
                }
            }
        }

        // Window 0 exists because onSourceInfoRefreshed only calls this for a non-empty timeline.
        return isPlaceholderWindow(timeline.getWindow(0, new Timeline.Window()));
    }

    @Override
    public void addEventListener(Handler eventHandler, MediaSourceEventListener eventListener) {
        dynamicConcatenatingMediaSource.addEventListener(eventHandler, eventListener);
    }

    public void addMediaSource(MediaSource mediaSource) {
        dynamicConcatenatingMediaSource.addMediaSource(mediaSource);
    }

    @Override
    public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        return dynamicConcatenatingMediaSource.createPeriod(id, allocator, startPositionUs);
    }

    protected MediaSource getMediaSource(int index) {
        return dynamicConcatenatingMediaSource.getMediaSource(index);
    }

    public List<MediaSource> getMediaSources() {
        List<MediaSource> mediaSources = new ArrayList<>();
        for (int i = 0; i < dynamicConcatenatingMediaSource.getSize(); i++) {
            mediaSources.add(dynamicConcatenatingMediaSource.getMediaSource(i));
        }
        return mediaSources;
    }

    public int getSize() {
        return dynamicConcatenatingMediaSource.getSize();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        dynamicConcatenatingMediaSource.maybeThrowSourceInfoRefreshError();
    }

    /**
     * Forwards a non-empty {@link Timeline} to the listener passed to prepare source, unless it is a placeholder.
     */
    @Override
    public synchronized void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest) {

        // Refreshes that arrive empty or before prepareSource are dropped and not stored, so the
        // listener sees only the next non-placeholder timeline.
        if (!timeline.isEmpty() && sourceInfoListener != null) {

            if (isPlaceholderTimeline(timeline)) {
                return;
            }

            // This wrapper, not the child, is reported as the source, so the player sees a single
            // source.
            sourceInfoListener.onSourceInfoRefreshed(this, timeline, manifest);
        }

    }

    @Override
    public synchronized void prepareSource(final SourceInfoRefreshListener sourceInfoListener,
                                           @Nullable final TransferListener mediaTransferListener) {
        this.sourceInfoListener = sourceInfoListener;
        // Re-attaches the skip listener when the first child is an EmptyMediaSource, resetting
        // lastWindowIndex to the player's current window so the first jump's direction is judged
        // from here.
        if (skipMediaSourceListener != null && exoPlayer != null && getMediaSource(0) instanceof EmptyMediaSource) {
            skipMediaSourceListener.setLastWindowIndex(exoPlayer.getCurrentWindowIndex());
           exoPlayer.addListener(skipMediaSourceListener);
        }
        // Passing this rather than the outer listener makes child refreshes go through the
        // placeholder filter.
        dynamicConcatenatingMediaSource.prepareSource(this, mediaTransferListener);
    }

    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        dynamicConcatenatingMediaSource.releasePeriod(mediaPeriod);
    }

    @Override
    public void releaseSource(SourceInfoRefreshListener listener) {
        if (exoPlayer != null) {
            exoPlayer.removeListener(skipMediaSourceListener);
        }
        if (listener == sourceInfoListener) {
            // Only the listener passed to prepare source releases the wrapped source.
            dynamicConcatenatingMediaSource.releaseSource(this);
        }
        // Once both are null, skipping stops for good; a later setEmptySource creates a new
        // listener but cannot attach it without a player.
        skipMediaSourceListener = null;
        exoPlayer = null;
    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {
        dynamicConcatenatingMediaSource.removeEventListener(eventListener);
    }

    /**
     * Matches by identity and removes only the first match; returns false when the source is not a
     * child.
     */
    public boolean removeMediaSource(MediaSource mediaSource) {
        for (int j = 0; j < dynamicConcatenatingMediaSource.getSize(); j++) {
            if (dynamicConcatenatingMediaSource.getMediaSource(j) == mediaSource) {
                dynamicConcatenatingMediaSource.removeMediaSource(j);
                return true;
            }
        }
        return false;
    }


    protected void setEmptySource() {
        if (skipMediaSourceListener == null) {  // null check in case multiple empty sources are inserted
            skipMediaSourceListener = new SkipMediaSourceListener();
            if (exoPlayer != null) {
                skipMediaSourceListener.setLastWindowIndex(exoPlayer.getCurrentWindowIndex());
               exoPlayer.addListener(skipMediaSourceListener);
            }
        }

        // Every call appends another EmptyMediaSource at the end, even when the listener already
        // exists.
        addMediaSource(new EmptyMediaSource());
    }

    protected void unloadEmptyIndexes(List<Integer> indexesToClear) {
        // Backwards iteration so that indexes aren't recalculated. If the first index is cleared, that would affect indexes to all the following.
        Collections.sort(indexesToClear);
        // Example: for indexes [1, 3], index 3 is removed first; removing 1 first would shift the
        // old index 3 to 2. The sort also reorders the caller's list.
        for (int i = indexesToClear.size()-1; i >= 0; i--) {
            dynamicConcatenatingMediaSource.removeMediaSource(indexesToClear.get(i));
        }
    }
}
