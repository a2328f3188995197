package com.dratemex.mobile.client.android.player.extensions;

import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;

import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;
import com.dratemex.mobile.client.android.mediaitemprovider.data.BreakItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.yahoo.android.exoplayer2.C;
import com.yahoo.android.exoplayer2.ExoPlaybackException;
import com.yahoo.android.exoplayer2.ExoPlayer;
import com.yahoo.android.exoplayer2.Timeline;

import java.util.List;

/**
 * Manager that updates the state of a media item's break items from the player's ad playback events.
 */
public class MediaItemAdManager extends AbstractEventListener {

    private static final String TAG = MediaItemAdManager.class.getSimpleName();

    private final ExoPlayer player;

    private final MediaItemMediaSource mediaItemMediaSource;
    private final MediaItem mediaItem;

    /**
     * Both stay INDEX_UNSET while no ad is tracked. The group index counts across all periods of
     * the media item's window, not per period.
     */
    private int adGroupIndex = C.INDEX_UNSET;
    private int adIndexInAdGroup = C.INDEX_UNSET;

    /**
     * Creates a new instance of {@link MediaItemAdManager}.
     *
     * @param mediaItem Media item to listen to.
     */
    public MediaItemAdManager(MediaItem mediaItem, MediaItemMediaSource mediaItemMediaSource, ExoPlayer player) {
        this.mediaItem = mediaItem;
        this.mediaItemMediaSource = mediaItemMediaSource;
        this.player = player;
    }

    /**
     * Verifies the current period is the media source period or its current nested ad period.
     *
     * @param currentPeriod Current period as seen by the player.
     * @param sourcePeriod The media source period.
     * @return true if period is nested period
     */
    private boolean isSameOrNestedPeriod(Timeline.Period currentPeriod, Timeline.Period sourcePeriod) {
        if (currentPeriod.uid.equals(sourcePeriod.uid)) {
            return true;
        }

        /*
         * For a nested period the uid is a chain of pairs, each holding the next pair as its second element.
         * The pairs are checked against the source period uid.
         */
        if ((currentPeriod.uid instanceof Pair<?, ?>)) {
            Pair<?, ?> uid = (Pair<?, ?>) currentPeriod.uid;

            // For a uid (A, (B, C)), this checks A and (B, C). The loop then checks B and C.
            if (uid.first.equals(sourcePeriod.uid) || uid.second.equals(sourcePeriod.uid)) {
                return true;
            }
            // Iterate uids to match the parent isSameOrNestedPeriod
            while (uid.second instanceof Pair<?, ?>) {
                uid = (Pair<?, ?>) uid.second;
                if (uid.first.equals(sourcePeriod.uid) || uid.second.equals(sourcePeriod.uid)) {
                    return true;
                }
            }
        }

        return false;
    }

    private void deactivateCurrentAd(boolean error) {
        if (error) {
            // Reached only after both indexes have been set for the ad in play.
            updateState(adGroupIndex, adIndexInAdGroup, "AD_DEACTIVATED");
        }
    }

    /**
     * Marks every item of every break, not only the current group.
     */
    private void deactivateAllAds(boolean error) {
        if (error) {
            List<Break> adBreaks = mediaItem.getBreaks();
            for (int adGroup = 0; adGroup < adBreaks.size(); adGroup++) {
                List<BreakItem> adBreakItems = adBreaks.get(adGroup).getBreakItems();
                for (int ad = 0; ad < adBreakItems.size(); ad++) {
                    updateState(adGroup, ad, "AD_DEACTIVATED");
                }
            }
        }
    }

    private void handleCurrentBreakItem() {
        // The bounds checks keep an index beyond the breaks or items from throwing. In that case
        // nothing is handled.
        if (mediaItem != null && mediaItem.getBreaks() != null && adGroupIndex < mediaItem.getBreaks().size()) {
            Break adBreak = (Break) mediaItem.getBreaks().get(adGroupIndex);
            List<BreakItem> breakItems = adBreak.getBreakItems();

            if (breakItems != null && !breakItems.isEmpty() && adIndexInAdGroup < breakItems.size()) {
                BreakItem breakItem = breakItems.get(adIndexInAdGroup);
                handleBreakItem(breakItem);
            }
        }
    }

    private void setBreakItemGroupKey(MediaItem mediaItem, int adBreakPosition, int breakItemPosition, String state) {
        Break adBreak = (Break) mediaItem.getBreaks().get(adBreakPosition);
        BreakItem breakItem = (BreakItem) adBreak.getBreakItems().get(breakItemPosition);
        breakItem.setGroupKey(state);
    }

