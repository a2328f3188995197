/*
 * Keeps one process-wide cache and stores UserInfo objects in it, keyed by user ID, under a single
 * type key in the inherited map cache. A write sends no lifetime of its own, so each entry keeps
 * its existing expiration, which is one day for a new entry.
 */
package com.yahoo.mobile.client.android.ecauction.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.models.UserInfo;

public class AuctionDataCacheManager extends DataCacheManager {
    private static final String CACHE_TYPE_KEY_USER_INFO = "cache_type_key_user_info";
    private static volatile AuctionDataCacheManager sAuctionDataCacheManager;

    private AuctionDataCacheManager() {

    }

    /**
     * Double-checked locking: the volatile field lets threads that skip the lock see only a fully
     * built instance.
     */
    public static AuctionDataCacheManager getInstance() {
        if (null == sAuctionDataCacheManager) {
            synchronized (AuctionDataCacheManager.class) {
                if (null == sAuctionDataCacheManager) {
                    sAuctionDataCacheManager = new AuctionDataCacheManager();
                }
            }
        }
        return sAuctionDataCacheManager;
    }

    @Nullable
    public UserInfo getUserInfo(@NonNull String userId) {
        // Returns null when this user has no entry or the entry has expired.
        return getMapCacheData(CACHE_TYPE_KEY_USER_INFO, userId, UserInfo.class);
    }

    public void setUserInfo(@NonNull String userId, @NonNull UserInfo userInfo) {
        setMapCacheData(CACHE_TYPE_KEY_USER_INFO, userId, userInfo);
    }
}
