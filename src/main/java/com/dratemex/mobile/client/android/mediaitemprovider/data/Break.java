package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.os.Parcelable;

import java.util.List;
import java.util.Map;

/**
 * An ad break of a media item: where it starts and the {@link BreakItem break items} it plays.
 */
public interface Break<T extends BreakItem> extends Parcelable {

    String getId();

    String getType();

    /**
     * Start time in seconds.
     */
    float getStartTime();

    float getStartOffset();

    float getBackToLiveDuration();

    Map<String, String> getCustomInfo();

    boolean getActive();

    List<T> getBreakItems();

    void addBreakItem(BreakItem breakItem);

    void removeBreakItem(BreakItem breakItem);

    /**
     * The key that the break's items share (MediaItemAdManager sets it on each), or null without items.
     */
    default String getAdGroupKey() {
        return hasBreakItems() ? getBreakItems().get(0).getGroupKey() : null;
    }

    default boolean hasBreakItems() {
        return getBreakItems() != null && !getBreakItems().isEmpty();
    }
}
