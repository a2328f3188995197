/*
 * Describes one ad inside a break. Implementations supply only the identity, source, duration,
 * config and custom info. Every other method has a default that passes the item itself to the
 * static helper of the same name in BreakItemDefaults, so implementers get that behavior without
 * writing it. Anything those defaults read or write lives wherever that helper keeps it.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Map;

/**
 * One ad of a {@link Break}: its source, duration in seconds and the custom info that carries its
 * runtime flags.
 */
public interface BreakItem extends Parcelable {

    String getId();

    String getType();

    /**
     * May be null, so check hasValidSource or null-check this before use.
     */
    @Nullable
    Source getSource();

    /**
     * Duration in seconds.
     */
    float getDuration();

    /**
     * May be null when the ad has no interaction config.
     */
    @Nullable
    InteractionConfig getConfig();

    Map<String, String> getCustomInfo();

    default boolean hasValidSource() {
        return BreakItemDefaults.hasValidSource(this);
    }

    /**
     * Delegates to the helper instead of being computed inline. Override only if the result must
     * still agree with getDuration, which is in seconds.
     */
    default long getDurationMs() {
        return BreakItemDefaults.getDurationMs(this);
    }

    default boolean isDeactivated() {
        return BreakItemDefaults.isDeactivated(this);
    }

    /**
     * Together with isDeactivated, this forms the deactivation state that the helper maintains for
     * this item.
     */
    default void deactivate() {
        BreakItemDefaults.deactivate(this);
    }

    /**
     * Works with getHighestQuartileAdProgess to track the furthest quartile reported for this ad.
     */
    default void updateHighestQuartileAdProgress(Quartile currentQuartile) {
        BreakItemDefaults.updateHighestQuartileAdProgress(this, currentQuartile);
    }

    default Quartile getHighestQuartileAdProgess() {
        return BreakItemDefaults.getHighestQuartileAdProgess(this);
    }

    /**
     * Break.getAdGroupKey reads this key from the first item only, so every item in a break should
     * share the same key.
     */
    default void setGroupKey(String groupKey) {
        BreakItemDefaults.setGroupKey(this, groupKey);
    }

    default String getGroupKey() {
        return BreakItemDefaults.getGroupKey(this);
    }

    default boolean hasGroupKey() {
        return BreakItemDefaults.hasGroupKey(this);
    }

    default boolean isAdOpptyFired() {
        return BreakItemDefaults.isAdOpptyFired(this);
    }

    /**
     * Sets the flag with no argument; isAdOpptyFired reads it back.
     */
    default void setAdOpptyFired() {
        BreakItemDefaults.setAdOpptyFired(this);
    }

    default String getEventFired() {
        return BreakItemDefaults.getEventFired(this);
    }

    default void setEventFired(String currentEvent) {
        BreakItemDefaults.setEventFired(this, currentEvent);
    }

    @Nullable
    default String getAssetURI() {
        return BreakItemDefaults.getAssetURI(this);
    }
}
