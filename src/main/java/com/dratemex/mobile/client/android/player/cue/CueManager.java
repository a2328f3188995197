package com.dratemex.mobile.client.android.player.cue;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.player.VDMSPlayerImpl;
import com.dratemex.mobile.client.android.player.listeners.CueListener;
import com.dratemex.mobile.client.android.player.listeners.PlaybackEventListener;
import com.dratemex.mobile.client.android.player.listeners.QoSEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Tracks the cues of the current media item against the playback position and notifies
 * cue received, enter, exit and skip events.
 */
public class CueManager extends AbstractCueManager {

    /**
     * Lookup of cue entries by playback position and by time range.
     */
    public interface CueEntryManagerI {
        boolean addCue(Cue cue);
        void addCues(List<Cue> cues);
        void removeCue(Cue cue);
        void removeCues(List<Cue> cues);

        List<CueEntry> getCueEntries(long position);

        List<Cue> cuesEntirelyWithin(long start, long end);
        List<Cue> cuesIntersecting(long start, long end);

    }

    private MediaItem currentMediaItem;
    private boolean inBreak = false; // if we're in a break, don't handle any of the heartbeat cues (onFrame is reeived during a break)
    /**
     * Entries that were active at the last evaluated frame. It is the baseline that enter and exit
     * events are diffed against.
     */
    private Set<CueEntry> activeEntries;

    private final VDMSPlayerImpl player;
    private CueEntryManagerI entryManager;


    public CueManager(VDMSPlayerImpl player) {
        activeEntries = new HashSet<>();
        // Listen to playback events on player
        this.player = player;
        // Starts empty, so frames before the first content change match no cues.
        entryManager = new SimpleCueEntryManager(Collections.emptyList());
        player.addPlaybackEventListener(new PrivatePlaybackEventListener());
        player.addQoSEventListener(new PrivateQosEventListener());
    }

    /**
     * True only when the item has metadata with at least one cue.
     */
    private boolean hasCues(MediaItem mediaItem) {
        return mediaItem != null
                && mediaItem.getMetaData() != null
                && !mediaItem.getMetaData().getCues().isEmpty();
    }


    /**
     * Scan the list of cues and check if any should be active for current position.
     */
    private void updateCuesAtPosition() {

        // this cue manager will not handle interstitials
        if (inBreak) {
            return;
        }

        // The position is read once so that exit and enter decisions use the same time.
        long position =  player.getCurrentPositionMs();

        //Adding this check to prevent copy of a whole set to be compared against
        Set<CueEntry> currentEntries = entryManager.getCueEntries(position).isEmpty() ? Collections.emptySet()
                : new HashSet<>(entryManager.getCueEntries(position));


        // Must run before activeEntries is replaced, because the diff compares against the
        // previous set.
        notifyCueChanges(position, currentEntries);
        activeEntries = currentEntries;

    }

    /**
     * Reports cues lying strictly inside the seek range in either direction. A seek from 10000 to
     * 2000 checks 2000..10000. A cue starting exactly at 2000 is not included.
     */
    private void notifyCuesSkipped(long from, long to) {
        Log.d("CueManager", "onSeekComplete:" + from + " " + to );
        List<Cue> skippedEntries = entryManager.cuesEntirelyWithin(from, to);

        if(!skippedEntries.isEmpty()) {
            Log.d("CueManager", "onCueSkipped:" + skippedEntries );
            cueListener.onCueSkipped(skippedEntries, from, to);
        }
    }


    private void notifyCueChanges(long position, Set<CueEntry> current) {
        List<Cue> exitedCues = null;
        // An unchanged set produces no events.
        if(activeEntries.equals(current)) {
            return;
        }
        for(CueEntry old : activeEntries){
            // Instant cues (start equal to end) never get an exit event here, only an enter.
            if (!current.contains(old) && !old.isInstant()) {
                if(exitedCues == null ) {
                    exitedCues = new ArrayList<>();
                }
                exitedCues.add(old.cue);
            }
        }
        if(exitedCues != null) {
            Log.d("CueManager", "onCueExit:" + exitedCues);
            cueListener.onCueExit(exitedCues);
        }

        if(current.isEmpty()) {
            return;
        }

        List<Cue> enteredCues = null;

        for(CueEntry current1 : current){
            // every new entry will be inserted into active entries and will notify client
            // about entering that cue
            if(!activeEntries.contains(current1)) {
                if(enteredCues == null ) {
                    enteredCues = new ArrayList<>();
                }
                enteredCues.add(current1.cue);
            }
        }
        if(enteredCues != null ) {
            Log.d("CueManager", "onCueEntered:" + enteredCues);
            // Entered cues are reported with the position they were detected at.
            cueListener.onCueEnter(enteredCues, position);
        }
    }

