package com.dratemex.mobile.client.android.mediaitemprovider.data;

import androidx.annotation.Nullable;

import java.util.Objects;

/**
 * Default implementations shared by {@link MediaItem media items}
 */

public final class MediaItemDefaults {
    @Nullable
    public static String getTitle(MediaItem item) {
        // Null metadata gives a null title instead of throwing.
        return item.getMetaData() == null ? null : item.getMetaData().getTitle();
    }

    /**
     * Determines if a given media item is same as the given "this" media item
     *
     * @param item      The "this" media item
     * @param otherItem Another media item which is to be tested for being same as "this" media
     *                  item
     *
     * @return {@code true} if the media item {@code otherItem} is same as "this" media item
     */
    public static boolean isSameAs(MediaItem item, MediaItem otherItem) {
        // The same reference, including both being null, is always the same item.
        if (item == otherItem) {
            return true;
        }

        // Past this point item must be non-null; a null item with a non-null otherItem throws.
        if (otherItem == null) {
            return false;
        }

        // Items match on identifier and source only, and null on both sides counts as equal.
        return Objects.equals(item.getMediaItemIdentifier(), otherItem.getMediaItemIdentifier()) &&
                Objects.equals(item.getSource(), otherItem.getSource());
    }

    public static String getPosterUrl(MediaItem item) {
        return "";
    }

    public static void setPosterUrl(MediaItem item, String url) {
        //By default no-op
    }

    public static boolean isDrmProtected(MediaItem item) {
        return false;
    }

    public static boolean isLiveScrubbingAllowed(MediaItem item) {
        return false;
    }

    public static boolean hasBreaks(MediaItem item) {
        // A null break list and an empty one both mean no breaks.
        return item.getBreaks() != null && !item.getBreaks().isEmpty();
    }
}
