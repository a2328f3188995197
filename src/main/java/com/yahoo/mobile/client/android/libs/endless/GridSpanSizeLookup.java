package com.yahoo.mobile.client.android.libs.endless;

import android.support.v7.widget.GridLayoutManager;
import android.util.SparseIntArray;

/**
 * SpanSizeLookup Implementation that works with {@link EndlessAdapter}
 */
public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    /**
     * View types that were never registered fall back to a span of 1.
     */
    private final SparseIntArray mViewTypeToSpanSize = new SparseIntArray();

    protected final EndlessAdapter mAdapter;

    /**
     * Constructs a new {@link GridSpanSizeLookup}
     * @param adapter the associated {@link EndlessAdapter}
     * @param spanSize the span size for a loading view type
     */
    public GridSpanSizeLookup(EndlessAdapter adapter, int spanSize) {

        mAdapter = adapter;
        // Integer.MAX_VALUE is the loading view type
        mViewTypeToSpanSize.put(Integer.MAX_VALUE, spanSize);
    }

    @Override
    public int getSpanSize(int position) {
        int viewType = mAdapter.getItemViewType(position);
        // Example: loading row with spanSize 3 takes 3 columns, while an unregistered type takes
        // 1.
        return mViewTypeToSpanSize.get(viewType, 1);
    }

    /**
     * Register span size for specific view type
     * @param viewType view type
     * @param spanSize span size
     */
    public void setSpanSize(int viewType, int spanSize) {
        mViewTypeToSpanSize.put(viewType, spanSize);
    }
}
