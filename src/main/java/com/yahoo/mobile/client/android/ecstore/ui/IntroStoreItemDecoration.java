/*
 * Adds page padding at the sides of RecyclerView items, with the trailing padding decided by a
 * fixed item count given at construction rather than by the adapter's size.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

/**
 * {@link androidx.recyclerview.widget.RecyclerView.ItemDecoration} implementation that puts the
 * page horizontal padding left of every item and also right of the last item.
 */
public class IntroStoreItemDecoration extends RecyclerView.ItemDecoration {
    private final int mPageHorizontalPadding;
    private final int mMaxItemCount;

    public IntroStoreItemDecoration(int maxItemCount) {
        mPageHorizontalPadding = ViewUtils.getDimensionPixelSize(R.dimen.sto_page_horizontal_padding);
        mMaxItemCount = maxItemCount;
    }

    @Override
    public void getItemOffsets(
            final Rect outRect,
            final View view,
            final RecyclerView parent,
            final RecyclerView.State state
    ) {
        outRect.left = mPageHorizontalPadding;
        final RecyclerView.ViewHolder holder = parent.findContainingViewHolder(view);
        // Only the item at adapter position maxItemCount - 1 gets right padding, for example
        // position 4 when built with 5; a view without a holder gets left padding only.
        if(holder != null && holder.getAdapterPosition() == mMaxItemCount-1) {
            outRect.right = mPageHorizontalPadding;
        }
    }
}
