/*
 * Draws a horizontally centred row of equally spaced step dots, tinting every dot up to and
 * including the current step with the primary colour. setupWithViewProgressBar reads the bar's max
 * and progress and registers a listener whose callbacks store the new progress and redraw.
 * Detaching from the window drops the bar reference and the listener; a later setup call builds a
 * fresh listener.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;

import java.lang.ref.WeakReference;

/**
 * Basic step indicator for ProgressBar which only support integer states
 *
 */
public class StepIndicator extends View {

    private int mCurrentItem;

    /**
     * Count of dots drawn; it stays zero until a progress bar is set up, so onDraw draws nothing
     * before that.
     */
    private int mNumberOfItems;

    /**
     * mutate() gives this view its own drawable state, so the colour filters set while drawing do
     * not change other drawables loaded from the same resource.
     */
    private Drawable mIndicatorDrawable;

    private int mIndicatorInnerWidth;

    /**
     * Weak, so the indicator does not keep the progress bar alive.
     */
    private WeakReference<ProgressAwareProgressBar> mProgressBar;

    private ProgressAwareProgressBar.OnProgressChangedListener mOnProgressChangedListener;

    public StepIndicator(final Context context) {
        super(context);
        init(context);
    }

    public StepIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepIndicator(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void updateCurrentItem(final View v, final int newProgress) {
        mCurrentItem = newProgress;
        invalidate();
    }

    private void init(Context context) {
        mIndicatorDrawable = context.getResources().getDrawable(R.drawable.shp_bg_step_indicator)
            .mutate();
        mIndicatorInnerWidth = context.getResources()
            .getDimensionPixelOffset(R.dimen.shp_common_margin_l);
        mOnProgressChangedListener = (view, progress) -> updateCurrentItem(view, progress);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mProgressBar = null;
        mOnProgressChangedListener = null;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        int totalWidth = getMeasuredWidth();
        int indicatorWidth = mIndicatorDrawable.getIntrinsicWidth() * mNumberOfItems;
        int indicatorInnerWidth = mIndicatorInnerWidth * (mNumberOfItems - 1);
        // Example: a 200 px wide view with 20 px dots, 16 px gaps and three steps has 60 + 32 = 92
        // px of content and startX 54, so the dots cover 54–74, 90–110 and 126–146.
        int startX = (totalWidth - indicatorWidth - indicatorInnerWidth) / 2;
        int startY = (getMeasuredHeight() - mIndicatorDrawable.getIntrinsicHeight()) / 2;
        int endY = startY + mIndicatorDrawable.getIntrinsicHeight();

        for (int i = 0; i < mNumberOfItems; i++) {
            int endX = startX + mIndicatorDrawable.getIntrinsicWidth();
            mIndicatorDrawable.setBounds(startX, startY, endX, endY);

            startX = endX + mIndicatorInnerWidth;

            // Steps are compared with the raw progress value, so progress 1 tints dots 0 and 1.
            if (i <= mCurrentItem) {
                mIndicatorDrawable.setColorFilter(getResources().getColor(R.color.shp_primary),
                    PorterDuff.Mode.SRC_ATOP);
            } else {
                mIndicatorDrawable.clearColorFilter();
            }
            mIndicatorDrawable.draw(canvas);
        }
    }

    public void setupWithViewProgressBar(@Nullable final ProgressAwareProgressBar progressBar) {
        // A null bar only clears the reference; the step count, the current step and any listener
        // already registered on an earlier bar stay as they were.
        if (progressBar == null) {
            mProgressBar = null;
        } else {
            mProgressBar = new WeakReference<>(progressBar);
            // Progress runs from 0 to max inclusive, so max 2 yields three steps.
            mNumberOfItems = progressBar.getMax() + 1;
            mCurrentItem = progressBar.getProgress();
            if (mOnProgressChangedListener == null) {
                mOnProgressChangedListener = (view, progress) -> updateCurrentItem(view, progress);
            }
            mProgressBar.get().setOnProgressChangedListener(mOnProgressChangedListener);
        }

    }
}
