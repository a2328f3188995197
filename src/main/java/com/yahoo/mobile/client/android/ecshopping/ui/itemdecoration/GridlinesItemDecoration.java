/*
 * Draws single-colour grid lines between the children of a RecyclerView. getItemOffsets reserves
 * half the divider size on every side of each item, so two neighbours leave a divider-wide gap
 * between them. onDraw then paints lines through those gaps. It draws vertical lines at the
 * running total of the first row's widths, then horizontal lines at the bottom of the first child
 * of each row.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

public class GridlinesItemDecoration extends RecyclerView.ItemDecoration {

    private static final String TAG = "GridlinesItemDecoration";

    private int mDividerSize;
    private Paint mPaint;

    /**
     * Reused for every child on every draw, so onDraw creates no new Rect.
     */
    private final Rect mBounds = new Rect();

    /**
     * The stroke width equals the divider size, so each drawn line fills the gap left by the two
     * half offsets.
     */
    public GridlinesItemDecoration(@ColorInt int dividerColor, @IntRange(from = 0) int dividerSize) {
        super();
        mDividerSize = dividerSize;
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
        mPaint.setStrokeWidth(mDividerSize);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // This is integer division: a size of 5 gives 2 per side, so two neighbours end up 4 px
        // apart, not 5.
        int dividerOffSet = mDividerSize/2;
        outRect.set(dividerOffSet,dividerOffSet,dividerOffSet,dividerOffSet);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Initialize helper variables to figure out when to draw divider lines with
        // respect to the product widths and container widths
        final int parentHeight = parent.getHeight();
        final int parentWidth = parent.getWidth();

        final int childCount = parent.getChildCount();

        int cumulativeRowWidth = 0;
        int cumulativeRowHeight = 0;
        int numRowsWidth = 0;

        // Walks the children in layout order and adds up their decorated widths. With three 120 px
        // children in a 360 px parent, the total reaches 360 on the third child and the loop
        // stops, so lines are drawn only at 120 and 240. numRowsWidth counts the children visited,
        // including the one that stopped the loop.
        for (int i = 0; i < childCount; i++) {
            numRowsWidth++;
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            cumulativeRowWidth += (mBounds.right - mBounds.left);
            if (cumulativeRowWidth >= parentWidth) {
                break;
            }
            canvas.drawLine(cumulativeRowWidth, 0, cumulativeRowWidth, parentHeight, mPaint);
        }

        // Steps by numRowsWidth so that each step lands on the first child of a row, which depends
        // on the children being ordered row by row. It draws a full-width line at that child's
        // decorated bottom until a bottom reaches the parent's height.
        for (int i = 0; i < childCount; i+= numRowsWidth) {
            final View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            cumulativeRowHeight = mBounds.bottom;
            if (cumulativeRowHeight >= parentHeight) {
                break;
            }
            canvas.drawLine(0, cumulativeRowHeight, parentWidth, cumulativeRowHeight, mPaint);
        }
    }
}
