/*
 * Keeps a local database copy of the brand store list fresh and answers lookups from it. Each
 * query method first calls updateIfNeed, which compares the cache timestamp kept in preferences
 * against a configured expiry. When the copy is stale or was never filled, it fetches all brands
 * over the network, converts them and hands them to replaceAll, blocking the calling worker thread
 * until the write ends. replaceAll empties the table and resets the timestamp through clear,
 * inserts the new rows, and only then stamps the current time. A failed refresh is logged, and the
 * query still reads whatever rows the table holds.
 */
package com.yahoo.mobile.client.android.ecshopping.sql;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.yahoo.mobile.client.android.ecshopping.config.ShpConfigManager;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStore;
import com.yahoo.mobile.client.android.ecshopping.models.shopping.ECBrandStores;
import com.yahoo.mobile.client.android.ecshopping.network.ECShoppingClient;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.PreferenceUtils;
import com.yahoo.mobile.client.share.crashmanager.YCrashManager;

import io.reactivex.Completable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ECBrandStoreDataManager {
    /**
     * Volatile so that a thread reading a non-null value in getInstance's unlocked check also sees
     * a fully constructed object.
     */
    private static volatile ECBrandStoreDataManager sInst;

    private ECBrandStoreDataManager() {
        //singleton
    }

    public static ECBrandStoreDataManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check, under the
        // class lock, stops two threads that both saw null from each creating an instance.
        if (sInst == null) {
            synchronized (ECBrandStoreDataManager.class) {
                if (sInst == null) {
                    sInst = new ECBrandStoreDataManager();
                }
            }
        }
        return sInst;
    }

    /**
     * Taken once when the single instance is built, so every caller shares this database handle.
     */
    private ECDataBase mDataBase = ECDataBase.getDataBase();

    /////////////////////////////Write///////////////////////////

    @WorkerThread
    private void updateIfNeed() {
        // A fresh cache returns at once, so a query then costs only the DAO read.
        if (isValid()) {
            return;
        }

        // update
        Throwable err = ECShoppingClient.getInstance().getAllBrands()
            .map(ECBrandStore::fromCategoryEgsList)
            .flatMapCompletable(source -> Completable.fromAction(() -> ECBrandStoreDataManager.getInstance().replaceAll(source)))
            .blockingGet();

        // blockingGet on a Completable returns the error instead of throwing it, or null on
        // success; the error is only logged, so the caller goes on to read old or empty rows.
        if (err != null) {
            YCrashManager.logHandledException(err);
        }
    }

    @WorkerThread
    public void clear() {
        mDataBase.brandStoreDao().clear();
        // A zero timestamp makes isValid return false, so the next query refetches from the
        // network.
        PreferenceUtils.setBrandStoreCacheTimestamp(0L);
    }

    @WorkerThread
    public long insert(ECBrandStore brandStore) {
        if (brandStore == null) {
            // A null store is not written; -1 is returned in place of a row id.
            return -1;
        }

        return mDataBase.brandStoreDao().insertBrandStore(brandStore);
    }

    public boolean isValid() {
        long cacheTimestamp = PreferenceUtils.getBrandStoreCacheTimestamp();
        // Zero marks a cache that was never filled or was cleared.
        if (cacheTimestamp == 0) {
            return false;
        }

        int expireTimeMins = ShpConfigManager.getBrandStoreCacheExpireTimeMinutes();
        // Example: timestamp 1,000,000 ms and expiry 30 minutes gives 1,000,000 + 1,800,000 =
        // 2,800,000, so the cache counts as valid while the clock reads below 2,800,000 ms.
        return cacheTimestamp + TimeUnit.MINUTES.toMillis(expireTimeMins) > System.currentTimeMillis();
    }

    /////////////////////////////Read/////////////////////////////

    //获取全部旗舰店基本信息
    @Nullable
    @WorkerThread
    public List<ECBrandStore> queryAllFlagshipStore() {
        updateIfNeed();
        return mDataBase.brandStoreDao().queryAllFlagshipStore();
    }

    @Nullable
    @WorkerThread
    public ECBrandStore queryBrandStore(int _id) {
        updateIfNeed();
        return mDataBase.brandStoreDao().queryBrandStore(_id);
    }

    @Nullable
    @WorkerThread
    public ECBrandStore queryBrandStore(int catLevel, int catId) {
        updateIfNeed();
        return mDataBase.brandStoreDao().queryBrandStore(catId, catLevel);
    }

    @WorkerThread
    public void replaceAll(ECBrandStores brandStores) {
        // A null or empty result leaves the existing rows and timestamp untouched, so an empty
        // response does not wipe the cache.
        if (brandStores == null || ArrayUtils.isEmpty(brandStores.brandStores)) {
            return;
        }

        // Clearing first drops stores missing from the new list; the timestamp is written only
        // after the insert, so if the insert throws it stays zero and the next query tries again.
        clear();

        mDataBase.brandStoreDao().insertBrandStores(brandStores.brandStores);

        PreferenceUtils.setBrandStoreCacheTimestamp(System.currentTimeMillis());
    }

    @WorkerThread
    public void replaceAll(@Nullable List<ECBrandStore> list) {
        if (ArrayUtils.isEmpty(list)) {
            return;
        }

        // Same order as the other overload: wipe, insert, then stamp the time.
        clear();

        mDataBase.brandStoreDao().insertBrandStores(list);

        PreferenceUtils.setBrandStoreCacheTimestamp(System.currentTimeMillis());
    }
}
