package com.yahoo.mobile.client.android.ecauction.models;

import com.yahoo.mobile.client.android.ecauction.base.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Items are kept in a set, so duplicates by equals and hashCode collapse to one and insertion
 * order is lost.
 */
public abstract class CachedListManagerBase<T> {

    /**
     * Only ever assigned a new set, so isDataReady is true from construction on.
     */
    private HashSet<T> mItems;

    public CachedListManagerBase() {
        mItems = new HashSet<>();
    }

    /**
     * Set data into the local list. Clear the existing data list and overwrite all
     * data in the local list.
     *
     * @param data the data to be saved to the local list.
     */
    public void setData(List<? extends T> data) {
        // Clears first so items from the previous data do not remain.
        clearData();
        appendData(data);
    }

    /**
     * Replaces the set with whatever the subclass's appendData(ArrayList) adds from these models.
     */
    public void setData(ArrayList<? extends ECDataModel> data) {
        clearData();
        appendData(data);
    }

    /**
     * Append data to the local list, creating the list first if it is not ready.
     *
     * @param data the data to be added to the local list.
     */
    public void appendData(List<? extends T> data) {
        if (!isDataReady()) {
            clearData();
        }
        // data must not be null, because addAll iterates it.
        mItems.addAll(data);
    }

    /**
     * A safe check returns the the local data list is ready (instantiated).
     *
     * @return true if the local data list is ready.
     */
    public boolean isDataReady() {
        return mItems != null;
    }

    public void clearData() {
        mItems = new HashSet<>();
    }

    public abstract void appendData(ArrayList<? extends ECDataModel> data);

    public boolean hasItem(T item) {
        return isDataReady() && mItems.contains(item);
    }

    /**
     * Add an item to the local list.
     * @param item
     * @return true if this operation changes the local list,
     *         false if the item already exists in the local list.
     */
    public boolean addItem(T item) {
        return setItem(item, true);
    }

    /**
     * Remove an item from the local list.
     * @param item
     * @return true if this operation changes the local list,
     *         false if the item doesn't exist in the local list.
     */
    public boolean removeItem(T item) {
        return setItem(item, false);
    }

    /**
     * Set the isSet state of the given item.
     * @param item
     * @param isSet the boolean state to be set
     * @return same value as {@link #addItem(Object)} and {@link #removeItem(Object)}
     */
    public boolean setItem(T item, boolean isSet) {
        if (!isDataReady()) {
            clearData();
        }

        // Set add and remove report whether membership changed. For example, adding an item that
        // is already present returns false.
        return isSet
                ? mItems.add(item)
                : mItems.remove(item);
    }

    /**
     * @return list of items. The order of the items in the list may be in any order,
     *         so do not make assumptions as to how the items are ordered.
     */
    public ArrayList<T> getDataList() {
        // Returns a new list, so changing it does not affect the set.
        return new ArrayList<>(mItems);
    }

    public int getTotalCount() {
        // Counts distinct items only.
        return ArrayUtils.getLengthSafe(mItems);
    }
}
