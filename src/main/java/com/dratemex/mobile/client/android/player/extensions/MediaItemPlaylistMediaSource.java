package com.dratemex.mobile.client.android.player.extensions;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.VideoAPITelemetryListener;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.player.LiveInStreamBreakManager;
import com.dratemex.mobile.client.android.player.VideoAdsTelemetry;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.source.MediaSource;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The player's playlist: one {@link MediaItemResolverMediaSource} per media item, in order. The
 * first item is resolved at once and each further one when the item before it has a timeline.
 * Its timeline is a {@link MediaPlaylistTimeline}, which knows the media source and item of each
 * window, and its manifest a {@link MediaItemPlaylistManifest}, with the manifest of each item.
 */
public class MediaItemPlaylistMediaSource extends LazyMediaSource implements MediaItemResolverMediaSource.EventListener {

    private final MediaSourceProvider mediaSourceProvider;
    private final VideoAPITelemetryListener telemetryListener;
    private final MediaItemResponseListener mediaItemResponseListener;
    private final PlaybackEventListener playbackEventListener;
    private final LiveInStreamBreakManager liveInStreamBreakManager;
    private final VideoAdsTelemetry videoAdsTelemetry;
    @Nullable
    private MediaPlaylistTimeline playlistTimeline;

    /** Each item's source reports its timeline here: to the live break manager, then on to the next item. */
    private final SourceInfoRefreshListener itemRefreshListener = new SourceInfoRefreshListener() {
        @Override
        public void onSourceInfoRefreshed(MediaSource source, Timeline timeline, @Nullable Object manifest) {
            if (liveInStreamBreakManager != null) {
                liveInStreamBreakManager.onSourceInfoRefreshed(source, timeline, manifest);
            }
            prepareNextMediaItem();
        }
    };

    public MediaItemPlaylistMediaSource(MediaSourceProvider mediaSourceProvider,
                                        VideoAPITelemetryListener telemetryListener,
                                        MediaItemResponseListener mediaItemResponseListener,
                                        PlaybackEventListener playbackEventListener,
                                        LiveInStreamBreakManager liveInStreamBreakManager,
                                        ExoPlayer exoPlayer,
                                        VideoAdsTelemetry videoAdsTelemetry) {
        super(exoPlayer, true);
        this.mediaSourceProvider = mediaSourceProvider;
        this.telemetryListener = telemetryListener;
        this.mediaItemResponseListener = mediaItemResponseListener;
        this.playbackEventListener = playbackEventListener;
        this.liveInStreamBreakManager = liveInStreamBreakManager;
        this.videoAdsTelemetry = videoAdsTelemetry;
    }

    private MediaItemResolverMediaSource createItemSource(MediaItem mediaItem) {
        // An item that already has its stream plays as it is; one without asks its delegate.
        return new MediaItemResolverMediaSource(mediaSourceProvider, telemetryListener, this, mediaItem,
                itemRefreshListener, exoPlayer, videoAdsTelemetry, mediaItem.getSource() == null);
    }

    public synchronized void addMediaItem(MediaItem mediaItem) {
        MediaItemResolverMediaSource source = createItemSource(mediaItem);
        addMediaSource(source);
        if (getSize() == 1) {
            source.prepareMediaItem();
        }
    }

    public void addMediaSources(List<MediaItem> mediaItems) {
        for (MediaItem mediaItem : mediaItems) {
            addMediaItem(mediaItem);
        }
        prepareNextMediaItem();
    }

    /**
     * Takes a new list in place when the current items are its first ones (the rest are appended).
     *
     * @return false when the list does not continue the current one, so the caller rebuilds.
     */
    public synchronized boolean updatePlaylist(List<MediaItem> mediaItems) {
        List<MediaItem> current = getAllMediaItems();
        if (current.isEmpty() || mediaItems.size() < current.size()) {
            return false;
        }
        for (int i = 0; i < current.size(); i++) {
            if (current.get(i) != mediaItems.get(i)) {
                return false;
            }
        }
        addMediaSources(mediaItems.subList(current.size(), mediaItems.size()));
        return true;
    }

    /** The media item of each entry of the playlist, in order. */
    public synchronized List<MediaItem> getAllMediaItems() {
        List<MediaItem> mediaItems = new ArrayList<>();
        for (MediaSource source : getMediaSources()) {
            if (source instanceof MediaItemResolverMediaSource) {
                mediaItems.add(((MediaItemResolverMediaSource) source).getMediaItem());
            }
        }
        return mediaItems;
    }

    /** Resolves the first item whose source has not been asked for yet, if any. */
    private synchronized void prepareNextMediaItem() {
        for (MediaSource leaf : getLeafMediaSources()) {
            if (leaf instanceof MediaItemResolverMediaSource) {
                ((MediaItemResolverMediaSource) leaf).prepareMediaItem();
                return;
            }
        }
    }

