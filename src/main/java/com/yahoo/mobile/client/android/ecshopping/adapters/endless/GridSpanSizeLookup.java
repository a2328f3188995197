/*
 * Gives each grid position a span width looked up by the view type the EndlessAdapter reports, so
 * the loading-more row can be wider than normal items; setSpanSize adds or overrides sizes for
 * other types.
 */
package com.yahoo.mobile.client.android.ecshopping.adapters.endless;

import android.util.SparseIntArray;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

@Deprecated
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final SparseIntArray mViewTypeToSpanSize = new SparseIntArray();

    protected final EndlessAdapter mAdapter;

    public GridSpanSizeLookup(@NonNull EndlessAdapter adapter, @IntRange(from = 1) int loadingMoreSpanSize) {
        mAdapter = adapter;
        mViewTypeToSpanSize.put(EndlessAdapter.VIEW_TYPE_LOADING_MORE, loadingMoreSpanSize);
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = mAdapter.getItemViewType(position);
        // Unregistered types span 1; e.g. with loadingMoreSpanSize 2, the position after the last
        // data item returns 2 and data positions return 1.
        return mViewTypeToSpanSize.get(viewType, /*defaultValue*/1);
    }

    public void setSpanSize(int itemViewType, int spanSize) {
        mViewTypeToSpanSize.put(itemViewType, spanSize);
    }
}
