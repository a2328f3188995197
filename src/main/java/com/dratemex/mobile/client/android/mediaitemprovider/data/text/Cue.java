/*
 * Common read-only view of a timed cue that can be passed in a Parcel, exposing its type, its
 * timing in milliseconds, and optional parsed JSON or raw bytes.
 */
package com.dratemex.mobile.client.android.mediaitemprovider.data.text;

import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;

public interface Cue extends Parcelable {
    /**
     * Sentinel value of -1; Id3MessageCue.builder starts all three times at -1.
     */
    long NOT_FOUND = -1;

    String TITLE = "title";
    String DESCRIPTION = "description";
    String OWNER = "owner";
    String SCHEME_ID_URI = "schemeIdUri";
    String ID = "id";
    String VALUE = "value";
    String TYPE = "type";

    String getType();

    String getUnderlyingType();

    JsonObject getUnderlyingContent();

    long getStartTimeMS();

    long getRawStartTimeMS();

    long getDurationMS();

    @Nullable
    JsonObject getParsedContent();

    @Nullable
    byte[] getRawData();

    boolean hasValidRawData();
}
