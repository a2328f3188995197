package com.dratemex.mobile.client.android.mediaitemprovider.api;

import androidx.annotation.NonNull;

import java.util.Map;

/**
 * Receives the beacons that an ad break sends: each one's name and data.
 */
public interface AdBreakEventListener {

    void onBeacon(@NonNull String name, @NonNull Map<String, Object> data);
}
