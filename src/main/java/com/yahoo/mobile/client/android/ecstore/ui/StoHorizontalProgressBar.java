/*
 * Draws a horizontal bar as two rounded rectangles: the whole view in the background color, then a
 * left-aligned rectangle in the value color whose width is progress divided by the maximum, times
 * the view width. The value rectangle is painted with SRC_ATOP so it covers only pixels the
 * background already drew, which keeps it inside the rounded outline. Colors, maximum and corner
 * radius come from styled attributes at construction. Each setter stores its value and posts a
 * redraw, and animateProgress tweens the progress toward a target frame by frame.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecstore.core.R;

/**
 * A horizontal progress bar drawn as rounded rectangles.
 */
public class StoHorizontalProgressBar extends View {

    private final Paint mPaint = new Paint();
    private final RectF mDrawRectF = new RectF();

    /**
     * SRC_ATOP keeps the destination alpha, so the value color lands only where the background
     * shape is opaque and is clipped by its rounded corners.
     */
    private Xfermode mModeSrcAtop = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    private int mBackgroundColor;
    private float mRadius;
    private int mValueColor;
    private float mProgress;
    private float mMaxValue;

    public StoHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public StoHorizontalProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoHorizontalProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public StoHorizontalProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(@Nullable AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.StoHorizontalProgressBar);
        try {
            // Unset attributes fall back to fixed colors, a maximum of 100 and a radius of 0,
            // which gives square corners.
            mBackgroundColor = a.getColor(R.styleable.StoHorizontalProgressBar_backgroundColor, 0xFFCCCCCC);
            mValueColor = a.getColor(R.styleable.StoHorizontalProgressBar_valueColor, 0xFF0000FF);
            mMaxValue = a.getFloat(R.styleable.StoHorizontalProgressBar_maxValue, 100);
            mRadius = a.getDimensionPixelSize(R.styleable.StoHorizontalProgressBar_roundRadius, 0);
        } finally {
            a.recycle();
        }

        mPaint.setAntiAlias(true);
        // A software layer is used so the SRC_ATOP pass composites against this view's own
        // background rectangle.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public void animateProgress(float target, long duration) {
        // Each frame writes the interpolated value straight into mProgress and posts a redraw, so
        // getProgress reports the value in flight while the animation runs.
        ValueAnimator animator = ValueAnimator.ofFloat(mProgress, target);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                postInvalidateOnAnimation();
            }
        });
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.start();
    }

    public float getMax() {
        return mMaxValue;
    }

    public float getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw background
        mPaint.setXfermode(null);
        mPaint.setColor(mBackgroundColor);
        mDrawRectF.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mDrawRectF, mRadius, mRadius, mPaint);

        // draw the progress value
        mPaint.setXfermode(mModeSrcAtop);
        mPaint.setColor(mValueColor);
        // The right edge scales with progress: a 300 px wide view at progress 25 of maximum 100
        // fills to 300 * 25 / 100 = 75 px.
        mDrawRectF.set(0, 0, getWidth() * mProgress / mMaxValue, getHeight());
        canvas.drawRoundRect(mDrawRectF, mRadius, mRadius, mPaint);
    }

    /**
     * Overridden so the color feeds the bar's background pass in onDraw rather than the View
     * background.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        postInvalidateOnAnimation();
    }

    public void setMax(float max) {
        mMaxValue = max;
        postInvalidateOnAnimation();
    }

    public void setProgress(float value) {
        mProgress = value;
        postInvalidateOnAnimation();
    }

    public void setValueColor(int valueColor) {
        mValueColor = valueColor;
        postInvalidateOnAnimation();
    }
}
