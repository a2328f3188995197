/*
 * Scale pulse for a view: one ObjectAnimator drives scaleX and scaleY together from 1 up to 1.2
 * and back within each 600 ms cycle, and stop puts both scales back to 1.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Makes a loading view beat like a heart: it grows and shrinks back, again and again unless
 * looping is turned off. While disabled, start does nothing.
 */
public class HeartBeatAnimator {

    private static final long BEAT_DURATION_MS = 600;
    private static final float BEAT_SCALE = 1.2f;

    private final View mView;
    private final ObjectAnimator mAnimator;
    private boolean mEnabled = true;

    public HeartBeatAnimator(View view) {
        mView = view;
        mAnimator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, BEAT_SCALE, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, BEAT_SCALE, 1f));
        mAnimator.setDuration(BEAT_DURATION_MS);
        setLooping(true);
    }

    public void setLooping(boolean looping) {
        // A repeat count of 0 plays a single beat.
        mAnimator.setRepeatCount(looping ? ValueAnimator.INFINITE : 0);
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void start() {
        // isStarted keeps repeated calls from starting the animation again while it is already
        // running.
        if (mEnabled && !mAnimator.isStarted()) {
            mAnimator.start();
        }
    }

    public void stop() {
        // cancel leaves the view at whatever scale it had reached, so both scales are reset to 1
        // afterwards.
        mAnimator.cancel();
        mView.setScaleX(1f);
        mView.setScaleY(1f);
    }
}
