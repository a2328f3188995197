/*
 * Sets spacing in promotion product lists according to the view holder type of each child. Product
 * cards get a top gap and side offsets split across the columns. The backfill header gets a fixed
 * gap on top and on both sides. Backfill promotion rows get side gaps, plus a bottom gap only on
 * the adapter's last item. Sizes are converted from dp once, in the constructor, using the
 * application context.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecshopping.ECShoppingApplication;
import com.yahoo.mobile.client.android.ecshopping.ui.promotionproducts.PromotionProductsDataAdapter;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

/**
 * Item Decoration to set specific item decoration as per position in {@link androidx.recyclerview.widget.RecyclerView}
 */
public class PromotionProductsDecoration extends RecyclerView.ItemDecoration {
    private final int mSpanCount;
    private final int mSpaceSize;
    private final int mBackFillSpaceSize;
    private final Context context;

    public PromotionProductsDecoration(int spanCount) {
        context = ECShoppingApplication.getContext();
        mSpanCount = spanCount;
        mSpaceSize = ViewUtils.dpToPx(context, 10.0F);
        mBackFillSpaceSize = ViewUtils.dpToPx(context, 12.0F);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        if (holder instanceof PromotionProductsDataAdapter.PromotionProductViewHolder) {
            // Example with 2 spans and 10 px: adapter position 0 becomes 1, which is column 1, so
            // left is 10 - 1*10/2 = 5 and right is 2*10/2 = 10. Adapter position 1 becomes 2,
            // which is column 0, so left is 10 and right is 5. Outer edges keep the full space,
            // and neighbours share it between them.
            int position = parent.getChildAdapterPosition(view) + 1; // position shifted by one
            int column = position % mSpanCount; // item column

            outRect.top = mSpaceSize;
            outRect.left = mSpaceSize - column * mSpaceSize / mSpanCount;
            outRect.right = (column + 1) * mSpaceSize / mSpanCount;
        } else if (holder instanceof PromotionProductsDataAdapter.BackfillHeaderViewHolder) {
            outRect.top = mBackFillSpaceSize;
            outRect.left = mBackFillSpaceSize;
            outRect.right = mBackFillSpaceSize;
        } else if (holder instanceof PromotionProductsDataAdapter.BackfillPromotionViewHolder) {
            int totalSize = state.getItemCount();
            int position = parent.getChildAdapterPosition(view);
            outRect.left = mBackFillSpaceSize;
            outRect.right = mBackFillSpaceSize;
            // state.getItemCount() counts every item in the adapter, so only the final adapter
            // position gets the bottom gap.
            if (position == totalSize - 1) { // last item
                outRect.bottom = mBackFillSpaceSize;
            }
        }
    }
}
