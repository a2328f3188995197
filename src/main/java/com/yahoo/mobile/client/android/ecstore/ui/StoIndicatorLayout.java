/*
 * Draws a horizontally centered row of page indicator icons, tinting the one at the selected
 * position with the selected color and the rest with the unselected color. Spacing, colors and the
 * default drawable come from styled attributes, with resource fallbacks. onMeasure sizes the view
 * to fit the row exactly, using the default drawable's intrinsic size. So setIndicatorCount
 * requests a new layout, while setSelectedIndicatorPosition needs only a redraw.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class StoIndicatorLayout extends View {
    /**
     * Per-position drawable overrides; a position with no entry draws the default drawable.
     */
    private SparseArrayCompat<Drawable> mIndicatorDrawables = new SparseArrayCompat<>();
    private int mSelectedIndicatorPosition;
    private int mIndicatorCount;

    private Drawable mIndicatorDefaultDrawable;
    private int mIndicatorSelectColor;
    private int mIndicatorUnSelectColor;
    private int mSpacesBetweenIndicator;

    public StoIndicatorLayout(Context context) {
        this(context, null);
    }

    public StoIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.StoIndicatorLayout,
                defStyleAttr, 0);
        mSpacesBetweenIndicator = ta.getDimensionPixelSize(R.styleable.StoIndicatorLayout_indicator_space_size,
                getResources().getDimensionPixelOffset(R.dimen.sto_image_pager_indicator_spaces));
        mIndicatorSelectColor = ta.getColor(R.styleable.StoIndicatorLayout_indicator_selected_color,
                ContextCompat.getColor(getContext(), R.color.sto_white));
        mIndicatorUnSelectColor = ta.getColor(R.styleable.StoIndicatorLayout_indicator_unselected_color,
                ContextCompat.getColor(getContext(), R.color.sto_indicator_pager_color));
        mIndicatorDefaultDrawable = ta.getDrawable(R.styleable.StoIndicatorLayout_indicator_drawable);
        if (mIndicatorDefaultDrawable == null) {
            mIndicatorDefaultDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sto_pager_indicator);
        }
        ta.recycle();
    }

    private void drawIndicators(Canvas canvas) {
        if (mIndicatorCount < 1) {
            return;
        }
        int iconWidthHeight = mIndicatorDefaultDrawable.getIntrinsicWidth();
        int totalIndicatorWidth = getTotalIndicatorWidth();
        // Centers the row within the current width, offset by the scroll position: a 200 px view
        // with a 52 px row starts at 74 px when unscrolled.
        int startLeft = getScrollX() + (getWidth() - totalIndicatorWidth) / 2;
        int drawnLeft = startLeft;
        int drawnRight = drawnLeft + iconWidthHeight;
        for (int position = 0; position < mIndicatorCount; position++) {
            Drawable indicatorItem = getIndicatorDrawableAtPosition(position);
            // Bounds are square, using the intrinsic width for both sides, and sit at the top
            // edge.
            indicatorItem.setBounds(drawnLeft, 0, drawnRight, iconWidthHeight);

            // The color filter is set before every draw because one default Drawable object is
            // shared by all positions without an override. A tint left from the previous position
            // would otherwise carry over.
            if (position == mSelectedIndicatorPosition) {
                setDrawForSelectedItem(indicatorItem);
            } else {
                setDrawForUnSelectedItem(indicatorItem);
            }
            indicatorItem.draw(canvas);

            // update drawn area
            drawnLeft += iconWidthHeight + mSpacesBetweenIndicator;
            drawnRight = drawnLeft + iconWidthHeight;
        }

    }

    private Drawable getIndicatorDrawableAtPosition(int position) {
        Drawable drawable = mIndicatorDrawables.get(position);
        if (drawable == null) {
            drawable = mIndicatorDefaultDrawable;
        }
        return drawable;
    }

    private int getTotalIndicatorWidth() {
        if (mIndicatorDefaultDrawable == null || mIndicatorCount < 1) {
            return 0;
        }
        // Icons plus the gaps between them: 3 icons 12 px wide with 8 px spacing give 12 * 3 + 8 *
        // 2 = 52 px.
        return mIndicatorDefaultDrawable.getIntrinsicWidth() * mIndicatorCount +
                mSpacesBetweenIndicator * (mIndicatorCount - 1);
    }

    private void setDrawForSelectedItem(Drawable drawable) {
        drawable.setColorFilter(mIndicatorSelectColor, PorterDuff.Mode.SRC_ATOP);
    }

    private void setDrawForUnSelectedItem(Drawable drawable) {
        drawable.setColorFilter(mIndicatorUnSelectColor, PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicators(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are not consulted; the size is always the row width by the
        // default drawable's intrinsic height.
        int width = getTotalIndicatorWidth();
        int height = mIndicatorDefaultDrawable.getIntrinsicHeight();
        setMeasuredDimension(width, height);
    }

    public void setIndicatorCount(int count) {
        // A count below 1 makes the measured width 0 and draws nothing.
        mIndicatorCount = count;
        requestLayout();
    }

    public void setSelectedIndicatorPosition(int position) {
        mSelectedIndicatorPosition = position;
        invalidate();
    }
}
