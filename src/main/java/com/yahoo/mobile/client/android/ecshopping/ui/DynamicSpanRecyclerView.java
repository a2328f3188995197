/*
 * A RecyclerView backed by a GridLayoutManager whose items can span several columns according to
 * their view type, with optional size caps and grid spacing. The constructor reads spacing, edge
 * padding, span count and max width and height from XML attributes, then creates the grid manager
 * and installs DefaultGridSpacingItemDecoration. setLayoutItemTypeToSpanSizeMap installs a lookup
 * from view type to span size and raises the span count to the largest mapped span. onMeasure
 * narrows incoming measure specs to the caps. The decoration derives each item's left, right and
 * top offsets from its span index, span size and row index.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * A ECRecyclerView with dynamic span size that have a view type item span more than 1 column.
 * {@link DynamicSpanRecyclerView#setLayoutItemTypeToSpanSizeMap} helps to compute span size and lookup
 */
public class DynamicSpanRecyclerView extends ECRecyclerView {
    int mColSpacing;
    int mRowSpacing;
    int mEdgePadding;
    int mSpanCount;
    /**
     * Defaults to Integer.MAX_VALUE from the attributes, which in practice means no cap; a
     * negative value turns the cap off in onMeasure.
     */
    int mMaxWidth;
    int mMaxHeight;
    RecyclerView.ItemDecoration mItemDecoration;
    GridLayoutManager mLayoutManager;
    public DynamicSpanRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        {
            final TypedArray a = context.obtainStyledAttributes(
                    attrs, R.styleable.DynamicSpanRecyclerView);
            // getDimension returns a float, which the cast truncates, so 10.7px becomes 10.
            mEdgePadding = (int) a.getDimension(R.styleable.DynamicSpanRecyclerView_edgePadding, 0);
            mRowSpacing = (int) a.getDimension(R.styleable.DynamicSpanRecyclerView_rowSpacing, 0);
            mColSpacing = (int) a.getDimension(R.styleable.DynamicSpanRecyclerView_colSpacing, 0);
            // Falls back to one column when the attribute is absent; initMaxSpanSize may raise it
            // later.
            mSpanCount = a.getInt(R.styleable.DynamicSpanRecyclerView_maxSpanCount,1);
            setMaxWidth(a.getDimensionPixelSize(R.styleable.DynamicSpanRecyclerView_maxWidth, Integer.MAX_VALUE));
            setMaxHeight(a.getDimensionPixelSize(R.styleable.DynamicSpanRecyclerView_maxHeight, Integer.MAX_VALUE));
            a.recycle();
        }

