/*
 * Spaces voucher rows in a RecyclerView that uses a LinearLayoutManager. Every row gets the page's
 * horizontal padding on both sides and a divider-height gap on top. When a header is present, the
 * first two rows follow their own rules.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

public class MyVoucherListItemDecoration extends RecyclerView.ItemDecoration {
    private final Resources mResources;
    private final boolean mHasHeader;
    private final int mPageHorizontalPadding;

    public MyVoucherListItemDecoration(boolean hasHeader) {
        mResources = ECSuperEnvironment.getContext().getResources();
        mHasHeader = hasHeader;
        mPageHorizontalPadding = mResources.getDimensionPixelOffset(R.dimen.sto_page_horizontal_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Other layout managers get no offsets at all, not even the horizontal padding.
        if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            int position = parent.getChildAdapterPosition(view);
            int itemCount = state.getItemCount();

            int topOffset = mResources.getDimensionPixelSize(R.dimen.sto_product_item_divider_height);

            if (mHasHeader) {
                // The header row (adapter position 0) gets the header divider gap below it instead
                // of a gap on top.
                if (position == 0 && itemCount > 0) {
                    outRect.bottom = mResources.getDimensionPixelSize(R.dimen.sto_header_divider_height);
                } else if (position > 1) {
                    outRect.top = topOffset;
                }
            } else {
                // Without a header, every row, including the first, gets the divider gap on top.
                outRect.top = topOffset;
            }

            // Add space for horizontal padding.
            outRect.left = outRect.right = mPageHorizontalPadding;
        }
    }
}
