/*
 * Adds spacing around the items of a RecyclerView list that runs vertically or horizontally. Every
 * item gets one divider after it, below it or to its right. The first item can also get a divider
 * before it, and it gets the extra boundary margin before it. The last item gets the extra
 * boundary margin after its divider. The divider size is turned into pixels once, at construction,
 * and the boundary margin can be changed later through its setter.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private final int mDividerSize;
    private final boolean mEnableBeginDivider;
    private final int mOrientation;
    /**
     * Raw pixel value, used as is, added before the first item and after the last one; zero until
     * setExtraBoundaryMargins is called.
     */
    private int mExtraBoundaryMargin = 0;

    public LinearItemDecoration(Context context,
                                @DimenRes int dividerSize,
                                boolean enableBeginDivider) {
        // Callers that give no orientation get a vertical list.
        this(context, dividerSize, LinearLayoutManager.VERTICAL, enableBeginDivider);
    }

    public LinearItemDecoration(Context context,
                                @DimenRes int dividerSize,
                                int orientation,
                                boolean enableBeginDivider) {
        // The dimension resource is resolved to whole pixels here, so later changes to resources
        // do not reach an existing instance.
        mDividerSize = context.getResources().getDimensionPixelSize(dividerSize);
        mEnableBeginDivider = enableBeginDivider;
        mOrientation = orientation;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        // Any orientation value other than VERTICAL takes the horizontal branch, which puts
        // offsets on left and right instead of top and bottom.
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Example: divider 8, extra margin 4, begin divider enabled gives the first item top
            // 12 and bottom 8. With a single item, position 0 is matched here first, so the
            // last-item branch is not used.
            if (parent.getChildAdapterPosition(view) == 0) {
                rect.set(
                        0,
                        mExtraBoundaryMargin + (mEnableBeginDivider ? mDividerSize:0),
                        0,
                        mDividerSize);
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                rect.set(
                        0,
                        0,
                        0,
                        mExtraBoundaryMargin + mDividerSize);
            } else {
                rect.set(
                        0,
                        0,
                        0,
                        mDividerSize);
            }
        } else {
            if (parent.getChildAdapterPosition(view) == 0) {
                rect.set(
                        mExtraBoundaryMargin + (mEnableBeginDivider ? mDividerSize:0),
                        0,
                        mDividerSize,
                        0);
            } else if (parent.getChildAdapterPosition(view) == state.getItemCount() - 1) {
                rect.set(
                        0,
                        0,
                        mExtraBoundaryMargin + mDividerSize,
                        0);
            } else {
                rect.set(
                        0,
                        0,
                        mDividerSize,
                        0);
            }
        }
    }

    /**
     * Changes only the offsets computed after this call; it does not request a new layout itself.
     */
    public void setExtraBoundaryMargins(int extraBoundaryMargin) {
        mExtraBoundaryMargin = extraBoundaryMargin;
    }
}
