/*
 * Wraps a LottieAnimationView inflated from a layout and passes playback and listener calls
 * straight through to it. Every constructor runs init after super, so the inner view is found
 * before any forwarding method can run.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.ecstore.core.R;

public class DsCouponMaskView extends FrameLayout {
    private LottieAnimationView mLottieAnimationView;

    public DsCouponMaskView(@NonNull Context context) {
        super(context);
        init();
    }

    public DsCouponMaskView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DsCouponMaskView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Inflates into this FrameLayout, so the animation view is a child of the mask and shares its
     * visibility and alpha.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.sto_ds_coupon_mask_view, this);
        mLottieAnimationView = findViewById(R.id.animation_view);
    }

    /**
     * Listeners added here receive the inner animation's start, end and cancel events, which
     * DsCouponView uses to switch scenes.
     */
    public void addAnimatorListener(Animator.AnimatorListener listener) {
        mLottieAnimationView.addAnimatorListener(listener);
    }

    public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mLottieAnimationView.addAnimatorUpdateListener(listener);
    }

    public void cancelAnimation() {
        mLottieAnimationView.cancelAnimation();
    }

    public void play() {
        mLottieAnimationView.playAnimation();
    }

    public void removeAnimatorListener(Animator.AnimatorListener listener) {
        mLottieAnimationView.removeAnimatorListener(listener);
    }

    public void removeUpdateListener(ValueAnimator.AnimatorUpdateListener listener) {
        mLottieAnimationView.removeUpdateListener(listener);
    }

    /**
     * Forwarded to the Lottie view's setSpeed; DsCouponView resets it to 1.0 before each play.
     */
    public void setAnimationSpeed(float speed) {
        mLottieAnimationView.setSpeed(speed);
    }

}
