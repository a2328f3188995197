package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * A FrameLayout which can measure its dimension based on width and aspect ratio.
 */
public class StoRectangularFrameLayout extends FrameLayout{

    /**
     * Width divided by height; 1 gives a square.
     */
    private float mRatio = 1f;
    private boolean mMeasureByAspectRatio = true;

    public StoRectangularFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public StoRectangularFrameLayout(Context context) {
        super(context);
        init(context, null, 0);
    }

    public StoRectangularFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoRectangularFrameLayout, 0, 0);
            try {
                mRatio = a.getFloat(R.styleable.StoRectangularFrameLayout_aspect_ratio, mRatio);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When disabled, plain FrameLayout measuring applies.
        if (!mMeasureByAspectRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int measuredWidth = FrameLayout.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The incoming height spec is ignored. Example: width 300 and ratio 1.5 give height 200.
        int measuredHeight = (int) (measuredWidth / mRatio);

        setMeasuredDimension(measuredWidth, measuredHeight);

        // Children are measured against the computed box as exact sizes.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Turn on or off the feature to measure dimension based on a given aspect ratio.
     * Turn on: measure width and height (with a given aspect ratio to keep match parent height/width)
     * Turn off: use default measurement
     * @param isEnable whether to measure by the aspect ratio
     */
    public void setEnableMeasureByAspectRatio(boolean isEnable) {
        // Takes effect on the next measure pass.
        mMeasureByAspectRatio = isEnable;
    }

    /**
     * Zero or negative ratios are ignored and the previous ratio is kept.
     */
    public void setRatio(float ratio) {
        if (ratio > 0) {
            mRatio = ratio;
        }
    }
}
