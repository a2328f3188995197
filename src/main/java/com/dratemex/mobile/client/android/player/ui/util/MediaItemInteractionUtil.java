package com.dratemex.mobile.client.android.player.ui.util;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;

import java.util.Map;

/**
 * Flags of the user's interaction with a media item (paused, error, closed captions, live seek),
 * kept in the item's custom info so that they travel with the item.
 */
public final class MediaItemInteractionUtil {

    private static final String USER_PAUSED = "USER_PAUSED";
    private static final String USER_ERROR = "USER_ERROR";
    private static final String USER_LIVE_SEEK = "USER_LIVE_SEEK";
    private static final String CLOSED_CAPTIONS = "CLOSED_CAPTIONS";

    private MediaItemInteractionUtil() {
    }

    public static boolean isUserPaused(MediaItem mediaItem) {
        return getFlag(mediaItem, USER_PAUSED);
    }

    public static void setUserPaused(MediaItem mediaItem, boolean paused) {
        setFlag(mediaItem, USER_PAUSED, paused);
    }

    public static boolean isUserError(MediaItem mediaItem) {
        return getFlag(mediaItem, USER_ERROR);
    }

    public static void setUserError(MediaItem mediaItem, boolean error) {
        setFlag(mediaItem, USER_ERROR, error);
    }

    /** Whether the user may seek back in the item's live stream. */
    public static boolean isUserLiveSeek(MediaItem mediaItem) {
        return getFlag(mediaItem, USER_LIVE_SEEK);
    }

    public static void setClosedCaptions(MediaItem mediaItem, boolean enabled) {
        setFlag(mediaItem, CLOSED_CAPTIONS, enabled);
    }

    private static boolean getFlag(MediaItem mediaItem, String key) {
        Map<String, String> customInfo = mediaItem == null ? null : mediaItem.getCustomInfo();
        return customInfo != null && Boolean.parseBoolean(customInfo.get(key));
    }

    private static void setFlag(MediaItem mediaItem, String key, boolean value) {
        Map<String, String> customInfo = mediaItem == null ? null : mediaItem.getCustomInfo();
        if (customInfo != null) {
            customInfo.put(key, Boolean.toString(value));
        }
    }
}
