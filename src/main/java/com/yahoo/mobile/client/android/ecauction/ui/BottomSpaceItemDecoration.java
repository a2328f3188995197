/*
 * Adds a fixed bottom inset, read once from a dimension resource in pixels, under only the last
 * adapter item of a RecyclerView; other items keep the offsets the base class gives them.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Px;
import androidx.recyclerview.widget.RecyclerView;

public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    @Px
    private final int bottomSpaceDimension;

    public BottomSpaceItemDecoration(@NonNull Context context, @DimenRes int bottomSpaceResId) {
        bottomSpaceDimension = context.getResources().getDimensionPixelSize(bottomSpaceResId);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent,
                               final RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int itemCount = parent.getAdapter().getItemCount();
        final int currentPosition = parent.getChildAdapterPosition(view);
        // The itemCount > 0 check matters because with zero items itemCount - 1 is -1, the same
        // value getChildAdapterPosition returns for a view with no adapter position.
        if (itemCount > 0 && currentPosition == itemCount - 1) {
            outRect.bottom = bottomSpaceDimension;
        }
    }
}
