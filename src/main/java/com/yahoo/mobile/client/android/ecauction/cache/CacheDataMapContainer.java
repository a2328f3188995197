/*
 * Holds many CacheData entries of one value type, each under its own string key, and creates an
 * entry on the first write. Reads go straight to the concurrent map, while both writers lock the
 * container so the look-up-then-create step runs once per key.
 */
package com.yahoo.mobile.client.android.ecauction.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

import java.util.Map;

public class CacheDataMapContainer<T> {
    private final Map<String, CacheData<T>> mCacheDataMap = new ConcurrentHashMap<>();

    @Nullable
    public T getData(@NonNull String key) {
        CacheData<T> cacheData = mCacheDataMap.get(key);
        // Null both for an unknown key and for an entry whose data is unset or expired.
        return (null == cacheData) ? null : cacheData.getData();
    }

    public synchronized void setCacheTime(@NonNull String key, long expiredTime) {
        CacheData<T> cacheData = mCacheDataMap.get(key);
        if (null == cacheData) {
            cacheData = new CacheData<>();
            mCacheDataMap.put(key, cacheData);
        }

        cacheData.setCacheExpiration(expiredTime);
    }

    public synchronized void setData(@NonNull String key, @NonNull T data) {
        CacheData<T> cacheData = mCacheDataMap.get(key);

        if (null == cacheData) {
            cacheData = new CacheData<>();
            mCacheDataMap.put(key, cacheData);
        }

        cacheData.setData(data);
    }
}
