/*
 * Watches live DASH manifests and period changes to do two jobs: turn ad event messages into
 * LiveInStreamBreakItem analytics events, and turn watch-together event messages into
 * StreamSyncData for the PlaybackEventListener. Manifest refreshes and discontinuities arrive
 * through onSourceInfoRefreshed and discontinuityWithPeriod, and both are reposted to the main
 * looper. There SourceInfoProcessor scans each period's event streams. It queues ad items in the
 * pending map keyed by event id, starts watch-together parsing and records ad or empty periods. On
 * a discontinuity, PlaybackProcessor ends the current item and pushes or clears sync data for the
 * new period. If OM is enabled, it also promotes the matching pending item to current and logs its
 * start. Both processors read and write the same maps, deque and currentItem, which is why both
 * paths funnel through the main looper and checkMainThread. The listener and the two ad scheme
 * URIs must be set before manifests arrive.
 */
package com.dratemex.mobile.client.android.player;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemCreatedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemEndedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.LiveInStreamBreakItemStartedEvent;
import com.dratemex.mobile.client.android.analytics.events.player.OMDisabledEvent;
import com.dratemex.mobile.client.android.mediaitemprovider.data.LiveInStreamBreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Source;
import com.dratemex.mobile.client.android.player.data.StreamSyncData;
import com.dratemex.mobile.client.android.player.data.WatchTogetherEventData;
import com.dratemex.mobile.client.android.player.data.WatchTogetherEventItem;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.yahoo.android.exoplayer2.Timeline;
import com.yahoo.android.exoplayer2.metadata.emsg.EventMessage;
import com.yahoo.android.exoplayer2.source.MediaSource;
import com.yahoo.android.exoplayer2.source.dash.manifest.DashManifest;
import com.yahoo.android.exoplayer2.source.dash.manifest.EventStream;
import com.yahoo.android.exoplayer2.source.dash.manifest.Period;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registered as a media source refresh listener; onSourceInfoRefreshed does no work itself and
 * only posts the refresh to the main thread.
 */
public class LiveInStreamBreakManager implements MediaSource.SourceInfoRefreshListener {
    private static final String logTag = "LiveInStreamBreakMgr";
    /**
     * One main-looper handler shared by all instances; every task posted through it runs on the
     * main thread, which is what lets checkMainThread pass in both processors.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VDMSPlayerImpl player;
    private final PlaybackProcessor playbackProcessor;
    private final SourceInfoProcessor sourceInfoProcessor;
    private final OMBatsErrorLog errorLog;
    /**
     * Boxed so that null means no OM state has been seen yet; the first check only records the
     * state and cannot log OMDisabledEvent.
     */
    private Boolean prevOmsdkState;
    /**
     * Scheme URIs that mark ad event streams; while both are null no event stream counts as an ad
     * stream, so no break items are created and no period is recorded as an ad period through a
     * stream.
     */
    public String uplynkOmsdkAdScheme;
    public String uplynkPreplayAdScheme;
    /**
     * Ids of created break items, newest first and capped at six by addRecentlyStartedId; stops an
     * event that reappears in later manifest refreshes from being created again.
     */
    private Deque<Long> recentlyStartedIds = new ArrayDeque<>();
    /**
     * Insertion ordered, so removePendingItem can drop every item queued before the one that
     * starts.
     */
    private final Map<Long, LiveInStreamBreakItem> pending = new LinkedHashMap<>();
    @Nullable
    private LiveInStreamBreakItem currentItem;
    private PlaybackEventListener playbackEventListener;
    /**
     * Keyed by period id, with at most one item per period, because
     * createWatchTogetherItemIfAbsent skips periods already present.
     */
    private Map<String, WatchTogetherEventItem> watchTogetherItems = new HashMap<>();
    /**
     * Filled asynchronously by each item's parse callback; a watch-together period whose data has
     * not parsed yet renders no sync data.
     */
    private Map<WatchTogetherEventItem, WatchTogetherEventData> watchTogetherEventDataMap = new HashMap<>();
    /**
     * Ids of periods that carry an ad event stream or have no event streams at all; rendering one
     * of them clears the application's sync data.
     */
    private List<String> possibleAdPeriodIds = new ArrayList<>();

    LiveInStreamBreakManager(final VDMSPlayerImpl player) {
        this.player = player;
        this.playbackProcessor = new PlaybackProcessor();
        this.sourceInfoProcessor = new SourceInfoProcessor();
        new AdBreakManager(player);
        this.errorLog = new OMBatsErrorLog(player);
    }