    private void updateAdState(boolean errorOccurred) {
        Timeline currentTimeline = player.getCurrentTimeline();

        if (!(currentTimeline instanceof MediaItemPlaylistMediaSource.MediaPlaylistTimeline)) {
            return;
        }
        MediaItemPlaylistMediaSource.MediaPlaylistTimeline mediaPlaylistTimeline =
                (MediaItemPlaylistMediaSource.MediaPlaylistTimeline) currentTimeline;

        // Events that arrive while another media item's window is playing are ignored.
        if (!mediaPlaylistTimeline.isPlayingMediaItem(player.getCurrentWindowIndex(), mediaItem)) {
            return;
        }

        List<Timeline.Period> currentWindowPeriods = mediaPlaylistTimeline.getWindowPeriods(player.getCurrentWindowIndex());
        Timeline.Period currentPeriod = currentTimeline.getPeriod(player.getCurrentPeriodIndex(), new Timeline.Period(), true);

        // Adjust ad group index by periods of current window before current period.
        int currentAdGroupIndex = 0;
        // Example: periods P0 with 2 ad groups, P1 with 1, and P2 current give an offset of 3. The
        // player's group 0 in P2 then becomes group 3.
        for (Timeline.Period period : currentWindowPeriods) {
            if (!isSameOrNestedPeriod(currentPeriod, period)) {
                currentAdGroupIndex += period.getAdGroupCount();
            } else {
                break;
            }
        }

        // An AD is being played.
        if (player.isPlayingAd()) {
            // Recomputed on every event while an ad plays.
            adGroupIndex = currentAdGroupIndex + player.getCurrentAdGroupIndex();
            if (adIndexInAdGroup == C.INDEX_UNSET) {
                // First time handling of AD in this group so no content to update state for.
                adIndexInAdGroup = player.getCurrentAdIndexInAdGroup();

                // Error from an ad that is yet to be handled.
                deactivateCurrentAd(errorOccurred);
            }
            // New AD being played within the same group.
            else if (player.getCurrentAdIndexInAdGroup() != adIndexInAdGroup) {
                //Handle current content.
                handleCurrentBreakItem();

                adIndexInAdGroup = player.getCurrentAdIndexInAdGroup();

                // Error from an ad within a group that previous played successfully.
                deactivateCurrentAd(errorOccurred);
            }
            // Same AD still being played.
            else if (player.getCurrentAdIndexInAdGroup() == adIndexInAdGroup) {

                // Error with the current ad within the current adgroup
                deactivateCurrentAd(errorOccurred);
            }
        } else {
            // On the way back to content, the last ad is resolved first. Tracking is then reset so
            // that the next ad starts fresh.
            if (adGroupIndex != C.INDEX_UNSET) {
                //Handle previously played AD.
                handleCurrentBreakItem();

                adIndexInAdGroup = C.INDEX_UNSET;
                adGroupIndex = C.INDEX_UNSET;
            }
            // No ad was seen in this period
            else {
                // Deactivate all ad breaks on an error while the next media item is playing
                if (mediaPlaylistTimeline.isPlayingNextMediaItem(player.getCurrentWindowIndex(), mediaItem)) {
                    deactivateAllAds(errorOccurred);
                }
            }
        }
    }

    /**
     * Handles a BreakItem.
     *
     * @param breakItem Break item to handle.
     */
    private void handleBreakItem(@NonNull BreakItem breakItem) {
        // An item without a group key is marked watched. A deactivated one only triggers
        // maybeNotifyTimeline.
        if (!breakItem.hasGroupKey()) {
            // Ad watched confirmation.
            updateState(adGroupIndex, adIndexInAdGroup, "AD_WATCHED");
        } else if (breakItem.isDeactivated()) {
            mediaItemMediaSource.maybeNotifyTimeline();
        }
    }

    public static String getState(MediaItem mediaItem, int adGroup) {
        Break adBreak = (Break) mediaItem.getBreaks().get(adGroup);
        return adBreak.getAdGroupKey();
    }

    public static void setState(MediaItem mediaItem, int adGroup, String state) {
        Break adBreak = (Break) mediaItem.getBreaks().get(adGroup);
        // Sets the same key on every item of the break.
        for (BreakItem breakItem : (List<BreakItem>) adBreak.getBreakItems()) {
            breakItem.setGroupKey(state);
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        Log.d(TAG, " onPlayerError " + error.getMessage());
        // Errors go through the same state machine, with the error flag deactivating the ad at
        // hand.
        updateAdState(true);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        updateAdState(false);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        updateAdState(false);
    }

    /**
     * Every state change is followed by maybeNotifyTimeline on the media source.
     */
    public void updateState(int adGroup, String state) {
        setState(mediaItem, adGroup, state);
        mediaItemMediaSource.maybeNotifyTimeline();
    }

    public static String getState(MediaItem mediaItem, int adGroup, int adIndex) {
        Break adBreak = (Break) mediaItem.getBreaks().get(adGroup);

        List<BreakItem> breakItems = adBreak.getBreakItems();
        // Returns null for missing items or an index past the end, rather than throwing. The group
        // index is not range-checked.
        if (breakItems != null && !breakItems.isEmpty() && adIndex < breakItems.size()) {
            BreakItem item = breakItems.get(adIndex);
            return item.getGroupKey();
        } else {
            return null;
        }
    }

    public void updateState(int adGroup, int adIndex, String state) {
        setBreakItemGroupKey(mediaItem, adGroup, adIndex, state);
        mediaItemMediaSource.maybeNotifyTimeline();
    }
}
