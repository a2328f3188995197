/*
 * Draws a bar whose left part is filled in proportion to count over total count, with the rest
 * painted as a fainter background. animateCountTo moves mCount toward a target over 400 ms and
 * redraws each frame, while setCount and setTotalCount only store values. onSizeChanged supplies
 * the width and height that the drawing scales to.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.core.content.ContextCompat;

/**
 * A bar view that fills partially in respect to the count number.
 */
public class CountBar extends View {
    /**
     * 255 * 0.15 truncates to 38 and 255 * 0.35 to 89, so the filled part is more opaque than the
     * background.
     */
    private static final int BACKGROUND_ALPHA = (int) (255 * 0.15);
    private static final int COUNT_ALPHA = (int) (255 * 0.35);

    private final Paint mBackgroundPaint = new Paint();
    private final Paint mCountPaint;
    private final ValueAnimator mCountAnimator;

    private int mCount;
    private int mTotalCount;

    private int mWidth;
    private int mHeight;

    public CountBar(Context context) {
        this(context, null);
    }

    public CountBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBackgroundPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        mBackgroundPaint.setAlpha(BACKGROUND_ALPHA);

        mCountPaint = new Paint();
        mCountPaint.setColor(ContextCompat.getColor(context, android.R.color.white));
        mCountPaint.setAlpha(COUNT_ALPHA);


        mCountAnimator = new ValueAnimator();
        mCountAnimator.setDuration(400);
        mCountAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animator was given int values, so the boxed value is an Integer; each frame
                // updates mCount and schedules a redraw.
                mCount = (int) animation.getAnimatedValue();
                postInvalidateOnAnimation();
            }
        });
    }

    private void drawPointsBar(final Canvas canvas) {
        final int fillBarWidth = getFillBarWidth();
        canvas.drawRect(0, 0, fillBarWidth, mHeight, mCountPaint);

        if (fillBarWidth == mWidth) {
            return;
        }

        // The background starts one pixel past the fill, clamped so it never begins beyond the
        // right edge.
        canvas.drawRect(Math.min(fillBarWidth + 1, mWidth), 0, mWidth, mHeight, mBackgroundPaint);
    }

    private int getFillBarWidth() {
        // A zero total guards the division; before onSizeChanged runs, mWidth is 0, so the fill is
        // 0 as well.
        if (mCount == 0 || mTotalCount == 0) {
            return 0;
        }
        // Rounds to the nearest pixel and caps at full width: count 3 of 8 at width 200 gives
        // 75.5, truncated to 75; count 10 of 8 gives 250, capped to 200.
        return Math.min((int) (((float) mCount / mTotalCount * mWidth) + 0.5), mWidth);
    }

    public void animateCountTo(final int count) {
        // Negative targets animate to 0; the run starts from the current mCount, even one left
        // midway by an earlier run.
        final int finalCount = Math.max(0, count);
        mCountAnimator.setIntValues(mCount, finalCount);
        mCountAnimator.start();
    }

    public int getCount() {
        return mCount;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        drawPointsBar(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mWidth = w;
        mHeight = h;
    }

    public void setCount(final int count) {
        if (count < 0) {
            // negative counts are ignored
            return;
        }

        // Unlike animateCountTo, this neither animates nor invalidates, so the new value appears
        // on the next draw.
        mCount = count;
    }

    public void setTotalCount(int totalCount) {
        if (totalCount < 0) {
            // negative totals are ignored
            return;
        }

        mTotalCount = totalCount;
    }
}