    class PlaybackProcessor {
        /**
         * Reached on the main thread through discontinuityWithPeriod. The previous item is ended
         * before the live check, so leaving a break is logged even for VOD; nothing else happens
         * when the stream is not live.
         */
        void handleDiscontinuity(Period period, int reason) {
            checkMainThread();
            if (currentItem != null) {
                player.logEvent(new LiveInStreamBreakItemEndedEvent(currentItem));
            }
            currentItem = null;
            if (!isLive()) return;

            renderSyncDataForPeriod(period);

            // Sync data is rendered before this check, so watch-together data still reaches the
            // listener when OM is disabled; only starting an ad break depends on OM.
            if (!updateOmsdkEnabled()) return;

            Log.d(logTag, "discontinuity trying to play " + period.id + " possibleAdPeriodIdList size " + possibleAdPeriodIds.size());

            EventMessage eventMessage = findAdEventMessage(period);
            if (eventMessage == null) {
                Log.d(logTag, "PLPL discontinuityWithPeriod " + period.id + " reason =" + reason + " period=" + period + " no ad events found");
            } else {
                Log.d(logTag, "PLPL discontinuity period.id=" + period.id + " event.id=" + eventMessage.id);
                startAdBreak(eventMessage);
            }
        }

        private void renderSyncDataForPeriod(Period period) {
            if (period == null || TextUtils.isEmpty(period.id)) return;

            // Ad or empty periods clear the sync data by passing null; watch-together periods push
            // data only once their item has finished parsing.
            if (possibleAdPeriodIds.contains(period.id)) {
                playbackEventListener.onStreamSyncDataRendered(null);
            } else if (watchTogetherItems.containsKey(period.id)) {
                WatchTogetherEventItem item = watchTogetherItems.get(period.id);
                if (watchTogetherEventDataMap.containsKey(item)) {
                    WatchTogetherEventData data = watchTogetherEventDataMap.get(item);
                    // The first two fields are truncated to long; extra is scaled by 1000 first,
                    // so an extra of 2.5 becomes 2500.
                    playbackEventListener.onStreamSyncDataRendered(
                            new StreamSyncData((long) data.programDataTime, (long) data.segmentTs, (long) (data.extra * 1000.0)));
                }
            }
        }

        void startAdBreak(EventMessage eventMessage) {
            Log.d(logTag, "onDashAdMetadata for ad event.id= " + eventMessage.id);
            long id = eventMessage.id;
            // Normally the item was queued when the manifest was processed. If it was not, it is
            // created here, but creation is refused when the id is already in recentlyStartedIds;
            // then the lookup stays null and no start event is logged.
            LiveInStreamBreakItem item = pending.get(id);
            if (item == null) {
                Log.w(logTag, "late creation of LiveInStreamBreakItem:" + id);
                // eventMessage should already be processed - but it is not
                maybeCreateLiveInStreamBreakItem(eventMessage);
                item = pending.get(id);
                if (item == null) return;
            }
            currentItem = item;
            // Drops this id and every item queued before it, so breaks that were skipped over
            // cannot start later.
            removePendingItem(id);
            Log.d(logTag, "Creating LiveInStreamBreakItemStartedEvent for id=" + currentItem.getId());
            // Audio level and playback position are captured at the moment the break starts.
            LiveInStreamBreakItemStartedEvent event = new LiveInStreamBreakItemStartedEvent(currentItem,
                    player.getAudioLevel(), player.getCurrentPositionMs());
            player.logEvent(event);
        }
    }

    class SourceInfoProcessor {
        private void handleSourceInfoRefreshed(MediaSource mediaSource, Timeline timeline, Object manifest) {
            processSourceInfo(mediaSource, timeline, manifest);
        }

        private void processSourceInfo(MediaSource mediaSource, Timeline timeline, Object manifest) {
            checkMainThread();
            Log.d(logTag, "mainThreadOnSourceInfoRefreshed-1");

            // if this wasn't a dash manifest, don't do anything with it.
            if (!(manifest instanceof DashManifest)) return;
            DashManifest dashManifest = (DashManifest) manifest;
            // Before playback begins, the manifest is processed even when isLive is false; once
            // playback has begun, only live streams continue.
            if (player.hasPlaybackBegun() && !isLive()) {
                // we're dealing with VOD now - nothing to do here.
                return;
            }
            Log.d(logTag, "mainThreadOnSourceInfoRefreshed-2");


            processManifest(dashManifest);
        }

