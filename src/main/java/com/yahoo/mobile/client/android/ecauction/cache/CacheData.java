/*
 * Wraps one cached value with the time it was stored and a lifetime in milliseconds, and hides the
 * value once that lifetime has passed. Each write restamps the time, so every write restarts the
 * lifetime.
 */
package com.yahoo.mobile.client.android.ecauction.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CacheData<T> {
    private long mCacheTimestamp;
    private long mCacheExpiration = DataCacheManager.DEFAULT_EXPIRE_TIME;
    private T mData;

    CacheData() {

    }

    private boolean isValidCache() {
        // Example: data stored at time 1,000 with the default 86,400,000 ms lifetime is returned
        // while the clock reads below 86,401,000. A lifetime of 0 hides the data at once.
        return System.currentTimeMillis() < mCacheTimestamp + mCacheExpiration;
    }

    public long getCacheExpiration() {
        return mCacheExpiration;
    }

    public long getCacheTimestamp() {
        return mCacheTimestamp;
    }

    @Nullable
    public T getData() {
        return isValidCache() ? mData : null;
    }

    public void setCacheExpiration(long expiredTime) {
        this.mCacheExpiration = expiredTime;
    }

    public void setCacheTimestamp(long cacheTimestamp) {
        this.mCacheTimestamp = cacheTimestamp;
    }

    public void setData(@NonNull T data) {
        mCacheTimestamp = System.currentTimeMillis();
        mData = data;
    }
}