        mLayoutManager = new GridLayoutManager(context,mSpanCount);
        setLayoutManager(mLayoutManager);
        // Called after the attributes are read, so the decoration receives the spacing values from
        // XML.
        setupItemDecoration(new DefaultGridSpacingItemDecoration());
    }

    /**
     * The span count only grows. For a map {A:1, B:3} on a 2-column grid it becomes 3, while a
     * 4-column grid stays at 4.
     */
    private void initMaxSpanSize(SparseIntArray layoutTypeToSpanSize) {
        // update max span count first.
        int maxSpanSize = 1;
        for (int i = 0; i < layoutTypeToSpanSize.size(); i++) {
            int val = layoutTypeToSpanSize.valueAt(i);
            if (val > maxSpanSize) maxSpanSize = val;
        }

        if (mLayoutManager.getSpanCount() < maxSpanSize) {
            // Kept in step with the manager's span count.
            mSpanCount = maxSpanSize;
            mLayoutManager.setSpanCount(maxSpanSize);
        }
    }
    private void initSpanSizeLookup(final SparseIntArray layoutTypeToSpanSize) {
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Returns the adapter's view-type mapping; SparseIntArray.get yields 0 for any
                // view type missing from the map.
                if (getAdapter() == null) return 0;

                final int itemType = getAdapter().getItemViewType(position);
                return layoutTypeToSpanSize.get(itemType);
            }
        });
        // Lets the lookup cache span indexes between calls, which getItemOffsets queries for every
        // item.
        mLayoutManager.getSpanSizeLookup().setSpanIndexCacheEnabled(true);
    }

    public int getMaxHeight() {
        return mMaxHeight;
    }

    public int getMaxWidth() {
        return mMaxWidth;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int currentWidthSize = MeasureSpec.getSize(widthSpec);
        int currentHeightSize = MeasureSpec.getSize(heightSpec);

        // Narrows only when the offered size exceeds the cap, and switches the mode to AT_MOST; an
        // EXACTLY 1080 spec with a max of 600 becomes AT_MOST 600.
        if (mMaxWidth >= 0 && currentWidthSize > mMaxWidth) {
            widthSpec = MeasureSpec.makeMeasureSpec(mMaxWidth, MeasureSpec.AT_MOST);
        }

        if(mMaxHeight >= 0 && currentHeightSize > mMaxHeight) {
            heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
        }

        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * Take item adapter's item view type maps to the layout span size,
     * to calculate the span size lookup to let the index expand to the right count
     * @param layoutTypeToSpanSize mapping item view type to layout span size.
     */
    public void setLayoutItemTypeToSpanSizeMap(SparseIntArray layoutTypeToSpanSize) {
        // The lookup is installed first, then the span count is widened to fit the largest span.
        initSpanSizeLookup(layoutTypeToSpanSize);
        initMaxSpanSize(layoutTypeToSpanSize);
    }

    public void setMaxHeight(int maxHeight) {
        mMaxHeight = maxHeight;
    }

    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }

    public void setOrientation(int orientation) {
        if (orientation != RecyclerView.HORIZONTAL && orientation != RecyclerView.VERTICAL) {
            // Only HORIZONTAL or VERTICAL reach the layout manager.
            throw new IllegalArgumentException("Invalid orientation. It should be either RecyclerView.HORIZONTAL or RecyclerView.VERTICAL");
        }

        mLayoutManager.setOrientation(orientation);
    }

    /**
     * Replaces the current item decoration; null falls back to {@link DefaultGridSpacingItemDecoration}.
     * A {@link GridItemDecoration} receives this view's column spacing, row spacing and edge padding.
     */
    public void setupItemDecoration(ItemDecoration decoration) {
        // The previous decoration is removed, so this method keeps only one decoration of its own
        // attached.
        if (mItemDecoration != null) {
            removeItemDecoration(mItemDecoration);
        }

        if(decoration == null){
            decoration = new DefaultGridSpacingItemDecoration();
        }

        // Other decoration types are added unchanged and get no spacing values.
        if(decoration instanceof GridItemDecoration){
            ((GridItemDecoration)decoration).setDefaultSpacing(mColSpacing,mRowSpacing,mEdgePadding);
        }

        mItemDecoration = decoration;
        addItemDecoration(mItemDecoration);
    }

    public interface GridItemDecoration{
        void setDefaultSpacing(int colSpacing, int rowSpacing, int mEdgePadding);
    }
    public static class DefaultGridSpacingItemDecoration extends RecyclerView.ItemDecoration implements GridItemDecoration{
        protected int mColSpacing;
        protected int mRowSpacing;
        protected int mEdgePadding;
        /**
         * Stays -1 until the first getItemOffsets call, which copies the layout manager's span
         * count once; later span-count changes are not picked up.
         */
        protected int mSpanCount = -1;

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

            // Offsets are left untouched for any non-grid layout manager.
            if (!(parent.getLayoutManager() instanceof GridLayoutManager)) return;

            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            if (mSpanCount == -1) mSpanCount = layoutManager.getSpanCount();

            final int position = parent.getChildAdapterPosition(view);
            final int spanSize = layoutManager.getSpanSizeLookup().getSpanSize(position);
            final int spanIndex = layoutManager.getSpanSizeLookup().getSpanIndex(position, mSpanCount);
            final int spanGroupIndex = layoutManager.getSpanSizeLookup().getSpanGroupIndex(position, mSpanCount); // 中間的 section，用來算得目前列在第幾列

            // With span count 3, column spacing 12 and edge padding 16, the item at index 0 gets
            // left 16 and right 6, the middle item gets 6 on both sides, and the last item gets
            // left 6 and right 16.
            if (spanIndex == 0) outRect.left = mEdgePadding; // 第一格設為 edgePadding
            if (spanIndex + spanSize == mSpanCount) outRect.right = mEdgePadding; // 最後一格設為 edgePadding
            // A full-width item (span size 3 of 3) keeps 16 on both sides because this block is
            // skipped.
            if (spanSize != mSpanCount) { // 如果 span size 與 span count 大小相同，就代表佔滿一整列，不用預留 spacing, 如果不同則加入 spacing
                if (spanIndex + spanSize != mSpanCount) outRect.right = mColSpacing / 2;
                if (spanIndex != 0) outRect.left =  mColSpacing / 2;
            }
            // Every row after the first gets the row spacing on top, so no gap appears above the
            // first row.
            if (spanGroupIndex != 0) outRect.top = mRowSpacing; // 排除第一列，設定 itemView top margin
        }

        public void setDefaultSpacing(int colSpacing, int rowSpacing, int edgePadding){
            mColSpacing = colSpacing;
            mRowSpacing = rowSpacing;
            mEdgePadding = edgePadding;
        }
    }
}