        private void recordPossibleAdPeriod(Period period) {
            // Duplicate period ids are ignored, so the null sync data reset is sent only the first
            // time a period is seen.
            if (period == null || TextUtils.isEmpty(period.id) || possibleAdPeriodIds.contains(period.id)) return;
            // reset StreamSyncData to null
            playbackEventListener.onStreamSyncDataLoaded(null);
            possibleAdPeriodIds.add(period.id);
        }

        private void handleAdEventStream(EventStream es) {
            // OM state is re-read for every ad stream, and this is also where OMDisabledEvent is
            // logged if OM has just turned off.
            if (!updateOmsdkEnabled()) return;

            EventMessage[] messages = es.events;
            // Exactly one message is accepted; zero or several are reported to the error log and
            // the whole stream is skipped.
            if (messages.length != 1) {
                errorLog.logDashTooManyEventMessages(messages.length);
                Log.w(logTag, "Expected 1 eventMessage in es.events. Found: " + messages.length + "es.id()=" + es.id());
                return;
            }
            EventMessage eventMessage = messages[0];
            createAdItem(eventMessage);
        }

        private void createAdItem(EventMessage eventMessage) {
            // Skips the event that is already the current break, and any event created recently,
            // so repeated manifest refreshes do not queue it again.
            if (currentItem != null && currentItem.getLongId() == eventMessage.id) {
                return;
            }
            if (recentlyStartedIds.contains(eventMessage.id)) {
                Log.d(logTag, "PLPL recentlyStartedIDs contains-skipping creationg of id=" + eventMessage.id);
                return;
            }
            maybeCreateLiveInStreamBreakItem(eventMessage);
        }

        private void handleWatchTogetherStream(EventStream es, String periodId) {
            final EventMessage[] messages = es.events;
            if (messages.length != 1) {
                errorLog.logDashTooManyEventMessages(messages.length);
                Log.w(logTag, "Expected 1 eventMessage in es.events. Found: " + messages.length + "es.id()=" + es.id());
                return;
            }
            EventMessage eventMessage = messages[0];
            createWatchTogetherItemIfAbsent(eventMessage, periodId);
        }

        private void createWatchTogetherItemIfAbsent(EventMessage eventMessage, String periodId) {
            if (watchTogetherItems.containsKey(periodId)) {
                // an item was already created for this period
                return;
            }
            createWatchTogetherItem(eventMessage, periodId);
        }

        /**
         * Example: a period whose first event stream is an OMSDK ad stream and whose second is
         * watch-together is handled only as an ad period, because the inner loop stops at the
         * first matching stream.
         */
        private void processManifest(DashManifest dashManifest) {
            int size = dashManifest.getPeriodCount();
            for (int i = 0; i < size; i++) {
                Period period = dashManifest.getPeriod(i);

                // if the period has no metadata or if it has a single piece of metadata
                // that's not avail metadata such as watch together, we'd like to know
                // of the period so we can remove "sync" data from the application
                // when these periods are rendered.
                boolean found = false;
                List<EventStream> eventStreams = period.eventStreams;
                for (EventStream eventStream : eventStreams) {
                    if ((uplynkOmsdkAdScheme != null && uplynkOmsdkAdScheme.equals(eventStream.schemeIdUri)) ||
                            (uplynkPreplayAdScheme != null && uplynkPreplayAdScheme.equals(eventStream.schemeIdUri))) {
                        recordPossibleAdPeriod(period);
                        found = true;
                        handleAdEventStream(eventStream);
                    } else {
                        // some other metadata scheme
                        // check if watch together
                        if ("urn:uplynk:content-data:watchtogether".equals(eventStream.schemeIdUri)) {
                            found = true;
                            handleWatchTogetherStream(eventStream, period.id);
                        }
                    }

                    // only the first matching event stream is processed
                    if (found) {
                        break;
                    }
                }

                // notify StreamSyncData with null syncData
                // when the period has no event streams
                // so if application is rendering current syncData
                // after DISCONTINUITY, it would be reset with null
                // from the client and not from application because
                // it didn't find a syncData for the new period
                if (period != null) {
                    // A period with no event streams never enters the loop above, so it is
                    // recorded here as a possible ad period; rendering it later clears sync data.
                    eventStreams = period.eventStreams;
                    if (eventStreams == null || eventStreams.isEmpty()) {
                        recordPossibleAdPeriod(period);
                    }
                }
            }
        }

