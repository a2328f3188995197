/*
 * Describes a playable item, generic over its identifier, metadata, source, break, delegate and
 * recommendation-config types, so that each implementation fixes its own concrete classes. Setters
 * let the identifier, metadata, source, custom info and source expiry be replaced after creation.
 * Every default method delegates to MediaItemDefaults and passes this item, except getSyncConfig,
 * which returns null.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.dratemex.mobile.client.android.mediaitemprovider.api.MediaItemDelegate;

import java.util.List;
import java.util.Map;

/**
 * A playable item: its identifier, metadata, source and ad breaks, and the delegate that resolves it.
 */
public interface MediaItem<I extends MediaItemIdentifier, M extends MetaData, S extends Source,
        B extends Break, D extends MediaItemDelegate, C extends RecommendationsConfig> extends Parcelable {

    String getId();

    void setId(String id);

    String getType();

    D getMediaItemDelegate();

    I getMediaItemIdentifier();

    void setMediaItemIdentifier(I mediaItemIdentifier);

    M getMetaData();

    void setMetaData(M metaData);

    S getSource();

    void setSource(S source);

    List<B> getBreaks();

    void addBreaks(List<B> breaks);

    void removeBreaks(List<B> breaks);

    Map<String, String> getCustomInfo();

    void setCustomInfo(Map<String, String> customInfo);

    long getSourceExpirationTime();

    void setSourceExpirationTime(long sourceExpirationTime);

    @Nullable
    default String getTitle() {
        return MediaItemDefaults.getTitle(this);
    }

    /**
     * Takes a raw MediaItem, so items with different type arguments can be compared.
     */
    default boolean isSameAs(MediaItem otherItem) {
        return MediaItemDefaults.isSameAs(this, otherItem);
    }

    default String getPosterUrl() {
        return MediaItemDefaults.getPosterUrl(this);
    }

    default void setPosterUrl(String url) {
        MediaItemDefaults.setPosterUrl(this, url);
    }

    default boolean isDrmProtected() {
        return MediaItemDefaults.isDrmProtected(this);
    }

    /**
     * Null when the item is not synced.
     */
    default SyncConfig getSyncConfig() {
        // Returns null rather than a disabled SyncConfig, so its flags can be read only after a
        // null check.
        return null;
    }

    default boolean isLiveScrubbingAllowed() {
        return MediaItemDefaults.isLiveScrubbingAllowed(this);
    }

    default boolean hasBreaks() {
        return MediaItemDefaults.hasBreaks(this);
    }
}
