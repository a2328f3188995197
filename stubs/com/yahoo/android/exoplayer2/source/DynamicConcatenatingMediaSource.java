// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source;

import android.os.Handler;
import android.util.Pair;
import androidx.annotation.Nullable;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.TransferListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * Plays its media sources one after the other; sources may be added and removed while it plays.
 * Its timeline is the windows and periods of each source's timeline in turn.
 */
public class DynamicConcatenatingMediaSource implements MediaSource {

    private static final class Holder {
        final MediaSource mediaSource;
        final Object uid = new Object();
        Timeline timeline = Timeline.EMPTY;
        @Nullable SourceInfoRefreshListener listener;

        Holder(MediaSource mediaSource) {
            this.mediaSource = mediaSource;
        }
    }

    private final List<Holder> holders = new ArrayList<>();
    private final Map<MediaPeriod, Holder> periodHolders = new HashMap<>();
    private final List<Pair<Handler, MediaSourceEventListener>> eventListeners = new ArrayList<>();
    @Nullable private SourceInfoRefreshListener listener;
    @Nullable private TransferListener transferListener;

    public synchronized void addMediaSource(MediaSource mediaSource) {
        addMediaSource(holders.size(), mediaSource);
    }

    /**
     * Changes here apply at once on the calling thread, and the new timeline is published before
     * the call returns. ExoPlayer's concatenating source instead posts playlist changes to the
     * playback thread and publishes from there. This stub also keeps no shuffle order, so windows
     * always run in the order the sources were added.
     */
    public synchronized void addMediaSource(int index, MediaSource mediaSource) {
        Holder holder = new Holder(mediaSource);
        holders.add(index, holder);
        for (Pair<Handler, MediaSourceEventListener> eventListener : eventListeners) {
            mediaSource.addEventListener(eventListener.first, eventListener.second);
        }
        if (listener != null) {
            prepareChild(holder);
            refreshSourceInfo();
        }
    }

    public synchronized void removeMediaSource(int index) {
        Holder holder = holders.remove(index);
        if (holder.listener != null) {
            holder.mediaSource.releaseSource(holder.listener);
            holder.listener = null;
        }
        if (listener != null) {
            refreshSourceInfo();
        }
    }

    public synchronized MediaSource getMediaSource(int index) {
        return holders.get(index).mediaSource;
    }

    public synchronized int getSize() {
        return holders.size();
    }

    @Override
    public synchronized void addEventListener(Handler handler, MediaSourceEventListener eventListener) {
        eventListeners.add(Pair.create(handler, eventListener));
        for (Holder holder : holders) {
            holder.mediaSource.addEventListener(handler, eventListener);
        }
    }

    @Override
    public synchronized void removeEventListener(MediaSourceEventListener eventListener) {
        for (int i = eventListeners.size() - 1; i >= 0; i--) {
            if (eventListeners.get(i).second == eventListener) {
                eventListeners.remove(i);
            }
        }
        for (Holder holder : holders) {
            holder.mediaSource.removeEventListener(eventListener);
        }
    }

    @Override
    public synchronized void prepareSource(SourceInfoRefreshListener listener, @Nullable TransferListener mediaTransferListener) {
        this.listener = listener;
        this.transferListener = mediaTransferListener;
        for (Holder holder : holders) {
            prepareChild(holder);
        }
        refreshSourceInfo();
    }

    private void prepareChild(Holder holder) {
        holder.listener = (source, timeline, manifest) -> {
            holder.timeline = timeline;
            refreshSourceInfo();
        };
        holder.mediaSource.prepareSource(holder.listener, transferListener);
    }

