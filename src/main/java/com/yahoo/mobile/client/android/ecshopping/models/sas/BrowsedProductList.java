/*
 * Holds the browsed products newest first, capped at 25 entries. insertDataItem moves an equal
 * item, or adds a new one, to the front and trims the tail, while removeDataItem deletes the first
 * equal item. Both find items through indexOf, which compares with equals. A null list or null
 * argument makes each method change nothing and report failure.
 */
package com.yahoo.mobile.client.android.ecshopping.models.sas;

import com.yahoo.mobile.client.android.ecshopping.models.GsonDataModel;

import java.util.List;

/**
 * Product Browsed List Model from SAS
 */
public class BrowsedProductList extends GsonDataModel {
    public List<RecentBrowsed> items;

    /**
     * Throws ClassCastException for anything that is not a RecentBrowsed.
     */
    public boolean insertDataItem(Object dataItem) {
        return insertDataItem((RecentBrowsed)dataItem);
    }

    public Object removeDataItem(Object dataItem) {
        return removeDataItem((RecentBrowsed)dataItem);
    }

    /**
     * Linear scan that returns the first position whose element equals dataItem, or -1; e.g. [A,
     * B, C] searched for B gives 1.
     */
    public int indexOf(RecentBrowsed dataItem) {
        int counter = 0;
        int result = -1;
        if (items == null || dataItem == null) {
            return -1;
        }
        for (RecentBrowsed item : items) {
            if (dataItem.equals(item)) {
                result = counter;
                break;
            }
            counter++;
        }
        return result;
    }

    public boolean insertDataItem(RecentBrowsed dataItem) {
        if (items == null || dataItem == null) {
            return false;
        }
        // remove the duplicate
        int originalIndex = indexOf(dataItem);
        if (originalIndex != -1) {
            items.remove(originalIndex);
        }

        // Removing before inserting keeps a single copy; e.g. [A, B, C] plus B becomes [B, A, C],
        // and a 26th new item pushes the oldest off the end.
        items.add(0, dataItem);
        // remove the old items to keep at most 25 items
        while (items.size() > 25) {
            items.remove(items.size() -1);
        }

        return true;
    }

    public RecentBrowsed removeDataItem(RecentBrowsed dataItem) {
        if (items == null || dataItem == null) {
            return null;
        }

        int index = indexOf(dataItem);
        if (index != -1) {
            // Only the first equal element is removed, and it is returned; null means nothing
            // matched.
            return items.remove(index);
        }
        return null;
    }
}