    void handleContentChanged(int mediaChanged, @Nullable MediaItem mediaItem, @Nullable BreakItem breakItem) {
        Log.d("CueManager", "onContentChanged, type=" + mediaChanged);

        // During a break, frame updates stop and the entry manager below is emptied.
        inBreak = breakItem != null;

        // Exit all cues that are currently active.
        if (!activeEntries.isEmpty()){
          // On content change every active cue exits, including instant ones, unlike in
          // notifyCueChanges.
          List<Cue> exitedCues = new ArrayList<>();
            for (CueEntry cue : activeEntries) {
                Log.d("CueManager", "Adding to exitedCues" + String.valueOf(cue.cue));
                exitedCues.add(cue.cue);
            }
            Log.d("CueManager", "onContentChanged: onCueExit :" + exitedCues);

            cueListener.onCueExit(exitedCues);
        }

        activeEntries.clear();
        // Create new Cue Event Manager if needed;
        if (!inBreak && mediaItem != null && mediaItem.getMetaData() != null) {
            // Without metadata, or during a break, an empty manager is used so no cue can match.
            entryManager = new SimpleCueEntryManager(mediaItem.getMetaData().getCues());
            Log.d("CueManager", "onContentChanged, new CueEntryManager=" + entryManager);
        } else {
            entryManager = new SimpleCueEntryManager(Collections.emptyList());
        }
        // onCueReceived fires only for a different media item that has cues. Returning from a
        // break to the same item does not resend them.
        boolean changed =  !Objects.equals(currentMediaItem, mediaItem) && hasCues(mediaItem);

        if(changed) {
            cueListener.onCueReceived(mediaItem.getMetaData().getCues());
        }
        currentMediaItem = mediaItem;
    }

    /**
     * Handles callbacks from the player for playback events.
     */
    class PrivatePlaybackEventListener extends PlaybackEventListener.Base {
        MediaItem lastMediaItem;
        BreakItem lastBreakItem;

        /*
         * Change the cue manager when the content or break changes, i.e. we need a new cue list.
         * We don't need to do this if the actual contents of the mediaItem and or breakItem hasn't changed.
         */
        @Override
        public void onContentChanged(int mediaChanged, @Nullable MediaItem mediaItem, @Nullable BreakItem breakItem) {

            // Repeated callbacks with equal items are ignored, so cues are not exited and
            // re-entered needlessly.
            if (Objects.equals(mediaItem, lastMediaItem) && Objects.equals(breakItem, lastBreakItem)) {
                return;
            }
            lastBreakItem = breakItem;
            lastMediaItem = mediaItem;

            handleContentChanged(mediaChanged, mediaItem, breakItem);
        }

        @Override
        public void onFrame() {
            super.onFrame();
            // Each frame re-evaluates which cues contain the current position.
            updateCuesAtPosition();
        }

        @Override
        public void onPlayComplete() {

            Log.d("CueManager", "ON PLAY COMPLETE");
        }
    }

    class PrivateQosEventListener extends QoSEventListener.Base{
        /**
         * Stays at -1 until the first seek starts. With both bounds at -1, no entry can be
         * strictly inside, so nothing is reported.
         */
        long seekFrom = -1;
        long seekTo = -1;

        @Override
        public void onSeekComplete(long skipped) {
            Log.d("CueManagerQOS", "XXXonSeekComplete Listener " + skipped);
            // Uses the range from the latest onSeekStart. The skipped argument is only logged.
            notifyCuesSkipped(seekFrom, seekTo);
        }

        @Override
        public void onSeekStart(long from, long to) {
            Log.d("CueManagerQOS", "onSeekStart Listener: " + from + " : " + to);
            seekFrom = from;
            seekTo = to;

        }
    }

    static class SimpleCueEntryManager implements CueEntryManagerI {
        HashSet<CueEntry> entries;
        SimpleCueEntryManager(List<Cue> cues) {
            // Above 20 cues only a warning is logged and all cues are still added. Every lookup
            // scans all entries linearly.
            if (cues.size() > 20) {
                // TODO: handle lots of overlapping cues?
                Log.w("SimpeCueEntryManager", "This class is not designed to handle:" + cues.size() + " cues");
            }
            entries = new HashSet<>();
            for (Cue cue : cues) {
                addCue(cue);
            }
        }

        private CueEntry toEntry(Cue cue) {
            return CueEntry.of(cue);
        }

        private List<CueEntry> findIntersecting(long start, long end) {
            List<CueEntry> list = new ArrayList<>();
            for (CueEntry entry : entries) {
                if (entry.overlaps(start, end)) {
                    list.add(entry);
                }
            }
            return list;
        }

        private List<Cue> toCues(List<CueEntry> entries) {
            List<Cue> cues = new ArrayList<>();
            for (CueEntry entry : entries) {
                cues.add(entry.cue);
            }
            return cues;
        }


