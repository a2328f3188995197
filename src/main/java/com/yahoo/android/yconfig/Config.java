/*
 * Reads typed values for one domain from the two experiment snapshots held by SnapShots. Each
 * lookup pairs the domain with the caller's key as a PropertyKey, and each typed read goes through
 * a static ExperimentsDataStore helper, returning the caller's default when that helper yields
 * null. The plain getters use the original snapshot and set its access flag on every read. The
 * getLatest getters use the latest snapshot, falling back to the original, which sets the flag,
 * only when no latest one exists.
 */
package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.ExperimentsDataStore;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.SnapShots;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

/**
 * The config values of one domain. The plain getters read the snapshot taken when the app started, so a value
 * stays the same for the whole session; the getLatest... getters read the newest one (the start snapshot until a
 * fetch or a scheduled change brings another).
 */
public class Config {
    /** How a value may come from the cache. */
    public enum CachePolicy { UseLocalCacheNoDisqualification }

    private final Context context;
    private final String domain;
    private final Object cacheLock;
    private final SnapShots snapShots;

    public Config(Context context, String domain, Object cacheLock, SnapShots snapShots) {
        this.context = context;
        this.domain = domain;
        this.cacheLock = cacheLock;
        this.snapShots = snapShots;
    }

    private Map<PropertyKey, Object> original() {
        ExperimentsDataStore store = snapShots.getOriginalSnapshot();
        // With no original snapshot the map is null. The string getters turn that into the
        // default, while the other getters pass the null map to the static helpers.
        if (store == null) return null;
        // The flag is set on every plain read, before the data is returned.
        store.setAccessFlag();
        return store.getExperimentsData();
    }

    private Map<PropertyKey, Object> latest() {
        ExperimentsDataStore store = snapShots.getLatestSnapshot();
        // When a latest snapshot exists its data is used without setting the access flag; only the
        // fallback through original() sets it.
        return store == null ? original() : store.getExperimentsData();
    }

    private PropertyKey key(String key) {
        return new PropertyKey(domain, key);
    }

    public boolean getBoolean(String key) {
        // Example: an absent key gives false.
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Boolean v = ExperimentsDataStore.getBoolean(key(key), original());
        return v == null ? defaultValue : v;
    }

    public int getInt(String key, int defaultValue) {
        Integer v = ExperimentsDataStore.getInt(key(key), original());
        return v == null ? defaultValue : v;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        Map<PropertyKey, Object> data = original();
        // A missing key and a key mapped to null both return defaultValue. Only a present value is
        // fetched through ExperimentsDataStore.getValue. Example: with no "k" in the data,
        // getString("k", "d") returns "d".
        return data == null || data.get(key(key)) == null ? defaultValue : ExperimentsDataStore.getValue(key(key), data);
    }

    public JSONObject getJSONObject(String key) {
        // There is no default parameter here; the helper's result is returned as it is.
        return ExperimentsDataStore.getJSONObject(key(key), original());
    }

    public JSONArray getJSONArray(String key) {
        return ExperimentsDataStore.getJSONArray(key(key), original());
    }

    public boolean getLatestBoolean(String key, boolean defaultValue) {
        // The same rule as getBoolean, applied to the latest snapshot.
        Boolean v = ExperimentsDataStore.getBoolean(key(key), latest());
        return v == null ? defaultValue : v;
    }

    public int getLatestInt(String key, int defaultValue) {
        Integer v = ExperimentsDataStore.getInt(key(key), latest());
        return v == null ? defaultValue : v;
    }

    public long getLatestLong(String key, long defaultValue) {
        Long v = ExperimentsDataStore.getLong(key(key), latest());
        return v == null ? defaultValue : v;
    }

    public float getLatestFloat(String key, float defaultValue) {
        Float v = ExperimentsDataStore.getFloat(key(key), latest());
        return v == null ? defaultValue : v;
    }

    public String getLatestString(String key) {
        return getLatestString(key, null);
    }

    public String getLatestString(String key, String defaultValue) {
        Map<PropertyKey, Object> data = latest();
        // The same null check as getString, made against the latest snapshot's map.
        return data == null || data.get(key(key)) == null ? defaultValue : ExperimentsDataStore.getValue(key(key), data);
    }

    public JSONObject getLatestJSONObject(String key) {
        return ExperimentsDataStore.getJSONObject(key(key), latest());
    }
}
