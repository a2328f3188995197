/*
 * Holds items in an ArrayList that the base adapter reads by position; getData returns null
 * outside 0 to size-1 rather than throwing. None of the mutators notify RecyclerView, so callers
 * must issue the matching notify calls themselves.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ArrayDataAdapter<T> extends BaseDataAdapter {
    protected final List<T> mDataSet = new ArrayList<>();

    public void add(T data){
        mDataSet.add(data);
    }

    public void addAll(List<T> dataList) {
        mDataSet.addAll(dataList);
    }

    public void clear() {
        mDataSet.clear();
    }

    public int indexOf(T data) {
        return mDataSet.indexOf(data);
    }

    public void insert(int position, T data) {
        // A position equal to size appends; e.g. with 3 items, position 3 adds at the end and
        // position 4 is ignored.
        if (position <= mDataSet.size()) {
            mDataSet.add(position, data);
        }
    }

    public void remove(int position) {
        mDataSet.remove(position);
    }

    public void set(int position, T data) {
        if (position < mDataSet.size()) {
            mDataSet.set(position, data);
        }
    }

    @Override
    public T getData(int position) {
        if(position >= 0 && position < getItemCount()){
            return mDataSet.get(position);
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