        /**
         * Adds the cue if not already there.
         *
         * @param cue the cue to add.
         * @return if we added the item to the structure.
         */
        @Override
        public boolean addCue(Cue cue) {
            // Duplicates are dropped because entries are equal when cue, start and end are equal.
            return entries.add(toEntry(cue));
        }

        @Override
        public void addCues(List<Cue> cues) {
            // TODO: make this more efficient, i.e. put all of the cues into the list, then sort and flatten
            // TODO: how do we handle nested intervals?
            for (Cue cue : cues) {
                addCue(cue);
            }
        }

        @Override
        public void removeCue(Cue cue) {
            // Removal builds an equal entry, so it matches by value rather than identity.
            entries.remove(toEntry(cue));
        }

        @Override
        public void removeCues(List<Cue> cues) {
            for (Cue cue : cues) {
                removeCue(cue);
            }
        }

        /**
         * Returns the entries active at the given position, or an empty list if none.
         */
        @Override
        public List<CueEntry> getCueEntries(long position) {
            if (entries.isEmpty()) {
                return Collections.emptyList();
            }
            List<CueEntry> list = new ArrayList<>();
            for (CueEntry entry : entries) {
                if (entry.containsTime(position)) {
                    list.add(entry);
                }
            }
            return list;
        }

        @Override
        public List<Cue> cuesEntirelyWithin(long start, long end) {
            if (entries.isEmpty()) {
                // Common case, have no entries, so can return empty list.
                return Collections.emptyList();
            }
            // Bounds are ordered so backward seeks are handled like forward ones.
            long actualStart = Math.min(start, end);
            long actualEnd = Math.max(start, end);

            List<Cue> list = new ArrayList<>();
            for (CueEntry entry : entries) {
                if (entry.isWithin(actualStart, actualEnd)) {
                    list.add(entry.cue);
                }

            }
            return list;
        }

        @Override
        public List<Cue> cuesIntersecting(long start, long end) {
            if (entries.isEmpty()) {
                return Collections.emptyList();
            }
            return toCues(findIntersecting(start, end));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SimpleCueEntryManager that = (SimpleCueEntryManager) o;
            return Objects.equals(entries, that.entries);
        }

        @Override
        public int hashCode() {
            return Objects.hash(entries);
        }

        @Override
        public String toString() {
            return "SimpleCueEntryManager{"
                    + "entries=" + entries
                    + '}';
        }
    }

    static class CueEntry implements Comparable<CueEntry> {
        private final Cue cue;
        private final long startMs;
        private final long endMs;

        CueEntry(Cue cue, long start, long end) {
            this.cue = cue;
            this.startMs = start;
            this.endMs = end;
        }

        static CueEntry of(Cue cue) {
            long start = cue.getStartTimeMS();
            // A duration of -1 marks an instant cue. Start 5000 with duration 2000 gives end 7000,
            // and duration -1 gives end 5000.
            long end = cue.getDurationMS() == -1 ? start : start + cue.getDurationMS();
            return new CueEntry(cue, start, end);
        }

        /**
         * Orders by start, then by end. The hash sets in this class do not use this ordering.
         */
        @Override
        public int compareTo(@NonNull CueEntry that) {
            int startDiff = Long.compare(this.startMs, that.startMs);
            if  (startDiff != 0) {
                return startDiff;
            }
            return Long.compare(this.endMs, that.endMs);
        }

        boolean containsTime(long time) {
            // Both ends are inclusive, so an instant cue at 5000 matches only position 5000.
            return startMs <= time && endMs >= time;
        }

        /**
         * For entry 5000..7000, the range 6000..10000 overlaps through its start, 1000..8000
         * contains the entry, and 5500..6500 lies inside it.
         */
        boolean overlaps(long startMs, long endMs) {
            // i.e. when CueEntry is inside the interval, then it's an overlap, or when the caller's start or end is inside this item.
            return (Long.compare(startMs, this.startMs) <= 0 && Long.compare(endMs, this.endMs) >= 0) // i.e. inside interval
                    || (containsTime(startMs) || containsTime(endMs));
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            CueEntry cueEntry = (CueEntry) o;
            return startMs == cueEntry.startMs
                    && endMs == cueEntry.endMs
                    && Objects.equals(cue, cueEntry.cue);
        }

        boolean isWithin(long start, long end) {
            // Strict on both ends: entry 2000..3000 is not within 2000..10000.
            return startMs > start && endMs < end;
        }

        public boolean isInstant() {
            return startMs == endMs;

        }

        @Override
        public int hashCode() {
            return Objects.hash(cue, startMs, endMs);
        }

        @Override
        public String toString() {
            return "CueEntry{"
                    + "cue=" + cue
                    + ", start=" + startMs
                    + ", end=" + endMs
                    + '}';
        }
    }
}
