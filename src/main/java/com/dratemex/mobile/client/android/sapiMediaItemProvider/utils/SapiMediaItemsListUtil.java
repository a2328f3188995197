package com.dratemex.mobile.client.android.sapiMediaItemProvider.utils;

import android.text.TextUtils;

import com.dratemex.mobile.client.android.sapiMediaItemProvider.data.SapiMediaItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Helpers for lists of SAPI media items.
 */
public final class SapiMediaItemsListUtil {

    private SapiMediaItemsListUtil() {
    }

    /** The ids of the items' identifiers, in list order. */
    public static List<String> getUUidListFromSapiMediaItemsList(List<SapiMediaItem> mediaItems) {
        List<String> uuids = new ArrayList<>();
        for (SapiMediaItem mediaItem : mediaItems) {
            uuids.add(mediaItem.getMediaItemIdentifier().getId());
        }
        return uuids;
    }

    /** Drops the items that cannot be asked for: no identifier or an empty id. */
    public static void removeInvalidSapiMediaItemsFromList(List<SapiMediaItem> mediaItems) {
        Iterator<SapiMediaItem> iterator = mediaItems.iterator();
        while (iterator.hasNext()) {
            SapiMediaItem mediaItem = iterator.next();
            if (mediaItem == null || mediaItem.getMediaItemIdentifier() == null
                    || TextUtils.isEmpty(mediaItem.getMediaItemIdentifier().getId())) {
                iterator.remove();
            }
        }
    }
}
