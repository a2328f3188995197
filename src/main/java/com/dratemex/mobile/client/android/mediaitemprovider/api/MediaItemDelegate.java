package com.dratemex.mobile.client.android.mediaitemprovider.api;

import com.dratemex.mobile.client.android.mediaitemprovider.data.MediaItem;
import com.dratemex.mobile.client.android.mediaitemprovider.data.RecommendationsConfig;

/**
 * Resolves media items of one kind from their service.
 */
public interface MediaItemDelegate<T extends MediaItem, C extends RecommendationsConfig, R> {
}
