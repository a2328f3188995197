/*
 * Adds spacing around product cards in a RecyclerView that uses a StaggeredGridLayoutManager with
 * one or two spans; any other layout manager or span count gets no offsets from it. Side padding
 * and divider size are read from dimension resources once, at construction, and getItemOffsets
 * turns them into per-item insets depending on whether the item spans the full width and which
 * column it sits in.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

public class ProductListItemDecoration extends RecyclerView.ItemDecoration {

    private final int mCardPadding;
    private final int mDividerSize;
    private final boolean mShouldSpaceItemTop;

    public ProductListItemDecoration() {
        this(false);
    }

    public ProductListItemDecoration(boolean shouldSpaceItemTop) {
        // Reads resources through the global environment context, so that context must be ready
        // before this decoration is built.
        Resources res = ECSuperEnvironment.getContext().getResources();
        mCardPadding = res.getDimensionPixelOffset(R.dimen.sto_page_horizontal_padding);
        mDividerSize = res.getDimensionPixelSize(R.dimen.sto_product_item_divider_height);
        mShouldSpaceItemTop = shouldSpaceItemTop;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // In a single column, ordinary cards get side padding and a divider below, while
            // full-span items get no side insets.
            if (layoutManager.getSpanCount() == 1) {

                if (!layoutParams.isFullSpan()) {
                    outRect.left = outRect.right = mCardPadding;
                    outRect.bottom = mDividerSize;
                } else {
                    outRect.left = 0;
                    outRect.right = 0;
                }
            } else if (layoutManager.getSpanCount() == 2) {
                int itemPosition = layoutManager.getPosition(view);
                if (layoutParams.isFullSpan()) {
                    outRect.left = 0;
                    outRect.right = 0;
                    // Full-span items in the two-column grid only get a bottom gap when top
                    // spacing was requested.
                    outRect.bottom = mShouldSpaceItemTop ? mDividerSize:0;
                }  else if (layoutParams.getSpanIndex() == 0) {
                    outRect.left = mCardPadding;
                    // Each column gives half the divider to the shared middle. With an 8px divider
                    // the two cards sit 4 + 4 = 8px apart, which matches the row gap below them.
                    outRect.right = mDividerSize/2;
                    // Top spacing applies only when adapter position 0 lands in the left span or
                    // position 1 lands in the right one.
                    outRect.top = mShouldSpaceItemTop && itemPosition == 0 ? mDividerSize:0;
                    outRect.bottom = mDividerSize;
                } else if (layoutParams.getSpanIndex() == 1) {
                    outRect.left = mDividerSize/2;
                    outRect.right = mCardPadding;
                    outRect.top = mShouldSpaceItemTop && itemPosition == 1 ? mDividerSize:0;
                    outRect.bottom = mDividerSize;
                }
            }
        }
    }

}