    /** The leaves of the source tree, in window order. */
    private List<MediaSource> getLeafMediaSources() {
        List<MediaSource> leaves = new ArrayList<>();
        for (MediaSource source : getMediaSources()) {
            if (source instanceof MediaItemResolverMediaSource) {
                leaves.addAll(((MediaItemResolverMediaSource) source).getAllLeafMediaSources());
            } else {
                leaves.add(source);
            }
        }
        return leaves;
    }

    /**
     * The leaf media source that plays the given window of this playlist's timeline; before the
     * first timeline, the leaf of that index. Null when there is none.
     */
    @Override
    @Nullable
    public synchronized MediaSource getMediaSource(int windowIndex) {
        if (playlistTimeline != null && playlistTimeline.getWindowMediaSource(windowIndex) != null) {
            return playlistTimeline.getWindowMediaSource(windowIndex);
        }
        List<MediaSource> leaves = getLeafMediaSources();
        return windowIndex >= 0 && windowIndex < leaves.size() ? leaves.get(windowIndex) : null;
    }

    /** Replaces the source of the entry that plays now by one for the given item. */
    public synchronized void updateCurrentlyPlayingMediaSourceWithMediaItem(MediaItem mediaItem) {
        MediaSource playing = exoPlayer == null ? null : getMediaSource(exoPlayer.getCurrentWindowIndex());
        List<MediaSource> entries = getMediaSources();
        for (int i = 0; i < entries.size(); i++) {
            MediaSource entry = entries.get(i);
            if (entry == playing || (entry instanceof MediaItemResolverMediaSource
                    && ((MediaItemResolverMediaSource) entry).getAllLeafMediaSources().contains(playing))) {
                MediaItemResolverMediaSource source = createItemSource(mediaItem);
                dynamicConcatenatingMediaSource.removeMediaSource(i);
                dynamicConcatenatingMediaSource.addMediaSource(i, source);
                source.prepareMediaItem();
                return;
            }
        }
    }

    /** Rebuilds the timeline of the given item, after the state of its break items changed. */
    public synchronized void update(MediaItem mediaItem) {
        for (MediaSource leaf : getLeafMediaSources()) {
            if (leaf instanceof ContentAwareMediaSource && ((ContentAwareMediaSource) leaf).getMediaItem() == mediaItem
                    && ((ContentAwareMediaSource) leaf).getMediaSource() instanceof MediaItemMediaSource) {
                ((MediaItemMediaSource) ((ContentAwareMediaSource) leaf).getMediaSource()).maybeNotifyTimeline();
            }
        }
    }

    /** Skips the rest of the given ad group of the window's item: its break items are deactivated. */
    public synchronized void skipAd(int windowIndex, int adGroupIndex) {
        MediaSource leaf = getMediaSource(windowIndex);
        if (!(leaf instanceof ContentAwareMediaSource)) {
            return;
        }
        MediaItem mediaItem = ((ContentAwareMediaSource) leaf).getMediaItem();
        List<Break> breaks = mediaItem.getBreaks();
        if (breaks == null || adGroupIndex < 0 || adGroupIndex >= breaks.size()) {
            return;
        }
        for (BreakItem breakItem : (List<BreakItem>) breaks.get(adGroupIndex).getBreakItems()) {
            breakItem.deactivate();
        }
        update(mediaItem);
    }

    public void skipToNextVideo(long durationUs) {
        skipToWindow(exoPlayer == null ? C.INDEX_UNSET : exoPlayer.getNextWindowIndex(), durationUs);
    }

    public void skipToPreviousVideo(long durationUs) {
        skipToWindow(exoPlayer == null ? C.INDEX_UNSET : exoPlayer.getPreviousWindowIndex(), durationUs);
    }

    /** Seeks to the given position (µs) of another window, and tells which item was skipped for which. */
    private void skipToWindow(int windowIndex, long positionUs) {
        if (windowIndex == C.INDEX_UNSET) {
            return;
        }
        Timeline timeline = exoPlayer.getCurrentTimeline();
        MediaItem from = windowItem(timeline, exoPlayer.getCurrentWindowIndex());
        MediaItem to = windowItem(timeline, windowIndex);
        exoPlayer.seekTo(windowIndex, TimeUnit.MICROSECONDS.toMillis(positionUs));
        if (playbackEventListener != null) {
            playbackEventListener.onContentSkipped(from, to);
        }
    }

    @Nullable
    private static MediaItem windowItem(Timeline timeline, int windowIndex) {
        if (windowIndex < 0 || windowIndex >= timeline.getWindowCount()) {
            return null;
        }
        Object tag = timeline.getWindow(windowIndex, new Timeline.Window(), true).tag;
        return tag instanceof MediaItem ? (MediaItem) tag : null;
    }

    @Override
    public void onMediaItemResolved(MediaItem mediaItem) {
        mediaItemResponseListener.onLoadSuccess(mediaItem);
    }

    @Override
    public void onMediaItemUnresolved(MediaItem mediaItem, WeakReference<MediaItemResponseCallback> mediaItemResponseCallback) {
        mediaItemResponseListener.onLoadError(mediaItem, mediaItemResponseCallback);
    }

