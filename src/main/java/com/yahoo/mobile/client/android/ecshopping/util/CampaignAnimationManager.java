package com.yahoo.mobile.client.android.ecshopping.util;

import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

/**
 * Instances come only from Builder. The show position is captured on the first show.
 */
public class CampaignAnimationManager {

    private static final int HIDE_DURATION = 500;
    private static final int SHOW_DURATION = 1000;

    private View mTarget;
    private Runnable mHideEndAction;
    private Interpolator mShowInterpolator;
    private float mShowDestinationY;
    private boolean mShowDestinationCaptured;

    private CampaignAnimationManager() {
    }

    /**
     * Manage campaign banner view animation.
     * <br>
     * The y position of showDestinationY will be marked as << the position for showing >>.
     * You can call {@code show} to move the view to showDestinationY, and {@code hide} to move the view
     * one view height below it.
     */
    public static class Builder {
        private View mTarget;
        private Runnable mHideEndAction;
        private Interpolator mShowInterpolator;

        /**
         * @param target The view start to animate.
         */
        public Builder(@NonNull View target) {
            this.mTarget = target;
            this.mShowInterpolator = new AnticipateOvershootInterpolator();
        }

        /**
         * The action after hide finished.
         */
        public Builder setHideEndAction(@Nullable Runnable action) {
            this.mHideEndAction = action;
            return this;
        }

        /**
         * {@link AnticipateOvershootInterpolator}
         * The interpolator of the slide show animation.
         *
         * @param interpolator The interpolator. set null to use linear interpolator
         */
        public Builder setShowInterpolator(@Nullable Interpolator interpolator) {
            this.mShowInterpolator = interpolator;
            return this;
        }

        public CampaignAnimationManager build() {
            CampaignAnimationManager manager = new CampaignAnimationManager();
            manager.mTarget = this.mTarget;
            manager.mShowInterpolator = this.mShowInterpolator;
            manager.mHideEndAction = this.mHideEndAction;
            return manager;
        }
    }


    /**
     * Hide the target view, which moves down below its showing position.
     */
    public void hide() {
        // A no-op unless the view sits exactly at the show position, so it is ignored while a show
        // animation is still running.
        if (mTarget != null && isShow()) {
            mTarget.animate()
                    .y(mShowDestinationY + mTarget.getHeight())
                    .setDuration(HIDE_DURATION)
                    .setInterpolator(new FastOutSlowInInterpolator())
                    .withEndAction(mHideEndAction)
                    .start();
        }
    }

    /**
     * Returns whether the target view is showing.
     */
    public boolean isShow() {
        // Uses a 0.01 px tolerance for float positions. While the view is moving toward the spot
        // this returns false.
        return mTarget != null &&
                mTarget.getVisibility() == View.VISIBLE &&
                Math.abs(mTarget.getY() - mShowDestinationY) < 0.01;
    }

    /**
     * Show the target view.
     */
    public void show() {
        showWithStartDelay(0);
    }

    public void showWithStartDelay(long startDelay) {
        if (this.mTarget != null && !isShow()) {
            // The Y position when the target view shows.
            if (!mShowDestinationCaptured) {
                mShowDestinationY = mTarget.getY();
                mShowDestinationCaptured = true;
            }
            mTarget.setVisibility(View.VISIBLE);
            // The view starts one view height below the destination, the same spot hide() moves it
            // to. Before layout the height is 0, so there is no slide.
            mTarget.setY(mShowDestinationY + mTarget.getHeight());
            mTarget.animate()
                    .y(mShowDestinationY)
                    .setStartDelay(startDelay)
                    .setDuration(SHOW_DURATION)
                    .setInterpolator(mShowInterpolator)
                    .start();
        }
    }

    public interface OnScreenTouchListener {
        void onScreenTouch(MotionEvent event);
    }
}
