/*
 * Shows the loader drawable and spins it endlessly while the view is attached and visible. One
 * animator, created on first use, turns the view to 360 degrees each second with a custom easing
 * and restarts every turn. Attaching or becoming visible starts it, while detaching or hiding
 * cancels it.
 */
package com.yahoo.mobile.client.android.libs.mango;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.libs.mango.loader.R;

/**
 * A loader view that follow the standard loading UI.
 */
public class Loader extends AppCompatImageView {

    private static final int LOADER_ROTATE_DEGREE = 360;
    private static final int LOADER_DURATION = 1000;
    private LoaderInterpolator mLoaderInterpolator = new LoaderInterpolator();
    private ObjectAnimator mAnimator;

    public Loader(Context context) {
        this(context, null);
    }

    public Loader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Loader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_loader));
    }

    private void startAnimation() {
        // The animator is built once, on the first start, and reused; later calls only start it
        // again.
        if (mAnimator == null) {
            // With only an end value given, the start angle is read from the view's current
            // rotation when the animation starts.
            mAnimator = ObjectAnimator.ofFloat(this, View.ROTATION, LOADER_ROTATE_DEGREE);
            mAnimator.setDuration(LOADER_DURATION);
            mAnimator.setInterpolator(mLoaderInterpolator);
            mAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            mAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }

        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            // Cancelling leaves the view at its current angle and keeps the animator for the next
            // start.
            mAnimator.cancel();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();

        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // Any state other than VISIBLE, INVISIBLE or GONE alike, cancels the spin.
        if (visibility == View.VISIBLE) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    /**
     * Custom interpolator that fits the loading icon.
     */
    private static class LoaderInterpolator implements Interpolator {

        private static final double FOUR_PI = 4 * Math.PI;

        private static final double VARIABLE = 0.3;

        private static final double ACCELERATION = VARIABLE / (FOUR_PI);

        @Override
        public float getInterpolation(float input) {
            double sin = FOUR_PI * input;
            // Computes x + (0.3 / 4π)·sin(4πx). The ends stay at 0 and 1 because sin(0) and
            // sin(4π) are 0. The slope, 1 + 0.3·cos(4πx), stays between 0.7 and 1.3, so each turn
            // speeds up and slows down twice without ever going backwards. For x = 0.125 the
            // output is 0.125 + 0.0239 ≈ 0.149.
            return (float) (input + ACCELERATION *  Math.sin(sin));
        }
    }

}