    private void refreshSourceInfo() {
        if (listener != null) {
            listener.onSourceInfoRefreshed(this, new ConcatenatedTimeline(new ArrayList<>(holders)), null);
        }
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        for (Holder holder : new ArrayList<>(holders)) {
            holder.mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    @Override
    public synchronized MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
        Pair<?, ?> uid = (Pair<?, ?>) id.periodUid;
        for (Holder holder : holders) {
            if (holder.uid == uid.first) {
                MediaPeriod period = holder.mediaSource.createPeriod(id.copyWithPeriodUid(uid.second), allocator,
                        startPositionUs);
                periodHolders.put(period, holder);
                return period;
            }
        }
        throw new IllegalArgumentException("No media source for period " + id.periodUid);
    }

    @Override
    public synchronized void releasePeriod(MediaPeriod mediaPeriod) {
        Holder holder = periodHolders.remove(mediaPeriod);
        if (holder != null) {
            holder.mediaSource.releasePeriod(mediaPeriod);
        }
    }

    @Override
    public synchronized void releaseSource(SourceInfoRefreshListener listener) {
        for (Holder holder : holders) {
            if (holder.listener != null) {
                holder.mediaSource.releaseSource(holder.listener);
                holder.listener = null;
            }
        }
        this.listener = null;
    }

    private static final class ConcatenatedTimeline extends Timeline {
        private final List<Holder> holders;
        private final int[] firstWindowIndexes;
        private final int[] firstPeriodIndexes;
        private final int windowCount;
        private final int periodCount;

        ConcatenatedTimeline(List<Holder> holders) {
            this.holders = holders;
            firstWindowIndexes = new int[holders.size()];
            firstPeriodIndexes = new int[holders.size()];
            int windows = 0;
            int periods = 0;
            for (int i = 0; i < holders.size(); i++) {
                firstWindowIndexes[i] = windows;
                firstPeriodIndexes[i] = periods;
                windows += holders.get(i).timeline.getWindowCount();
                periods += holders.get(i).timeline.getPeriodCount();
            }
            windowCount = windows;
            periodCount = periods;
        }

        private int holderOfWindow(int windowIndex) {
            int i = holders.size() - 1;
            while (i > 0 && (firstWindowIndexes[i] > windowIndex || holders.get(i).timeline.getWindowCount() == 0)) {
                i--;
            }
            return i;
        }

        private int holderOfPeriod(int periodIndex) {
            int i = holders.size() - 1;
            while (i > 0 && (firstPeriodIndexes[i] > periodIndex || holders.get(i).timeline.getPeriodCount() == 0)) {
                i--;
            }
            return i;
        }

        @Override
        public int getWindowCount() {
            return windowCount;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setTag, long defaultPositionProjectionUs) {
            int i = holderOfWindow(windowIndex);
            holders.get(i).timeline.getWindow(windowIndex - firstWindowIndexes[i], window, setTag,
                    defaultPositionProjectionUs);
            window.firstPeriodIndex += firstPeriodIndexes[i];
            window.lastPeriodIndex += firstPeriodIndexes[i];
            return window;
        }

        @Override
        public int getPeriodCount() {
            return periodCount;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            int i = holderOfPeriod(periodIndex);
            Holder holder = holders.get(i);
            // The setIds argument is ignored and ids are always set, so period.uid always becomes
            // the pair of holder uid and child uid. ExoPlayer's concatenated timeline sets the uid
            // only when setIds is true.
            holder.timeline.getPeriod(periodIndex - firstPeriodIndexes[i], period, true);
            period.windowIndex += firstWindowIndexes[i];
            period.uid = Pair.create(holder.uid, period.uid);
            return period;
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            if (!(uid instanceof Pair)) {
                return C.INDEX_UNSET;
            }
            Pair<?, ?> pair = (Pair<?, ?>) uid;
            for (int i = 0; i < holders.size(); i++) {
                if (holders.get(i).uid == pair.first) {
                    int index = holders.get(i).timeline.getIndexOfPeriod(pair.second);
                    return index == C.INDEX_UNSET ? C.INDEX_UNSET : firstPeriodIndexes[i] + index;
                }
            }
            return C.INDEX_UNSET;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            int i = holderOfPeriod(periodIndex);
            Holder holder = holders.get(i);
            return Pair.create(holder.uid, holder.timeline.getUidOfPeriod(periodIndex - firstPeriodIndexes[i]));
        }
    }
}
