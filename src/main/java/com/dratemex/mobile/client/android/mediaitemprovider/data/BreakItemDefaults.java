package com.dratemex.mobile.client.android.mediaitemprovider.data;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * Default implementations shared by {@link BreakItem break items}, backed by the item's custom info.
 */

public final class BreakItemDefaults {
    /**
     * Determines if the break has a valid source
     *
     * @returns Boolean true if the break has a valid source.
     */
    public static boolean hasValidSource(BreakItem item) {
        // A null source and an empty or null streaming URL both count as no valid source, so a
        // missing source returns false rather than throwing.
        return item.getSource() != null && !TextUtils.isEmpty(item.getSource().getStreamingUrl());
    }

    /**
     * Get ad duration in milliseconds.
     */
    public static long getDurationMs(BreakItem item) {
        // Converts seconds to milliseconds and truncates any fraction toward zero, for example
        // 15.5 becomes 15500 and 0.0009 becomes 0.
        return (long) (item.getDuration() * 1000.0F);
    }

    /**
     * Only the presence of the key matters; the stored value is never read.
     */
    public static boolean isDeactivated(BreakItem item) {
        return item.getCustomInfo().containsKey("AD_DEACTIVATED");
    }

    public static void deactivate(BreakItem item) {
        item.getCustomInfo().put("AD_DEACTIVATED", "true");
    }

    /**
     * Overwrites the stored quartile without comparing it to the earlier one.
     */
    public static void updateHighestQuartileAdProgress(BreakItem item, Quartile currentQuartile) {
        item.getCustomInfo().put("AD_PROGRESS_HIGHEST_QUARTILE", currentQuartile.asString());
    }

    /**
     * When nothing has been recorded the lookup yields null, and the result is whatever
     * Quartile.fromString returns for null.
     */
    public static Quartile getHighestQuartileAdProgess(BreakItem item) {
        return Quartile.fromString(item.getCustomInfo().get("AD_PROGRESS_HIGHEST_QUARTILE"));
    }

    public static void setGroupKey(BreakItem item, String groupKey) {
        item.getCustomInfo().put("AD_GROUP_KEY", groupKey);
    }

    public static String getGroupKey(BreakItem item) {
        return item.getCustomInfo().get("AD_GROUP_KEY");
    }

    /**
     * Determines if the ad has a group key.
     *
     * @returns Boolean true if a group key has been set for the ad.
     */
    public static boolean hasGroupKey(BreakItem item) {
        return item.getCustomInfo().containsKey("AD_GROUP_KEY");
    }

    /**
     * A presence flag, like deactivation; it has no call here that clears it.
     */
    public static boolean isAdOpptyFired(BreakItem item) {
        return item.getCustomInfo().containsKey("AD_OPPORTUNITY_FIRED");
    }

    public static void setAdOpptyFired(BreakItem item) {
        item.getCustomInfo().put("AD_OPPORTUNITY_FIRED", "true");
    }

    public static String getEventFired(BreakItem item) {
        return item.getCustomInfo().get("AD_EVENT_FIRED");
    }

    public static void setEventFired(BreakItem item, String currentEvent) {
        item.getCustomInfo().put("AD_EVENT_FIRED", currentEvent);
    }

    @Nullable
    public static String getAssetURI(BreakItem item) {
        return null;
    }
}
