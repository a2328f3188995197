/*
 * Base for caches that store values under a type key, either as one value per key or as a keyed
 * map of values per key, each value expiring on its own lifetime. Subclasses write through the
 * protected setters and read back through typed getters that cast the stored object to the
 * requested class. The two stores are separate maps, so one type key can hold both a single value
 * and a map, and clearData drops both.
 */
package com.yahoo.mobile.client.android.ecauction.cache;

import androidx.annotation.NonNull;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nullable;

public abstract class DataCacheManager {
    public static final long DEFAULT_EXPIRE_TIME = TimeUnit.DAYS.toMillis(1);
    /**
     * Sentinel passed by the short setters. It leaves the entry's current expiration unchanged:
     * one day for a new entry, or whatever an earlier call set.
     */
    private static final long INVALID_EXPIRE_TIME = -1;
    private final Map<String, CacheData> mCacheDataMap = new ConcurrentHashMap<>();
    private final Map<String, CacheDataMapContainer> mCacheDataMapContainerMap = new ConcurrentHashMap<>();

    private <D> D castData(@NonNull Object data, Class<D> clazz) throws RuntimeException {
        // isAssignableFrom also accepts subclasses, so asking for a supertype of the stored object
        // succeeds. An unrelated class throws ClassCastException naming both simple class names.
        if (clazz.isAssignableFrom(data.getClass())) {
            return clazz.cast(data);
        } else {
            throw new ClassCastException("Casting class: " + clazz.getSimpleName()
                    + " data class: " + data.getClass().getSimpleName());
        }
    }

    public void clearAllData() {
        mCacheDataMap.clear();
        mCacheDataMapContainerMap.clear();
    }

    public void clearData(@NonNull String cacheTypeKey) {
        mCacheDataMap.remove(cacheTypeKey);
        mCacheDataMapContainerMap.remove(cacheTypeKey);
    }

    @Nullable
    protected <D> D getCacheData(@NonNull String cacheTypeKey, Class<D> clazz) throws RuntimeException {
        CacheData cacheData = mCacheDataMap.get(cacheTypeKey);
        if (null == cacheData) {
            return null;
        } else {
            Object tmpData = cacheData.getData();
            // Expired entries stay in the map and CacheData.getData hides them as null, so null
            // here means missing or stale.
            return (null == tmpData) ? null : castData(tmpData, clazz);
        }
    }

    @Nullable
    protected <D> D getMapCacheData(@NonNull String cacheTypeKey, @NonNull String key, Class<D> clazz)
            throws RuntimeException {
        CacheDataMapContainer cacheData = mCacheDataMapContainerMap.get(cacheTypeKey);
        if (null == cacheData) {
            return null;
        } else {
            Object tmpData = cacheData.getData(key);
            // Same rule per inner key: a missing container, a missing key and an expired value all
            // give null.
            return (null == tmpData) ? null : castData(tmpData, clazz);
        }
    }

    protected void setCacheData(@NonNull String cacheTypeKey,
                                @NonNull Object data) {
        setCacheData(cacheTypeKey, data, INVALID_EXPIRE_TIME);
    }

    protected void setMapCacheData(@NonNull String cacheTypeKey, @NonNull String key,
                                   @NonNull Object data) {
        setMapCacheData(cacheTypeKey, key, data, INVALID_EXPIRE_TIME);
    }

    protected <D> void setCacheData(@NonNull String cacheTypeKey,
                                    @NonNull D data, long millisecondToExpiredTime) {
        CacheData cacheData = mCacheDataMap.get(cacheTypeKey);
        if (null == cacheData) {
            cacheData = new CacheData();
            mCacheDataMap.put(cacheTypeKey, cacheData);
        }
        // Only an explicit lifetime replaces the stored one. With the sentinel, an existing entry
        // keeps the lifetime from its earlier write.
        if (INVALID_EXPIRE_TIME != millisecondToExpiredTime) {
            cacheData.setCacheExpiration(millisecondToExpiredTime);
        }
        cacheData.setData(data);
    }

    protected <D> void setMapCacheData(@NonNull String cacheTypeKey, @NonNull String key,
                                       @NonNull D data, long millisecondToExpiredTime) {
        CacheDataMapContainer cacheDataMapContainer = mCacheDataMapContainerMap.get(cacheTypeKey);
        if (null == cacheDataMapContainer) {
            cacheDataMapContainer = new CacheDataMapContainer<>();
            mCacheDataMapContainerMap.put(cacheTypeKey, cacheDataMapContainer);
        }
        if (INVALID_EXPIRE_TIME != millisecondToExpiredTime) {
            // The lifetime goes to the inner key's entry, creating that entry if needed, before
            // setData stores the value and its timestamp.
            cacheDataMapContainer.setCacheTime(key, millisecondToExpiredTime);
        }
        cacheDataMapContainer.setData(key, data);
    }
}