        public void postSourceInfoRefreshed(MediaSource mediaSource, Timeline newTimeline,
                                            @Nullable Object manifest) {
            // The timeline and manifest are captured by the lambda and handled later on the main
            // thread, so refreshes are processed one at a time in arrival order.
            mainHandler.post(() -> handleSourceInfoRefreshed(mediaSource, newTimeline, manifest));
        }
    }

    class ErrorWarnEventListener implements LiveInStreamBreakItem.LogErrorOrWarnListener {
        @Override
        public void logWarn(String message) {
            // Parse warnings from break items are routed to the OM error log.
            errorLog.logWarning(message);
        }
    }

    private boolean isLive() {
        return player.isLive();
    }

    private void onDiscontinuity(Period period, int reason) {
        playbackProcessor.handleDiscontinuity(period, reason);
    }

    private void removePendingItem(final long id) {
        // Example: with pending ids 10, 11, 12 in insertion order, removing 11 deletes 10 and 11
        // and leaves 12; if the id is absent, every entry is removed.
        Iterator<Map.Entry<Long, LiveInStreamBreakItem>> i = pending.entrySet().iterator();
        while (i.hasNext()) {
            long key = i.next().getKey();
            i.remove();
            if (id == key) break;
        }
    }

    private void addRecentlyStartedId(final long id) {
        // Example: with six ids stored, the oldest is dropped before the new id is added, so the
        // deque never holds more than six.
        if (recentlyStartedIds.size() > 5) {
            recentlyStartedIds.removeLast();
        }
        recentlyStartedIds.addFirst(id);
    }

