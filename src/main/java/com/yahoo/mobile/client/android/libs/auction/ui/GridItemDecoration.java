/*
 * Adds spacing around the items of a RecyclerView grid. It skips a fixed number of leading header
 * items and splits the padding between neighbouring columns and rows so that each gap between
 * items comes out equal. The span count comes from the constructor, or from the GridLayoutManager
 * when it is given as zero. enableEdgePadding chooses between gaps only between items and gaps
 * that also run around the grid's outer edge.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
  private final int mPadding;
  private final int mSpanCount;
  private final int mHeaderSpanCount;
  private boolean mEnableEdgePadding = false;

  public GridItemDecoration(Context context, @DimenRes int padding, int headerSpanCount) {
    // A span count of zero makes getItemOffsets read it from the parent's GridLayoutManager, which
    // then must be the layout manager.
    this(context , padding, 0, headerSpanCount);
  }

  public GridItemDecoration(Context context, @DimenRes int padding, int spanCount, int headerSpanCount) {
    mPadding = context.getResources().getDimensionPixelSize(padding);
    mSpanCount = spanCount;
    mHeaderSpanCount = headerSpanCount;
  }

  public void enableEdgePadding(boolean enable) {
    mEnableEdgePadding = enable;
  }

  @Override
  public void getItemOffsets(@NonNull Rect outRect,
                             @NonNull View view,
                             RecyclerView parent,
                             @NonNull RecyclerView.State state) {
    int itemPosition = parent.getChildAdapterPosition(view) - mHeaderSpanCount;
    int count = (parent.getLayoutManager().getItemCount()) - mHeaderSpanCount;
    int spanCount = mSpanCount > 0 ? mSpanCount : ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
    int row = (count + spanCount - 1) / spanCount;
    int rowIndex = (itemPosition / spanCount);

    // Header items land on negative shifted positions and get no offsets.
    if (itemPosition < 0) {
      return;
    }

    if (mEnableEdgePadding) {
      // In edge mode the top share shrinks and the bottom share grows with the row. With 2 rows
      // and padding 30, row 0 gets 30 top and 15 bottom, and row 1 gets 15 top and 30 bottom, so
      // the gap between them totals 30.
      outRect.top = (int)((row - rowIndex) / (float)row * mPadding);
      outRect.bottom = (int)((rowIndex + 1) / (float)row * mPadding);
    } else {
      outRect.bottom = mPadding;
    }

    int position = itemPosition % spanCount;
    int postRev = (spanCount - (position + 1)) * mPadding;

    if (mEnableEdgePadding) {
      outRect.left = (int) (mPadding - position * mPadding / (float) spanCount);
      outRect.right = (int) ((position + 1) * mPadding / (float) spanCount);

      if (position == 0) {
        outRect.left = mPadding;
      } else {
        int itemPos = (itemPosition + 1) % spanCount;

        if (itemPos == 0) {
          outRect.right = mPadding;
        }
      }
    } else {
      // With padding 30 over 3 spans, columns get left/right of 0/20, 10/10 and 20/0, so each
      // adjacent pair adds to 30 and the outer edges get nothing.
      outRect.left = (int) (position * mPadding / (float) spanCount);
      outRect.right = (int) (postRev / (float) spanCount);
    }

  }

}
