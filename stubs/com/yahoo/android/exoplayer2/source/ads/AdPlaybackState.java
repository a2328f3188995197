// Stand-in for the maker's ExoPlayer fork (ExoPlayer 2.10 API), which no registry serves: the called members only; it plays nothing.
package com.yahoo.android.exoplayer2.source.ads;

import android.net.Uri;
import androidx.annotation.Nullable;
import java.util.Arrays;


/*
 * Stand-in for the maker's ExoPlayer fork (package com.yahoo.android.exoplayer2, ExoPlayer 2.10 API), which
 * no registry serves: only the members the player calls. It plays nothing.
 */
/**
 * The ad groups of a content period: where each group plays, its ads' URIs, durations and which
 * have been played. Each with* call returns a changed copy.
 */
public final class AdPlaybackState {
    public static final int AD_STATE_UNAVAILABLE = 0;
    public static final int AD_STATE_AVAILABLE = 1;
    public static final int AD_STATE_PLAYED = 3;

    public static final class AdGroup {
        public final int count;
        public final Uri[] uris;
        public final int[] states;
        public final long[] durationsUs;

        AdGroup(int count, Uri[] uris, int[] states, long[] durationsUs) {
            this.count = count;
            this.uris = uris;
            this.states = states;
            this.durationsUs = durationsUs;
        }
    }

    /** No ad groups. */
    public static final AdPlaybackState NONE = new AdPlaybackState();

    public final int adGroupCount;
    public final long[] adGroupTimesUs;
    public final AdGroup[] adGroups;

    public AdPlaybackState(long... adGroupTimesUs) {
        this(adGroupTimesUs, emptyGroups(adGroupTimesUs.length));
    }

    private AdPlaybackState(long[] adGroupTimesUs, AdGroup[] adGroups) {
        this.adGroupTimesUs = adGroupTimesUs;
        this.adGroups = adGroups;
        this.adGroupCount = adGroups.length;
    }

    private static AdGroup[] emptyGroups(int count) {
        AdGroup[] groups = new AdGroup[count];
        for (int i = 0; i < count; i++) {
            groups[i] = new AdGroup(-1, new Uri[0], new int[0], new long[0]);
        }
        return groups;
    }

    public AdPlaybackState withAdCount(int adGroupIndex, int adCount) {
        AdGroup group = adGroups[adGroupIndex];
        return with(adGroupIndex, new AdGroup(adCount, Arrays.copyOf(group.uris, adCount),
                Arrays.copyOf(group.states, adCount), Arrays.copyOf(group.durationsUs, adCount)));
    }

    public AdPlaybackState withAdUri(int adGroupIndex, int adIndexInAdGroup, @Nullable Uri uri) {
        AdGroup group = adGroups[adGroupIndex];
        Uri[] uris = group.uris.clone();
        int[] states = group.states.clone();
        uris[adIndexInAdGroup] = uri;
        states[adIndexInAdGroup] = AD_STATE_AVAILABLE;
        return with(adGroupIndex, new AdGroup(group.count, uris, states, group.durationsUs));
    }

    public AdPlaybackState withPlayedAd(int adGroupIndex, int adIndexInAdGroup) {
        AdGroup group = adGroups[adGroupIndex];
        int[] states = group.states.clone();
        states[adIndexInAdGroup] = AD_STATE_PLAYED;
        return with(adGroupIndex, new AdGroup(group.count, group.uris, states, group.durationsUs));
    }

    public AdPlaybackState withAdDurationsUs(long[][] adDurationUs) {
        AdGroup[] groups = adGroups.clone();
        for (int i = 0; i < groups.length; i++) {
            groups[i] = new AdGroup(groups[i].count, groups[i].uris, groups[i].states, adDurationUs[i]);
        }
        return new AdPlaybackState(adGroupTimesUs, groups);
    }

    private AdPlaybackState with(int adGroupIndex, AdGroup group) {
        AdGroup[] groups = adGroups.clone();
        groups[adGroupIndex] = group;
        return new AdPlaybackState(adGroupTimesUs, groups);
    }
}