    private void checkMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("not on main thread");
        }
    }

    private void maybeCreateLiveInStreamBreakItem(EventMessage eventMessage) {
        long eventId = eventMessage.id;
        // A second manifest refresh carrying the same event does not create a second item.
        if (pending.containsKey(eventId)) {
            Log.d(logTag, "PLPL maybeCreateLiveInStreamBreakItem: Pending already contains eventMessage.id=" + eventId);
            return;
        }
        Log.d(logTag, "PLPL maybeCreateLiveInStreamBreakItem: Creating since Pending does NOT contain eventMessage.id=" + eventId);
        if (recentlyStartedIds.contains(eventId)) {
            Log.d(logTag, "PLPL whoops-not creating since recentlyStartedIDs contains(id)");
            return;
        }
        MediaItem mediaItem = player.getCurrentMediaItem();
        Source source = null;
        if (mediaItem != null) {
            source = mediaItem.getSource();
        }
        Map<String, String> assetKeys = new HashMap<>();
        // The message bytes are decoded as UTF-8 for the item, which parses them in the
        // background; the asset key map starts empty.
        String messageData = new String(eventMessage.messageData, StandardCharsets.UTF_8);
        LiveInStreamBreakItem item = new LiveInStreamBreakItem(assetKeys,
                null,
                eventMessage.durationMs,
                "ad",
                source,
                eventId,
                messageData,
                eventMessage.schemeIdUri, uplynkOmsdkAdScheme, uplynkPreplayAdScheme);
        Log.d(logTag, "created eventMessage.durationMs=" + eventMessage.durationMs + "duration() (float)=" + item.getDuration());
        item.setLogErrorOrWarnListener(new ErrorWarnEventListener());
        // start parsing the item data for error checking
        item.startParsingMessageDataInBackground();

        if (mediaItem != null) {
            item.setCurrentMediaItem(mediaItem);
        }

        // containsKey was checked above, so a non-null previous value is not expected here; if one
        // appears it is reported as a duplicate id.
        LiveInStreamBreakItem previousValue = pending.put(eventId, item);
        if (previousValue != null) {
            errorLog.logDuplicateEventIdInLiveInStreamBreakManager(eventId);
            Log.d(logTag, "duplicate LiveInStreamBreakItem detected. Id=" + eventId);
        }

        Log.d(logTag, "Creating liveInStreamBreakItemCreatedEventFor id=" + item.getId());
        // The id is recorded at creation, which is what later blocks createAdItem and the
        // late-creation path in startAdBreak from building it again.
        addRecentlyStartedId(eventId);
        player.logEvent(new LiveInStreamBreakItemCreatedEvent(item));
    }

    private void createWatchTogetherItem(EventMessage eventMessage, final String key) {
        final WatchTogetherEventItem item = new WatchTogetherEventItem(eventMessage.id, eventMessage.durationMs, eventMessage.messageData);
        // The parse listener stores the parsed data keyed by the item and notifies the listener
        // with sync data. It then unregisters itself, so the item reports at most once through it.
        item.setWatchTogetherParseListener(
                new WatchTogetherEventItem.WatchTogetherParseListener() {
                    @Override
                    public void onParse(WatchTogetherEventData watchTogetherEventData) {
                        Log.d(logTag, "onParse " + key + " watchTogetherEventDataMap size " + watchTogetherEventDataMap.size());
                        watchTogetherEventDataMap.put(item, watchTogetherEventData);
                        // notify parse to Player with StreamSyncData
                        playbackEventListener.onStreamSyncDataLoaded(
                                new StreamSyncData((long) watchTogetherEventData.programDataTime,
                                        (long) watchTogetherEventData.segmentTs,
                                        (long) (watchTogetherEventData.extra * 1000.0)));
                        item.setWatchTogetherParseListener(null);
                    }
                });
        Log.d(logTag, "createWatchTogetherItem for  " + eventMessage.id + " and start parsing in background");
        item.startParsingDataInBackground();
        // Stored by period id after parsing starts; renderSyncDataForPeriod looks the item up by
        // the id of the period being rendered.
        watchTogetherItems.put(key, item);
    }

    void setPlaybackEventListener(PlaybackEventListener listener) {
        playbackEventListener = listener;
    }

    @Nullable
    private EventMessage findAdEventMessage(Period period) {
        // examine the list of event streams for a child event stream with a scheme matching the uplynk scheme.
        // if we find one, return its single event message.
        for (EventStream es : period.eventStreams) {
            // Streams matching neither ad scheme are skipped; the first stream that matches either
            // scheme decides the result.
            if (!((uplynkOmsdkAdScheme != null) && uplynkOmsdkAdScheme.equals(es.schemeIdUri))
                    && !((uplynkPreplayAdScheme != null) && uplynkPreplayAdScheme.equals(es.schemeIdUri))) {
                continue;
            }

            // we found either preplay or OMSDK EventStream.
            EventMessage[] messages = es.events;
            if (messages.length != 1) {
                Log.w(logTag, "Expected 1 eventMessage in es.events. Found: " + messages.length + "es.id()=" + es.id());
                errorLog.logDashTooManyEventMessages(messages.length);
                return null;
            }
            EventMessage m = messages[0];
            // The message's own scheme is rejected only when both schemes are set and it equals
            // neither of them.
            if ((uplynkOmsdkAdScheme != null && !uplynkOmsdkAdScheme.equals(m.schemeIdUri))
                    && (uplynkPreplayAdScheme != null && !uplynkPreplayAdScheme.equals(m.schemeIdUri))) {
                return null;
            }
            return m;
        }
        return null;
    }

    /**
     * Returns whether OM is enabled, and logs OMDisabledEvent only on a change from true to false.
     * For example, true then false logs once, and false then false logs nothing.
     */
    private boolean updateOmsdkEnabled() {
        // check omsdk
        final boolean omsdkEnabled = player.isOmEnabled();
        if (prevOmsdkState != null) {
            if (prevOmsdkState && !omsdkEnabled) {
                player.logEvent(new OMDisabledEvent());
            }
        }
        prevOmsdkState = omsdkEnabled;
        return player.isOmEnabled();
    }

    public void discontinuityWithPeriod(Period period, int reason) {
        // Posted so that period handling runs on the main looper, in order with the manifest
        // refreshes posted by onSourceInfoRefreshed.
        mainHandler.post(() -> onDiscontinuity(period, reason));
    }

    @Override
    public void onSourceInfoRefreshed(MediaSource mediaSource, Timeline newTimeline,
                                      @Nullable Object manifest) {
        sourceInfoProcessor.postSourceInfoRefreshed(mediaSource, newTimeline, manifest);
    }

    public void setUplynkOmsdkAdScheme(String s) {
        uplynkOmsdkAdScheme = s;
    }

    public void setUplynkPreplayAdScheme(String s) {
        uplynkPreplayAdScheme = s;
    }

    @Nullable
    LiveInStreamBreakItem getCurrentItem() {
        return currentItem;
    }

    boolean hasCurrentItem() {
        return currentItem != null;
    }

}
