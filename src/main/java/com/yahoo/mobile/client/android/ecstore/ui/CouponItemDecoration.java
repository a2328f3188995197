/*
 * Adds 12 dp of space above each coupon card in a RecyclerView and leaves outRect untouched for
 * every other item.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoCouponViewHolder;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

public class CouponItemDecoration extends RecyclerView.ItemDecoration {

    private final int mVerticalSpace;

    public CouponItemDecoration() {
        // Converted once at construction; the float result is truncated to whole pixels.
        mVerticalSpace = (int) ViewUtils.dpToPx(12);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);

        if (viewHolder instanceof StoCouponViewHolder) {
            outRect.top = mVerticalSpace;
        }
    }
}
