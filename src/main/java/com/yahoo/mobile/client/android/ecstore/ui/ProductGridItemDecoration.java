/*
 * Adds 12 dp above every product grid item in a RecyclerView. Items are recognised by their view
 * holder type, and other rows get no offsets.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.yahoo.mobile.client.android.ecstore.ui.viewholder.StoProductGridViewHolder;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

public class ProductGridItemDecoration extends RecyclerView.ItemDecoration {
        private final int mVerticalSpace;

        public ProductGridItemDecoration() {
            // Converted to pixels once, at construction.
            this.mVerticalSpace = (int) ViewUtils.dpToPx(12);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Matches rows by holder class, not position, so headers or other row types in the
            // list keep zero offsets.
            final RecyclerView.ViewHolder viewHolder = parent.findContainingViewHolder(view);
            if (viewHolder instanceof StoProductGridViewHolder) {
                outRect.top = mVerticalSpace;
            }
        }
    }
