/*
 * Caches, as strings, the ids of the listings the user follows in a process-wide singleton built
 * on CachedListManagerBase. The cache is filled either from product detail batches through
 * appendData or from a watch-id list through the setData overload. Before the cache is ready a
 * batch replaces the data, and afterwards each id is added one by one.
 */
package com.yahoo.mobile.client.android.ecauction.datamanager;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;
import com.yahoo.mobile.client.android.ecauction.models.CachedListManagerBase;
import com.yahoo.mobile.client.android.ecauction.models.ECDataModel;
import com.yahoo.mobile.client.android.ecauction.models.ECProductDetail;
import com.yahoo.mobile.client.android.ecauction.models.ECWatchIdList;

import java.util.ArrayList;
import java.util.List;

public class FollowedItemsManager extends CachedListManagerBase<String> {

    private static volatile FollowedItemsManager sInstance;

    public static FollowedItemsManager getInstance() {
        if (sInstance == null) {
            synchronized (FollowedItemsManager.class) {
                if (sInstance == null) {
                    sInstance = new FollowedItemsManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Appends items to the item id set.
     *
     * @param data list of item details
     */
    @Override
    public void appendData(ArrayList<? extends ECDataModel> data) {
        if (ArrayUtils.getLengthSafe(data) == 0) {
            return;
        }
        // Until the cache is marked ready, the whole batch goes to the inherited setData instead
        // of being added item by item.
        if (!isDataReady()) {
            setData(data);
            return;
        }
        // adding new items to followed items if manager is ready
        for (ECProductDetail item : (ArrayList<ECProductDetail>) (ArrayList) data) {
            addItem(item.getId());
        }
    }

    public void setData(ECWatchIdList dataList) {
        // A null or empty watch list returns early and leaves the cached ids as they are, rather
        // than clearing them.
        if (dataList == null || ArrayUtils.isEmpty(dataList.listingId)) {
            return;
        }
        // The raw List cast lets the listingId collection reach the base class's setData overload.
        setData((List) dataList.listingId);
    }
}
