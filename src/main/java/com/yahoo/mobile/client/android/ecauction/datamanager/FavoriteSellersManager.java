/*
 * Caches, as strings, the ecids of the user's favorite sellers in a process-wide singleton built
 * on CachedListManagerBase. appendData either seeds the cache with a first batch or adds the ecids
 * of later seller records one by one, and hasSeller answers membership questions against that
 * list.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.models.CachedListManagerBase;
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECSellerInfo;

import java.util.ArrayList;

public class FavoriteSellersManager extends CachedListManagerBase<String> {

    private static volatile FavoriteSellersManager sInstance;

    public static FavoriteSellersManager getInstance() {
        if (sInstance == null) {
            synchronized (FavoriteSellersManager.class) {
                if (sInstance == null) {
                    sInstance = new FavoriteSellersManager();
                }
            }
        }
        return sInstance;
    }

    public boolean hasSeller(@Nullable String ecid) {
        // A null or empty ecid always reports false. The lookup goes through the singleton's list,
        // not this object's.
        return !TextUtils.isEmpty(ecid) && sInstance.getDataList().contains(ecid);
    }

    /**
     * Appends items to the item id set.
     *
     * @param data list of seller info
     */
    @Override
    public void appendData(ArrayList<? extends ECDataModel> data) {
        if (ArrayUtils.getLengthSafe(data) == 0) {
            return;
        }
        // Until the cache is marked ready, the whole batch goes to setData instead of being added
        // item by item.
        if (!isDataReady()) {
            setData(data);
            return;
        }
        // adding new items to favorite items if manager is ready
        for (ECDataModel seller : data) {
            // Models that are not ECSellerInfo, and sellers with an empty ecid, are skipped, so
            // only usable ids reach addItem.
            if (seller instanceof ECSellerInfo) {
                String sellerId = ((ECSellerInfo) seller).getEcid();
                if (!TextUtils.isEmpty(sellerId)) {
                    addItem(sellerId);
                }
            }
        }
    }

}
