/*
 * Combines a media item's main stream and its ad break streams into one ExoPlayer media source.
 * prepareSource creates one child source per Source and prepares it. Each child's timeline arrives
 * through childRefreshListener, and once every child has reported, MediaMetadata is rebuilt and
 * the listeners get either the DASH main timeline unchanged or a SingleWindowTimeline. That
 * timeline cuts the content around break items without a Source, which are stitched into the main
 * stream, and attaches ad groups to each part. createPeriod maps every player period back to a
 * child period, clipped where needed, and sourcesByPeriod records the owner so releasePeriod can
 * find it.
 */
package com.dratemex.mobile.client.android.player.extensions;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.AdSourceSubmittedInfoTelemetryEvent;
import com.dratemex.mobile.client.android.analytics.events.player.HadAdOpportunityYetNoAdFoundTelemetryEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.player.VideoAdsTelemetry;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.source.ClippingMediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaPeriod;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.MediaSourceEventListener;
import com.yahoo.android.exoplayer2.source.ads.AdPlaybackState;
import com.yahoo.android.exoplayer2.source.dash.DashMediaSource;
import com.yahoo.android.exoplayer2.source.hls.HlsMediaSource;
import com.yahoo.android.exoplayer2.upstream.Allocator;
import com.yahoo.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MediaItemMediaSource implements MediaSource {

    private static final String TAG = MediaItemMediaSource.class.getSimpleName();
    /**
     * One child source per Source: the main content plus each break item whose Source has a
     * streaming URL. Equal Source keys share one entry.
     */
    private final Map<Source, MediaSource> mediaSourcesBySource = new HashMap<>();
    /**
     * Latest timeline reported by each child. When its size equals that of mediaSourcesBySource,
     * every child is taken as ready.
     */
    private final Map<MediaSource, Timeline> timelinesBySource = new HashMap<>();
    /**
     * Owner child for each period handed out by createPeriod. The key is the returned object,
     * which is the clipping wrapper where one is used.
     */
    private final Map<MediaPeriod, MediaSource> sourcesByPeriod = new HashMap<>();
    private final MediaSourceProvider mediaSourceProvider;
    private final MediaItem mediaItem;
    /**
     * Set by prepareSource and cleared by releaseSource. While it is null, maybeNotifyTimeline
     * builds metadata but notifies nobody.
     */
    @Nullable
    private SourceInfoRefreshListener refreshListener;
    /**
     * Kept so that children created later by updateAdBreak are prepared with the same transfer
     * listener.
     */
    @Nullable
    private TransferListener transferListener;
    private ExoPlayer player;
    private MediaMetadata mediaMetadata;
    private SingleWindowTimeline singleWindowTimeline;

    /**
     * Listener from the constructor; it is notified right after refreshListener with the same
     * timeline and manifest.
     */
    private MediaSource.SourceInfoRefreshListener listener;
    /**
     * Both flags are set only in prepareSource, from the type of the main child, and are never
     * cleared.
     */
    private boolean isHls;
    private boolean isDash;
    /**
     * Only the main content child's manifest is stored here.
     */
    private Object manifest;
    private final VideoAdsTelemetry telemetry;

    public MediaItemMediaSource(MediaSourceProvider mediaSourceProvider,
                                MediaItem mediaItem,
                                @NonNull SourceInfoRefreshListener listener,
                                VideoAdsTelemetry telemetry) {
        this.mediaItem = mediaItem;
        this.mediaSourceProvider = mediaSourceProvider;
        this.listener = listener;
        this.telemetry = telemetry;
    }

    /**
     * True when telemetry and its player are both present; telemetry events are logged only then.
     */
    private boolean hasVdmsPlayer() {
        return telemetry != null && telemetry.getVdmsPlayer() != null;
    }

    /**
     * Translates periods of the wrapping timeline into periods of the child that holds the media.
     * For non-DASH content it reads singleWindowTimeline and mediaMetadata, so a timeline must
     * have been notified first.
     */
    @Override
    public MediaPeriod createPeriod(MediaPeriodId id,
                                    Allocator allocator,
                                    long startPositionUs) {
        if (!id.isAd()) {
            MediaPeriod childPeriod;

            // For DASH the id passes through unchanged, because the listeners received the main
            // child's own timeline.
            MediaSource mediaSource = mediaSourcesBySource.get(mediaItem.getSource());
            if (isDash) {
                MediaPeriod mediaPeriod = mediaSource.createPeriod(id, allocator, startPositionUs);
                sourcesByPeriod.put(mediaPeriod, mediaSource);
                return mediaPeriod;
            }

            // The wrapping uid pairs a content period uid with an occurrence count.
            // getIndexOfPeriod turns it back into an index into mediaMetadata.periods, and the
            // child is asked for the plain content uid.
            int contentPeriodIndex = singleWindowTimeline.getIndexOfPeriod(id.periodUid);
            PeriodMetaData metaData = mediaMetadata.periods.get(contentPeriodIndex);
            MediaPeriodId newId = new MediaPeriodId(metaData.uid);

            childPeriod = mediaSource.createPeriod(newId, allocator, startPositionUs);
            // Only a negative end that is neither C.TIME_UNSET nor Long.MIN_VALUE skips clipping.
            if (metaData.endUs != C.TIME_UNSET
                    && metaData.endUs != Long.MIN_VALUE
                    && metaData.endUs < 0) {
                sourcesByPeriod.put(childPeriod, mediaSource);
                return childPeriod;
            } else {
                // Clip bounds are content positions across the child timeline, so the durations of
                // earlier child periods are subtracted. Example: with child periods of 60 s and
                // 120 s, a part covering 130 s to 180 s in period index 1 is clipped to 70 s to
                // 120 s of that child period.
                long previousPeriodsDurationUs = getPreviousPeriodsDurationUs(mediaSource, metaData.periodIndex);
                long metaDataStartUs = metaData.contentOffsetUs - previousPeriodsDurationUs;
                long metaDataEndUs = metaData.endUs - previousPeriodsDurationUs;
                ClippingMediaPeriod mediaPeriod = new ClippingMediaPeriod(childPeriod, true);
                mediaPeriod.setClipping(metaDataStartUs, metaDataEndUs);

                sourcesByPeriod.put(mediaPeriod, mediaSource);
                return mediaPeriod;
            }
        }

        // Ad ids carry the content period uid plus group and ad indices. These select the
        // AdMetaData built in MediaMetadata.
        int contentPeriodIndex = singleWindowTimeline.getIndexOfPeriod(id.periodUid);
        PeriodMetaData metaData = mediaMetadata.periods.get(contentPeriodIndex);
        AdMetaData adMetaData = metaData.adGroups.get(id.adGroupIndex).ads.get(id.adIndexInAdGroup);

        // Stitched ads carry the main content Source, so this finds the main child. Ads with their
        // own URL find their own child.
        MediaSource adMediaSource = mediaSourcesBySource.get(adMetaData.getSource());
        if (isDash) {
            MediaPeriod mediaPeriod = adMediaSource.createPeriod(id, allocator, startPositionUs);
            sourcesByPeriod.put(mediaPeriod, adMediaSource);
            return mediaPeriod;
        }

        MediaPeriod childPeriod;
        // Stitched ads are cut out of the content child. The child period uid comes from its own
        // timeline, and the clip spans the ad's start and end minus the earlier child periods. For
        // example, an ad at 100 s to 130 s in child period 0 is clipped to exactly that range.
        if (adMetaData instanceof ServerAdMetaData) {
            ServerAdMetaData serverAdMetaData = (ServerAdMetaData) adMetaData;
            long previousPeriodsDurationUs = getPreviousPeriodsDurationUs(adMediaSource, serverAdMetaData.periodIndex);
            MediaPeriodId newId = new MediaPeriodId(timelinesBySource.get(adMediaSource).getPeriod(serverAdMetaData.periodIndex, new Timeline.Period(), true).uid);

            MediaPeriod mediaPeriod = adMediaSource.createPeriod(newId, allocator, startPositionUs);
            ClippingMediaPeriod clippingPeriod = new ClippingMediaPeriod(mediaPeriod, true);
            clippingPeriod.setClipping(
                    serverAdMetaData.startUs - previousPeriodsDurationUs,
                    serverAdMetaData.endUs - previousPeriodsDurationUs
            );

            sourcesByPeriod.put(clippingPeriod, adMediaSource);
            return clippingPeriod;
        } else {
            // Ads with their own stream use the uid of period 0 of their child's timeline, stored
            // in AdMetaData, and play unclipped.
            MediaPeriodId newId = new MediaPeriodId(adMetaData.uid);
            childPeriod = adMediaSource.createPeriod(newId, allocator, startPositionUs);

            sourcesByPeriod.put(childPeriod, adMediaSource);
        }

        return childPeriod;
    }

    /**
     * Manifest last reported by the main content child; null until that child reports.
     */
    public Object getManifest() {
        return manifest;
    }

    /**
     * Returns where a stitched ad starts on the content timeline, in microseconds. Ads with their
     * own stream, out-of-range indices and missing metadata all give 0.
     */
    public long getPeriodAdStartOffsetUs(int periodIndex, int adGroupIndex, int adIndexInAdGroup) {
        if (mediaMetadata == null || mediaMetadata.periods == null || periodIndex >= mediaMetadata.periods.size()) {
            return 0;
        }

        try {
            PeriodMetaData periodMetaData = mediaMetadata.periods.get(periodIndex);
            AdGroupMetaData adGroupMetaData = periodMetaData.adGroups.get(adGroupIndex);
            AdMetaData adMetaData = adGroupMetaData.ads.get(adIndexInAdGroup);

            return adMetaData.getStartOffsetUs();
        } catch (IndexOutOfBoundsException | NullPointerException indexOutOfBoundsException) {
            Log.e(TAG, "something wrong happened while finding ad period offset ", indexOutOfBoundsException);
        }

        return 0;
    }

    /**
     * Returns where the given split part starts in the main content, in microseconds, or 0 when
     * metadata is missing or the index is out of range.
     */
    public long getPeriodStartOffsetUs(int periodIndex) {
        if (mediaMetadata == null || mediaMetadata.periods == null || periodIndex >= mediaMetadata.periods.size()) {
            return 0;
        }

        try {
            PeriodMetaData periodMetaData = mediaMetadata.periods.get(periodIndex);
            return periodMetaData.contentOffsetUs;
        } catch (IndexOutOfBoundsException | NullPointerException indexOutOfBoundsException) {
            Log.e(TAG, "something wrong happened while finding content period offset ", indexOutOfBoundsException);
        }

        return 0;
    }

    public boolean isCurrentSourceHls() {
        return isHls;
    }

    /**
     * Sums the durations of periods 0 to periodIndex - 1 of the child's timeline, so periodIndex 0
     * gives 0. The child must already have reported a timeline.
     */
    private long getPreviousPeriodsDurationUs(MediaSource mediaSource, int periodIndex) {
        long durationUs = 0;
        Timeline childTimeline = timelinesBySource.get(mediaSource);

        for (int i = 0; i < periodIndex; i++) {
            durationUs += childTimeline.getPeriod(i, new Timeline.Period()).getDurationUs();
        }

        return durationUs;
    }

    /**
     * Listeners are accepted and ignored; no child events are forwarded through this source.
     */
    @Override
    public void addEventListener(Handler eventHandler, MediaSourceEventListener eventListener) {

    }

    @Override
    public void removeEventListener(MediaSourceEventListener eventListener) {

    }

    /**
     * Waits until every child has a timeline, then rebuilds all metadata from scratch. The check
     * compares counts, so a child that reports again just causes another rebuild.
     */
    public synchronized void maybeNotifyTimeline() {
        if (mediaSourcesBySource.size() != timelinesBySource.size()) {
            return;
        }

        // Metadata is rebuilt even without a listener, so the offset getters see current values.
        mediaMetadata = new MediaMetadata(mediaItem, mediaSourcesBySource, timelinesBySource);

        // The period list is empty only when the main child has no timeline yet or its timeline
        // has no periods.
        if (mediaMetadata.periods.isEmpty() || refreshListener == null) {
            return;
        }

        // DASH keeps the main child's timeline as it is, so the split parts and ad groups built
        // here are not passed to the player.
        if (isDash) {
            Timeline timeline = timelinesBySource.get(mediaSourcesBySource.get(mediaItem.getSource()));
            refreshListener.onSourceInfoRefreshed(this, timeline, manifest);
            listener.onSourceInfoRefreshed(this, timeline, manifest);
        } else {
            // Other formats get a new wrapper on each rebuild, and that wrapper is the one
            // createPeriod then reads.
            singleWindowTimeline = new SingleWindowTimeline(mediaMetadata, timelinesBySource.get(mediaSourcesBySource.get(mediaItem.getSource())));
            refreshListener.onSourceInfoRefreshed(this, singleWindowTimeline, manifest);
            listener.onSourceInfoRefreshed(this, singleWindowTimeline, manifest);
        }
    }

    @Override
    public Object getTag() {
        return MediaSource.super.getTag();
    }

    @Override
    public void maybeThrowSourceInfoRefreshError() throws IOException {
        // Children are checked in map order, and the first exception ends the loop and reaches the
        // caller.
        for (MediaSource mediaSource : mediaSourcesBySource.values()) {
            mediaSource.maybeThrowSourceInfoRefreshError();
        }
    }

    /**
     * Creates the main child with the item's custom info, then one child for each break item that
     * has a streaming URL. It prepares all of them with childRefreshListener, and nothing is
     * notified until every child has reported a timeline.
     */
    @Override
    public synchronized void prepareSource(SourceInfoRefreshListener listener, TransferListener mediaTransferListener) {
        this.refreshListener = listener;
        this.transferListener = mediaTransferListener;

        this.player = player;

        Source mainSource = mediaItem.getSource();

        MediaSource mainMediaSource = mediaSourceProvider.createMediaSource(mainSource, mediaItem.getCustomInfo());

        mediaSourcesBySource.put(mainSource, mainMediaSource);
        if (mainMediaSource instanceof DashMediaSource) {
            isDash = true;
        }

        if (mainMediaSource instanceof HlsMediaSource) {
            isHls = true;
        }

        List<Break> breaks = mediaItem.getBreaks();

        for (int i = 0; i < breaks.size(); i++) {
            Break brk = breaks.get(i);
            List<BreakItem> breakItems = brk.getBreakItems();

            for (int j = 0; j < breakItems.size(); j++) {
                BreakItem breakItem = breakItems.get(j);
                Source source = breakItem.getSource();
                // Break items without a URL get no child. The no-ad telemetry event is logged at
                // most once per item, guarded by its fired flag.
                if (hasStreamingUrl(source)) {
                    MediaSource mediaSource = mediaSourceProvider.createMediaSource(source, mediaItem.getCustomInfo());
                    mediaSourcesBySource.put(breakItem.getSource(), mediaSource);
                } else if (hasVdmsPlayer() && !breakItem.isAdOpptyFired()) {
                    telemetry.getVdmsPlayer().logEvent(new HadAdOpportunityYetNoAdFoundTelemetryEvent(mediaItem, breakItem));
                    breakItem.setAdOpptyFired();
                }
            }
        }

        // The catch wraps the whole loop, so an exception from one child stops it and the children
        // after it in map order stay unprepared. The error is logged and not rethrown.
        try {
            for (MediaSource mediaSource : mediaSourcesBySource.values()) {
                mediaSource.prepareSource(childRefreshListener, mediaTransferListener);
            }
        } catch (Exception e) {
            if (hasVdmsPlayer()) {
                telemetry.getVdmsPlayer().logEvent(
                        new AdSourceSubmittedInfoTelemetryEvent(mediaItem, null, "MS-prepareSource failed: " + e.getMessage())
                );
            }
            Log.e(TAG, "failed to prepare source");
        }
    }

    /**
     * A null source and an empty URL both count as having no streaming URL.
     */
    private boolean hasStreamingUrl(Source source) {
        return source != null && !TextUtils.isEmpty(source.getStreamingUrl());
    }

    /**
     * Removes the owner from sourcesByPeriod and releases the period on it. A clipping wrapper is
     * released through the child period it wraps, which is the one the child created. A
     * ClippingMediaPeriod must have come from createPeriod; other unknown periods are ignored.
     */
    @Override
    public void releasePeriod(MediaPeriod mediaPeriod) {
        if (mediaPeriod instanceof ClippingMediaPeriod) {
            sourcesByPeriod.remove(mediaPeriod).releasePeriod(((ClippingMediaPeriod) mediaPeriod).mediaPeriod);
        } else if (sourcesByPeriod.get(mediaPeriod) != null) {
            sourcesByPeriod.remove(mediaPeriod).releasePeriod(mediaPeriod);
        }
    }

    /**
     * Adds children for break items of a later break. Each Source not yet mapped that has a valid
     * source is created, keyed and prepared at once, and its timeline later triggers a rebuild
     * through childRefreshListener. If any item not added here is deactivated, one rebuild runs at
     * the end, which marks its ad as played.
     */
    public void updateAdBreak(Break adBreak) {
        if (adBreak == null || adBreak.getBreakItems() == null || adBreak.getBreakItems().isEmpty()) {
            return;
        }

        boolean deactivated = false;
        for (BreakItem breakItem : (List<BreakItem>) adBreak.getBreakItems()) {
            Source source = breakItem.getSource();

            if (source == null) {
                continue;
            }

            if (mediaSourcesBySource.get(source) == null && breakItem.hasValidSource()) {
                // Adding the child first makes the map sizes differ, so any rebuild waits until
                // this child's timeline arrives.
                MediaSource mediaSource = mediaSourceProvider.createMediaSource(source);
                mediaSourcesBySource.put(breakItem.getSource(), mediaSource);

                mediaSource.prepareSource(childRefreshListener, transferListener);
            } else if (breakItem.isDeactivated()) {
                deactivated = true;
            }
        }

        if (deactivated) {
            maybeNotifyTimeline();
        }
    }

    /**
     * Children are released and both maps cleared only when the caller is the listener given to
     * prepareSource. refreshListener is cleared in any case, while sourcesByPeriod and the
     * metadata are left untouched.
     */
    @Override
    public synchronized void releaseSource(SourceInfoRefreshListener listener) {
        for (MediaSource child : mediaSourcesBySource.values()) {
            if (listener == this.refreshListener) {
                child.releaseSource(childRefreshListener);
            }
        }

        if (listener == this.refreshListener) {
            mediaSourcesBySource.clear();
            timelinesBySource.clear();
        }

        refreshListener = null;
    }

    /**
     * Every child reports here. Its timeline is stored, the manifest is kept only from the main
     * child, and a rebuild is attempted.
     */
    private final SourceInfoRefreshListener childRefreshListener = new SourceInfoRefreshListener() {
        @Override
        public void onSourceInfoRefreshed(MediaSource source, Timeline timeline, @Nullable Object manifest) {
            timelinesBySource.put(source, timeline);

            if (mediaSourcesBySource.get(mediaItem.getSource()) == source) {
                MediaItemMediaSource.this.manifest = manifest;
            }

            MediaItemMediaSource.this.maybeNotifyTimeline();
        }
    };

    /**
     * A rebuild-time view of the item: the main child's periods split around stitched ad spans,
     * with each split part holding the ad groups that fall inside it.
     */
    private static class MediaMetadata {
        List<PeriodMetaData> periods = new ArrayList<>();

        private MediaMetadata(final MediaItem mediaItem,
                              Map<Source, MediaSource> sources,
                              Map<MediaSource, Timeline> timelines) {
            // Each main content period is recorded by its start and end in the window. An unknown
            // duration leaves the end at C.TIME_UNSET, which buildPeriods treats as live.
            Timeline timeline = timelines.get(sources.get(mediaItem.getSource()));

            List<ContentPeriodMetadata> contentPeriodMetadata = new ArrayList<>();
            if (timeline != null) {
                for (int i = 0; i < timeline.getPeriodCount(); i++) {
                    Timeline.Period period = timeline.getPeriod(i, new Timeline.Period(), true);

                    ContentPeriodMetadata contentPeriod = new ContentPeriodMetadata(
                            period.getPositionInWindowUs(),
                            period.getDurationUs() == C.TIME_UNSET ? C.TIME_UNSET : period.getPositionInWindowUs() + period.getDurationUs(),
                            period.uid
                    );

                    contentPeriodMetadata.add(contentPeriod);
                }
            }

            // Tracks where the next split part starts on a timeline with the stitched ad spans
            // removed.
            long offset = 0;
            long contentStartUs;

            List<Pair<Long, Long>> adGroups = new ArrayList<>();

            // Only items without a Source add to a break's span, since their ad is inside the main
            // stream. Offsets and durations are multiplied by 1000 and converted from
            // milliseconds, so 12.5 becomes 12,500,000 µs. A break with no such items adds no
            // span.
            for (Break brk : (List<Break>) mediaItem.getBreaks()) {
                contentStartUs = TimeUnit.MILLISECONDS.toMicros((long) (brk.getStartOffset() * 1000));
                long breakDuration = 0;
                for (BreakItem breakItem : (List<BreakItem>) brk.getBreakItems()) {
                    if (breakItem.getSource() != null) {
                        continue;
                    }

                    breakDuration += TimeUnit.MILLISECONDS.toMicros(
                            (long) (breakItem.getDuration() * 1000));
                }

                if (breakDuration != 0) {
                    adGroups.add(Pair.create(
                            contentStartUs,
                            contentStartUs + breakDuration)
                    );
                }
            }

            // Example: content from 0 s to 300 s and a break at 100 s with one 30 s stitched item
            // give the span 100 s to 130 s. That yields parts 0 s to 100 s at offset 0 and 130 s
            // to 300 s at offset 100 s.
            for (int i = 0; i < contentPeriodMetadata.size(); i++) {
                ContentPeriodMetadata contentMetadata = contentPeriodMetadata.get(i);

                Pair<Long, List<PeriodMetaData>> pair = buildPeriods(
                        i,
                        contentMetadata.uid,
                        contentMetadata.startUs,
                        contentMetadata.endUs,
                        adGroups,
                        offset);
                periods.addAll(pair.second);
                offset = pair.first;
            }

            // Total duration of server-side ads placed so far, removed from later break offsets.
            long adsDurationUs = 0;

            // Every break is tested against every part. A break is added to a part when its start,
            // minus the stitched time already placed, lies in the part's ad-free range. In the
            // example, 100 s falls at 100 s in the first part, equal to its duration, so it is
            // skipped. It falls at 0 s in the second part, so the group sits at that part's start.
            for (PeriodMetaData periodMetaData : periods) {
                for (Break brk : (List<Break>) mediaItem.getBreaks()) {
                    long startInMs = TimeUnit.MILLISECONDS.toMicros((long) (brk.getStartOffset() * 1000)) - adsDurationUs;
                    long groupOffsetUs = startInMs  - periodMetaData.startUs;

                    if (groupOffsetUs < 0 || groupOffsetUs >= periodMetaData.getDurationUs()) {
                        continue;
                    }

                    AdGroupMetaData adGroup = new AdGroupMetaData(groupOffsetUs);

                    long durationUs = 0;
                    for (BreakItem breakItem : (List<BreakItem>) brk.getBreakItems()) {
                        long itemDurationUs;
                        boolean isActive = brk.getActive() && !breakItem.hasGroupKey();
                        boolean isDeactivated = breakItem.isDeactivated();

                        // An item with its own stream takes its duration from the child's first
                        // window, then from the item itself, and otherwise uses Long.MIN_VALUE.
                        // Without a child timeline, the ad gets a fresh uid and is marked inactive
                        // and deactivated, so it counts as played.
                        if (breakItem.getSource() != null) {
                            Timeline t = timelines.get(sources.get(breakItem.getSource()));
                            Object periodId;

                            if (t == null) {
                                periodId = new Object();
                                isActive = false;
                                isDeactivated = true;
                            } else {
                                periodId = t.getPeriod(0, new Timeline.Period()).uid;
                            }

                            itemDurationUs = C.TIME_UNSET;
                            if (t != null) {
                                Timeline.Window window = t.getWindow(0, new Timeline.Window());

                                itemDurationUs = window.durationUs;
                            }

                            if (itemDurationUs == C.TIME_UNSET) {
                                if (breakItem.getDuration() == C.TIME_UNSET) {
                                    // ad duration is unknown
                                    itemDurationUs = Long.MIN_VALUE;
                                } else {
                                    // use the break item's own duration
                                    itemDurationUs = TimeUnit.MILLISECONDS.toMicros((long) (breakItem.getDuration() * 1000));
                                }
                            }

                            AdMetaData adMetaData = new AdMetaData(itemDurationUs, breakItem.getSource(), isActive, isDeactivated, periodId);
                            adGroup.ads.add(adMetaData);
                        } else {
                            // A stitched item is placed back on the content timeline at the break
                            // start plus the stitched time of earlier items in the same break. In
                            // the example it runs from 100 s to 130 s and is found in content
                            // period 0.
                            itemDurationUs = TimeUnit.MILLISECONDS.toMicros((long) (breakItem.getDuration() * 1000));

                            long startUs = startInMs + durationUs + adsDurationUs;
                            long endUs = startUs + itemDurationUs;

                            int contentPeriodIndex = findContentPeriodIndex(contentPeriodMetadata, startUs, endUs);

                            AdMetaData adMetaData = new ServerAdMetaData(mediaItem.getSource(), startUs, endUs, contentPeriodIndex, isActive, isDeactivated, periodMetaData.uid);
                            adGroup.ads.add(adMetaData);
                            durationUs += itemDurationUs;
                        }
                    }

                    periodMetaData.adGroups.add(adGroup);
                    // Only stitched time is accumulated, because only stitched spans were cut out
                    // of the ad-free positions.
                    adsDurationUs += durationUs;
                }
            }
        }

        /**
         * Splits one content period at each span that starts inside it and, unless the content is
         * live, ends before the period's end. Returns the parts together with the ad-free offset
         * where the next content period begins.
         */
        private Pair<Long, List<PeriodMetaData>> buildPeriods(int contentPeriodIndex,
                                                              Object uid,
                                                              long startUs,
                                                              long endUs,
                                                              List<Pair<Long, Long>> adBreaks,
                                                              long offset) {
            List<PeriodMetaData> periods = new ArrayList<>();
            boolean isLiveContent = endUs == C.TIME_UNSET;
            long contentStartUs = startUs;

            for (Pair<Long, Long> breakTiming : adBreaks) {
                if (startUs > breakTiming.first) {
                    continue;
                }

                if (breakTiming.second >= endUs && !isLiveContent) {
                    continue;
                }

                // A span at 0 is a pre-roll, so no empty part is made before it; the content start
                // simply moves past the span.
                if (breakTiming.first == 0) {
                    contentStartUs = breakTiming.second;
                    continue;
                }

                PeriodMetaData periodMetaData = new PeriodMetaData(
                        offset,
                        contentStartUs,
                        breakTiming.first,
                        contentPeriodIndex,
                        uid
                );

                periods.add(periodMetaData);
                offset += breakTiming.first - contentStartUs;
                contentStartUs = breakTiming.second;
            }

            // The last part runs to the period end, or to Long.MIN_VALUE for live content, which
            // getDurationUs reads as unbounded.
            periods.add(new PeriodMetaData(offset, contentStartUs, isLiveContent ? Long.MIN_VALUE : endUs, contentPeriodIndex, uid));
            return Pair.create(offset + (endUs - contentStartUs), periods);
        }

        /**
         * Returns the first content period that fully holds the range, or 0 when none does.
         */
        private int findContentPeriodIndex(List<ContentPeriodMetadata> contentPeriodMetadata, long startUs, long endUs) {
            for (int i = 0; i < contentPeriodMetadata.size(); i++) {
                ContentPeriodMetadata contentMetadata = contentPeriodMetadata.get(i);

                if (startUs >= contentMetadata.startUs && endUs <= contentMetadata.endUs) {
                    return i;
                }
            }

            return 0;
        }
    }

    /**
     * Presents the split parts as one window over the main child's window. Period uids pair the
     * content period uid with an occurrence count, so parts cut from the same content period stay
     * distinct.
     */
    private final static class SingleWindowTimeline extends Timeline {

        private final MediaMetadata mediaMetadata;
        private final Timeline contentTimeline;

        public SingleWindowTimeline(MediaMetadata mediaMetadata, Timeline contentTimeline) {
            this.mediaMetadata = mediaMetadata;
            this.contentTimeline = contentTimeline;
        }

        @Override
        public int getWindowCount() {
            return 1;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds, long prevDefaultStartPositionUs) {
            // Starts from the main child's window. A dynamic window is returned just as the child
            // reports it.
            if (contentTimeline != null) {
                contentTimeline.getWindow(0, window, setIds, prevDefaultStartPositionUs);
            }

            if (window.isDynamic) {
                return window;
            }

            window.firstPeriodIndex = 0;
            window.lastPeriodIndex = getPeriodCount() - 1;

            // Sum the durations of all periods; unknown if any period is open-ended.
            long durationUs = 0;

            for (PeriodMetaData periodMetaData : mediaMetadata.periods) {

                if (periodMetaData.getDurationUs() == Long.MAX_VALUE) {
                    durationUs = C.TIME_UNSET;
                    break;
                }

                durationUs += periodMetaData.getDurationUs();
            }

            window.durationUs = durationUs;

            return window;
        }

        @Override
        public int getPeriodCount() {
            return mediaMetadata.periods.size();
        }

        /**
         * Counts the parts before matchPeriod that share its content uid, compared by reference.
         * The first part cut from a content period gets 0, the next gets 1, and so on.
         */
        private int getPeriodOccurrence(PeriodMetaData matchPeriod) {
            int occurrence = 0;
            for (PeriodMetaData periodMetadata : mediaMetadata.periods) {
                if (periodMetadata.uid != matchPeriod.uid) {
                    continue;
                }

                if (periodMetadata == matchPeriod) {
                    break;
                }

                occurrence++;
            }
            return occurrence;
        }

        /**
         * The window position is the part's ad-free start and the duration is the part's own
         * length. The ad groups come from toAdPlaybackState, which is rebuilt on every call.
         */
        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            PeriodMetaData periodMetadata = mediaMetadata.periods.get(periodIndex);

            Period contentPeriod = contentTimeline.getPeriod(periodMetadata.periodIndex, new Period(), true);
            int occurrence = getPeriodOccurrence(periodMetadata);

            period.set(
                    period.id,
                    Pair.create(contentPeriod.uid, occurrence),
                    0,
                    periodMetadata.getDurationUs(),
                    periodMetadata.startUs,
                    periodMetadata.toAdPlaybackState()
            );

            return period;
        }

        /**
         * Linear search that rebuilds each part's uid and compares it with equals; an unknown uid
         * gives C.INDEX_UNSET.
         */
        @Override
        public int getIndexOfPeriod(Object uid) {
            for (PeriodMetaData period : mediaMetadata.periods) {
                Timeline.Period contentPeriod = contentTimeline.getPeriod(period.periodIndex, new Timeline.Period(), true);
                int occurrence = getPeriodOccurrence(period);

                if (Pair.create(contentPeriod.uid, occurrence).equals(uid)) {
                    return mediaMetadata.periods.indexOf(period);
                }
            }

            return C.INDEX_UNSET;
        }

        @Override
        public Object getUidOfPeriod(int periodIndex) {
            PeriodMetaData periodMetaData = mediaMetadata.periods.get(periodIndex);
            Period contentPeriod = contentTimeline.getPeriod(periodMetaData.periodIndex, new Period(), true);

            return Pair.create(contentPeriod.uid, getPeriodOccurrence(periodMetaData));
        }
    }

    /**
     * Start and end of one main content period within its window, with its uid.
     */
    private static class ContentPeriodMetadata {
        private final long startUs;
        private final long endUs;
        private final Object uid;

        private ContentPeriodMetadata(long startUs, long endUs,
                                      Object uid) {
            this.startUs = startUs;
            this.endUs = endUs;
            this.uid = uid;
        }
    }

    /**
     * One split part. startUs is its start with stitched ads removed, contentOffsetUs and endUs
     * bound it in the main content, and periodIndex names the content period it was cut from.
     */
    private static class PeriodMetaData {
        List<AdGroupMetaData> adGroups = new ArrayList<>();
        private final long startUs;
        private final long contentOffsetUs;
        private final long endUs;
        private final int periodIndex;
        private final Object uid;

        public PeriodMetaData(long startUs,
                              long startContentUs,
                              long endContentUs,
                              int periodIndex,
                              Object uid) {
            this.startUs = startUs;
            this.contentOffsetUs = startContentUs;
            this.endUs = endContentUs;
            this.periodIndex = periodIndex;
            this.uid = uid;
        }

        /**
         * Group times are offsets from the part's start. Inactive or deactivated ads are marked
         * played so the player passes over them, and ads whose Source has a streaming URL get it
         * as their URI.
         */
        public AdPlaybackState toAdPlaybackState() {
            long[] adGroupTimes = new long[adGroups.size()];

            for (int i = 0; i < adGroups.size(); i++) {
                adGroupTimes[i] = adGroups.get(i).offsetUs;
            }

            AdPlaybackState adPlaybackState = new AdPlaybackState(adGroupTimes);
            long[][] adDurations = new long[adGroups.size()][];

            for (int i = 0; i < adGroups.size(); i++) {
                adPlaybackState = adPlaybackState.withAdCount(i, adGroups.get(i).ads.size());
                adDurations[i] = new long[adGroups.get(i).ads.size()];
                for (Integer adIndex = 0; adIndex < adGroups.get(i).ads.size(); adIndex++) {
                    AdMetaData adMetaData = adGroups.get(i).ads.get(adIndex);
                    if (adMetaData.uri != null) {
                        adPlaybackState = adPlaybackState.withAdUri(i, adIndex, adMetaData.uri);
                    }
                    
                    if (!adMetaData.isActive() || adMetaData.isDeactivated()) {
                        adPlaybackState = adPlaybackState.withPlayedAd(i, adIndex);
                    }
                    adDurations[i][adIndex] = adMetaData.durationUs;
                }
            }

            return adPlaybackState.withAdDurationsUs(adDurations);
        }

        /**
         * An end of Long.MIN_VALUE marks a live part and yields Long.MAX_VALUE.
         */
        public long getDurationUs() {
            return endUs == Long.MIN_VALUE ? Long.MAX_VALUE : endUs - contentOffsetUs;
        }
    }

    /**
     * A stitched ad. startUs and endUs are positions in the main content, periodIndex is the
     * content period holding them, and the duration is their difference.
     */
    private static class ServerAdMetaData extends AdMetaData {
        private final long startUs;
        private final long endUs;
        private final int periodIndex;

        private ServerAdMetaData(Source source,
                                 long startUs,
                                 long endUs,
                                 int periodIndex,
                                 boolean isActive,
                                 boolean isDeactivated,
                                 Object uid) {
            super(endUs - startUs, source, isActive, isDeactivated, uid);
            this.startUs = startUs;
            this.endUs = endUs;
            this.periodIndex = periodIndex;
        }

        @Override
        public long getStartOffsetUs() {
            return startUs;
        }
    }

    /**
     * One break placed in a part; offsetUs is measured from the part's start.
     */
    private static class AdGroupMetaData {
        List<AdMetaData> ads = new ArrayList<>();
        private final long offsetUs;

        private AdGroupMetaData(long offsetUs) {
            this.offsetUs = offsetUs;
        }
    }

    /**
     * uid is the child period uid for an ad with its own stream, or the content period uid for a
     * stitched ad.
     */
    private static class AdMetaData {
        private final  long durationUs;
        private final Source source;
        private final Uri uri;
        private final Object uid;
        private final boolean isActive;
        private final boolean isDeactivated;

        public Source getSource() {
            return source;
        }

        public boolean isActive() {
            return isActive;
        }

        public boolean isDeactivated() {
            return isDeactivated;
        }

        /**
         * source must be non-null, because its streaming URL is read to set uri.
         */
        private AdMetaData(long durationUs,
                           Source source,
                           boolean isActive,
                           boolean isDeactivated,
                           Object uid) {
            this.durationUs = durationUs;
            this.source = source;
            this.isActive = isActive;
            this.uid = uid;
            this.isDeactivated = isDeactivated;
            if (!TextUtils.isEmpty(source.getStreamingUrl())) {
                uri = Uri.parse(source.getStreamingUrl());
            } else {
                uri = null;
            }

        }

        /**
         * An ad with its own stream starts at 0 of its child; ServerAdMetaData returns its content
         * position instead.
         */
        public long getStartOffsetUs() {
            return 0;
        }
    }
}
