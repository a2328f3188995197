/*
 * Adds horizontal spacing around items in a RecyclerView that uses a LinearLayoutManager: a side
 * gap before the first item and after the last, and a fixed 8 dp gap after each other item.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

public class SimilarStoreItemDecoration extends RecyclerView.ItemDecoration {
    private final int mMidDividerSize;
    private final int mSideDividerSize;

    public SimilarStoreItemDecoration() {
        final Resources resources = ECSuperEnvironment.getContext().getResources();
        mMidDividerSize = (int) ViewUtils.dpToPx(8);
        mSideDividerSize = resources.getDimensionPixelSize(R.dimen.sto_view_also_view_side_item_divider_size);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any other layout manager gets no offsets.
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }

        int position = parent.getChildAdapterPosition(view);

        // With three items, item 0 gets the side gap on its left and 8 dp on its right, item 1
        // gets 8 dp on its right, and item 2 gets the side gap on its right. A single item takes
        // only the first branch.
        if (position == 0) {
            outRect.left = mSideDividerSize;
            outRect.right = mMidDividerSize;
        } else if (position == parent.getAdapter().getItemCount() - 1) {
            outRect.right = mSideDividerSize;
        } else {
            outRect.right = mMidDividerSize;
        }
    }

    /**
     * Lets callers match other spacing to the side gap.
     */
    public int getSideDividerSize() {
        return mSideDividerSize;
    }
}
