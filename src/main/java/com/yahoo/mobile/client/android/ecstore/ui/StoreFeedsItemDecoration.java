/*
 * Adds a 12 dp gap below each feed item, except filter-layout and empty-view holders, which get no
 * top or bottom offset.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.EmptyViewHolder;
import com.yahoo.mobile.client.android.ecstore.ui.viewholder.FilterLayoutViewHolder;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

/**
 * Item decoration class for custom item spacing.
 */
public class StoreFeedsItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpacing = (int) ViewUtils.dpToPx(12);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view whose holder can't be found yields null, fails both instanceof checks, and so
        // still gets the gap.
        final RecyclerView.ViewHolder containingViewHolder = parent.findContainingViewHolder(view);

        if (containingViewHolder instanceof FilterLayoutViewHolder ||
                containingViewHolder instanceof EmptyViewHolder) {
            // No spacing for the filter layout and empty views
            outRect.top = 0;
            outRect.bottom = 0;
        } else {
            // Only the bottom edge is set here; the other edges keep what the caller passed in.
            outRect.bottom = mVerticalSpacing;
        }
    }

}
