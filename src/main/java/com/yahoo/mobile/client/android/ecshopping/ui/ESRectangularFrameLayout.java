/*
 * Measures itself from the width it is offered, sets its height to width divided by a ratio, and
 * forces the children to exactly that size. The ratio comes from the aspect_ratio attribute or
 * from setRatio. Turning measuring by ratio off gives plain FrameLayout measuring.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * <code>ESRectangularFrameLayout</code> is a {@link android.widget.FrameLayout}
 * that will draw its children area with the aspect ratio the user defined.
 * e.g. 1 (width:height = 1:1), 1.333 (width:height = 4:3), 0.5625 (width:height = 9:16, portrait)
 */
public class ESRectangularFrameLayout extends FrameLayout {

    /**
     * The default of 1 gives a square when no attribute sets a ratio.
     */
    private float mRatio = 1;

    private boolean mMeasureByAspectRatio = true;

    public ESRectangularFrameLayout(final Context context) {
        super(context);
        init(context, null, 0);
    }

    public ESRectangularFrameLayout(final Context context,
                                    final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ESRectangularFrameLayout(final Context context,
                                    final AttributeSet attrs,
                                    final int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(final Context context,
                      final AttributeSet attrs,
                      final int defaultStyle) {
        // A view built in code without attributes keeps the default ratio.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                R.styleable.ESRectangularFrameLayout,
                0,
                0);
        try {
            mRatio = typedArray.getFloat(R.styleable.ESRectangularFrameLayout_aspect_ratio, mRatio);
        } finally {
            // Recycling in finally returns the TypedArray even if reading the value throws.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {

        if (!mMeasureByAspectRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // getDefaultSize takes the spec size for EXACTLY and AT_MOST and the suggested minimum for
        // UNSPECIFIED.
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The division truncates. For example, width 400 with ratio 1.333 gives 300.
        int height = (int) (width / mRatio);

        setMeasuredDimension(width, height);
        // The parent measures the children against exact specs, so they fill the computed
        // rectangle.
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * No new layout is requested here, so the change shows at the next measure pass.
     */
    public void setEnableMeasureByAspectRatio(final boolean enable) {
        mMeasureByAspectRatio = enable;
    }

    public void setRatio(final float ratio) {
        // Ratios of zero or less are ignored. This keeps the division in onMeasure from dividing
        // by zero or giving a negative height.
        if (ratio > 0) {
            mRatio = ratio;
        }
    }
}
