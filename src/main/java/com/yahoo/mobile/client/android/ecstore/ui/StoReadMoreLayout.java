/*
 * Arranges two children in one row: child 1 is measured and placed at the left edge, and child 0,
 * when visible, follows it after mContentMarginRight. onMeasure sizes child 0 first so that its
 * width can be taken from the room given to child 1, and onLayout then places both children by
 * those measured sizes. Extra children are ignored, and with fewer than two children nothing is
 * placed.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * Lays out only its first two children.
 * The second view is placed at the left, and the first view follows it after the content margin.
 */
public class StoReadMoreLayout extends ViewGroup {

    /**
     * Gap in pixels between the end of child 1 and the start of child 0, read from
     * contentMarginRight and 0 when unset.
     */
    private int mContentMarginRight;

    public StoReadMoreLayout(Context context) {
        this(context, null);
    }

    public StoReadMoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoReadMoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoReadMoreLayout, defStyleAttr, 0);
        try {
            mContentMarginRight = a.getDimensionPixelOffset(R.styleable.StoReadMoreLayout_contentMarginRight, 0);
        } finally {
            a.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() < 2) {
            return;
        }

        View readMoreIcon = getChildAt(0);
        View readMoreText = getChildAt(1);

        // Both children sit at top 0, so only the x position advances.
        int currentLeft = 0;
        readMoreText.layout(currentLeft, 0, currentLeft + readMoreText.getMeasuredWidth(), readMoreText.getMeasuredHeight());

        if (readMoreIcon.getVisibility() == View.VISIBLE) {
            // The icon starts where the text ends plus the gap, e.g. text 120 px wide and margin 8
            // put the icon at x = 128.
            currentLeft += readMoreText.getMeasuredWidth() + mContentMarginRight;
            readMoreIcon.layout(currentLeft, 0, currentLeft + readMoreIcon.getMeasuredWidth(), readMoreIcon.getMeasuredHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() < 2) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);

        View readMoreIcon = getChildAt(0);
        View readMoreText = getChildAt(1);

        // Measure readMore Icon first
        readMoreIcon.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Room left for the text, e.g. width 300, icon 24 and margin 8 give a 268 px AT_MOST cap,
        // while an invisible icon leaves the full 300.
        int maxAvailableTextWidth = totalWidth;
        if (readMoreIcon.getVisibility() == View.VISIBLE) {
            maxAvailableTextWidth -= readMoreIcon.getMeasuredWidth() + mContentMarginRight;
        }

        // Paddings and margins of child views are not considered
        readMoreText.measure(
                MeasureSpec.makeMeasureSpec(maxAvailableTextWidth, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Keep the total width while height takes from maximum
        setMeasuredDimension(totalWidth, Math.max(readMoreIcon.getMeasuredHeight(), readMoreText.getMeasuredHeight()));
    }
}