    @Override
    public synchronized void onSourceInfoRefreshed(MediaSource source, Timeline timeline, Object manifest) {
        List<MediaSource> leaves = getLeafMediaSources();
        List<Object> manifests = new ArrayList<>();
        for (MediaSource entry : getMediaSources()) {
            Object itemManifest = null;
            if (entry instanceof MediaItemResolverMediaSource) {
                for (MediaSource leaf : ((MediaItemResolverMediaSource) entry).getAllLeafMediaSources()) {
                    if (leaf instanceof ContentAwareMediaSource) {
                        itemManifest = ((ContentAwareMediaSource) leaf).getManifest();
                        break;
                    }
                }
            }
            manifests.add(itemManifest);
        }
        playlistTimeline = new MediaPlaylistTimeline(timeline, leaves);
        super.onSourceInfoRefreshed(source, playlistTimeline, new MediaItemPlaylistManifest(manifests));
    }

    /** The manifests of the playlist's items, by item index (null for an item without one yet). */
    public static final class MediaItemPlaylistManifest {
        private final List<Object> manifests;

        MediaItemPlaylistManifest(List<Object> manifests) {
            this.manifests = manifests;
        }

        @Nullable
        public Object getManifest(int itemIndex) {
            return itemIndex >= 0 && itemIndex < manifests.size() ? manifests.get(itemIndex) : null;
        }
    }

    /**
     * The playlist's timeline: the concatenated windows of its leaf sources, each leaf with the
     * windows of its last timeline (an unresolved item has none, an empty source one).
     */
    public static final class MediaPlaylistTimeline extends Timeline {
        private final Timeline timeline;
        private final List<MediaSource> windowSources = new ArrayList<>();

        MediaPlaylistTimeline(Timeline timeline, List<MediaSource> leaves) {
            this.timeline = timeline;
            for (MediaSource leaf : leaves) {
                int windowCount = 0;
                if (leaf instanceof ContentAwareMediaSource) {
                    windowCount = ((ContentAwareMediaSource) leaf).getTimeline().getWindowCount();
                } else if (leaf instanceof EmptyMediaSource) {
                    windowCount = 1;
                }
                for (int i = 0; i < windowCount; i++) {
                    windowSources.add(leaf);
                }
            }
        }

        @Nullable
        MediaSource getWindowMediaSource(int windowIndex) {
            return windowIndex >= 0 && windowIndex < windowSources.size() ? windowSources.get(windowIndex) : null;
        }

        public boolean isWindowMediaSource(int windowIndex, MediaSource mediaSource) {
            return mediaSource != null && getWindowMediaSource(windowIndex) == mediaSource;
        }

        public boolean isPlayingMediaItem(int windowIndex, MediaItem mediaItem) {
            return mediaItem != null && windowItem(this, windowIndex) == mediaItem;
        }

        /** Whether the window after the given one holds the media item. */
        public boolean isPlayingNextMediaItem(int windowIndex, MediaItem mediaItem) {
            return isPlayingMediaItem(windowIndex + 1, mediaItem);
        }

        public List<Period> getWindowPeriods(int windowIndex) {
            List<Period> periods = new ArrayList<>();
            if (windowIndex < 0 || windowIndex >= getWindowCount()) {
                return periods;
            }
            Window window = getWindow(windowIndex, new Window());
            for (int i = window.firstPeriodIndex; i <= window.lastPeriodIndex; i++) {
                periods.add(getPeriod(i, new Period(), true));
            }
            return periods;
        }

        @Nullable
        private MediaItemMediaSource itemSource(int windowIndex) {
            MediaSource leaf = getWindowMediaSource(windowIndex);
            if (leaf instanceof ContentAwareMediaSource
                    && ((ContentAwareMediaSource) leaf).getMediaSource() instanceof MediaItemMediaSource) {
                return (MediaItemMediaSource) ((ContentAwareMediaSource) leaf).getMediaSource();
            }
            return null;
        }

        /** The start (µs) of the given ad in the stream it plays from. */
        public long getAdPeriodOffsetUs(int windowIndex, int periodIndex, int adGroupIndex, int adIndexInAdGroup) {
            MediaItemMediaSource source = itemSource(windowIndex);
            int firstPeriodIndex = getWindow(windowIndex, new Window()).firstPeriodIndex;
            return source == null ? 0
                    : source.getPeriodAdStartOffsetUs(periodIndex - firstPeriodIndex, adGroupIndex, adIndexInAdGroup);
        }

        /** The start (µs) of the given content period in the item's stream. */
        public long getContentPeriodOffsetUs(int windowIndex, int periodIndex) {
            MediaItemMediaSource source = itemSource(windowIndex);
            int firstPeriodIndex = getWindow(windowIndex, new Window()).firstPeriodIndex;
            return source == null ? 0 : source.getPeriodStartOffsetUs(periodIndex - firstPeriodIndex);
        }

        @Override
        public int getWindowCount() {
            return timeline.getWindowCount();
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
            return timeline.getWindow(windowIndex, window, setTag, defaultPositionProjectionUs);
        }

        @Override
        public int getPeriodCount() {
            return timeline.getPeriodCount();
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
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
