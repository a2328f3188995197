/*
 * Lays out children in left-to-right rows that wrap to a new row when the next child would cross
 * the right padding edge, with configurable gaps between items and between rows. When
 * autoSpanCount is positive, each child's width is snapped to a whole number of equal columns.
 * onMeasure keeps the width LinearLayout measured and replaces the height with the wrapped rows'
 * total from getCalculatedHeight. onLayout then places the children again using the same wrap test
 * and the same occupied sizes, so the two passes must stay in step.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;

@Deprecated
public class LinearFlowLayout extends LinearLayout {
    /**
     * Number of equal columns that children snap to; zero or a negative value turns snapping off,
     * and children then keep their own measured width.
     */
    private int mAutoSpanCount;
    private int mVerticalSpacing;
    private int mHorizontalSpacing;

    public LinearFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LinearFlowLayout);
        // All three attributes default to 0, so with no XML values set there is no column snapping
        // and no gaps.
        mAutoSpanCount = array.getInteger(R.styleable.LinearFlowLayout_autoSpanCount, 0);
        mVerticalSpacing = array.getDimensionPixelOffset(R.styleable.LinearFlowLayout_verticalSpacing, 0);
        mHorizontalSpacing = array.getDimensionPixelOffset(R.styleable.LinearFlowLayout_horizontalSpacing, 0);
        // TypedArray instances are pooled and must be recycled once read.
        array.recycle();
    }

    /**
     * Simulates the row wrapping without placing anything. For example, inner width 300, three
     * children 100 wide with a gap of 10: leftSpace goes 300 to 190 to 80, then 100 > 80 so the
     * third child opens a second row. GONE children take no space.
     */
    private int getCalculatedHeight() {
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int sumHeight = getPaddingTop() + getPaddingBottom();
        int childCount = getChildCount();
        int leftSpace = width;
        int lineHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() != View.GONE) {
                Size occupySpace = getOccupySpace(childView);
                if (leftSpace < occupySpace.getWidth()) {
                    // Close the current row by adding its tallest item plus the row gap.
                    sumHeight += (lineHeight + mVerticalSpacing);
                    // The child that opens the new row uses its width plus a trailing gap straight
                    // away.
                    leftSpace = width - (occupySpace.getWidth() + mHorizontalSpacing);
                    lineHeight = occupySpace.getHeight();
                } else {
                    leftSpace -= (occupySpace.getWidth() + mHorizontalSpacing);
                    lineHeight = Math.max(lineHeight, occupySpace.getHeight());
                }
            }
        }
        // The last open row is never closed inside the loop, so its height is added here. With no
        // visible children the result is just the vertical padding.
        sumHeight += lineHeight;
        return sumHeight;
    }

    private int getChildAutoSpanMaxWidth() {
        return getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    }

    private int getChildAutoSpanMinWidth() {
        int autoSpanWidth = 0;
        if (mAutoSpanCount > 0) {
            // Width of one column after removing the gaps between columns, e.g. inner width 320, 3
            // columns, gap 10 gives (320 - 20) / 3 = 100.
            autoSpanWidth = (getChildAutoSpanMaxWidth() - (mHorizontalSpacing * (mAutoSpanCount - 1))) / mAutoSpanCount;
        }
        return autoSpanWidth;
    }

    private int getChildWidth(View childView) {
        int maxWidth = getChildAutoSpanMaxWidth();
        int minWidth = getChildAutoSpanMinWidth();
        int desiredSpan = childView.getMeasuredWidth();
        // With snapping on, the width starts at one column and grows a column plus a gap at a time
        // until it covers the child's measured width. For example, column 100, gap 10, desired 150
        // gives 100, then 210. With snapping off the loop never runs.
        int actualWidth = minWidth > 0 ? minWidth : desiredSpan;
        while (actualWidth < desiredSpan) {
            actualWidth += minWidth + mHorizontalSpacing;
        }
        // Never wider than the inner width, so one child can at most fill a row.
        return actualWidth <= maxWidth ? actualWidth : maxWidth;
    }

    private Size getOccupySpace(View childView) {
        MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
        int paddingWidth = lp.leftMargin + lp.rightMargin;
        int paddingHeight = lp.topMargin + lp.bottomMargin;

        // The occupied width includes horizontal margins and any column snapping; the height
        // includes vertical margins.
        int width = getChildWidth(childView) + paddingWidth;
        int height = childView.getMeasuredHeight() + paddingHeight;

        return new Size(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // LinearLayout positions the children first, then every visible child is laid out again
        // below, overriding those positions.
        super.onLayout(changed, l, t, r, b);
        int count = getChildCount();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int width = getMeasuredWidth();
        int right = width - getPaddingRight();
        int lastLeft = left;
        int lastTop = top;
        int lastBottom = 0;
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView.getVisibility() == View.GONE) {
                continue;
            }
            Size occupySpace = getOccupySpace(childView);
            left = lastLeft;
            top = lastTop;
            int childRight = left + occupySpace.getWidth();
            int childBottom = top + childView.getMeasuredHeight();
            // Same wrap condition as getCalculatedHeight: the used width plus this child exceeds
            // the inner width.
            if (childRight > right) {
                left = getPaddingLeft();
                // The new row starts one row gap below the lowest child bottom seen so far.
                top = lastBottom + mVerticalSpacing;
                childRight = left + occupySpace.getWidth();
                childBottom = top + childView.getMeasuredHeight();
                childView.layout(left, top, childRight, childBottom);
                lastLeft = childRight + mHorizontalSpacing;
                lastTop = top;
                lastBottom = childBottom;
            } else {
                childView.layout(left, top, childRight, childBottom);
                lastLeft = childRight + mHorizontalSpacing;
                lastBottom = Math.max(lastBottom, childBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure measures the children, which getCalculatedHeight needs; the height spec
        // is then ignored in favour of the wrapped total.
        setMeasuredDimension(getMeasuredWidth(), getCalculatedHeight());
    }

    /**
     * Immutable width and height pair returned by getOccupySpace.
     */
    private class Size {
        private int width;
        private int height;
        public Size(int width, int height) {
            this.width =width;
            this.height=height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }
}
