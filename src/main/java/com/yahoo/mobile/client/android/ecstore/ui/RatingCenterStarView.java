/*
 * Shows a star image that spins once around its vertical axis over two seconds, rests for two
 * seconds, and spins again for as long as animation is enabled. The animator's end listener
 * schedules the next spin on a Handler and sets mWaitForRestart for the pause. setEnableAnimation
 * and detaching from the window both stop the spin and clear that pending restart.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;

public class RatingCenterStarView extends AppCompatImageView {
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * view.
     */
    private final Handler mHandler = new Handler();
    private final ValueAnimator mAnimator;
    /**
     * True only during the pause between a finished spin and its scheduled restart.
     */
    private boolean mWaitForRestart;

    public RatingCenterStarView(Context context) {
        this(context, null);
    }

    public RatingCenterStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingCenterStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.sto_star_copy);
        mAnimator = ValueAnimator.ofFloat(0f, 360f);
        mAnimator.setDuration(2000L);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float value = (Float) animator.getAnimatedValue();
                setRotationY(value);
            }
        });
        mAnimator.addListener(new ECAnimationUtils.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {

                mWaitForRestart = true;
                // This also runs when end() is called on purpose, which is why the stop paths
                // clear the handler after ending the animator.
                mHandler.postDelayed(mRestartAnimation, 2000L);
            }
        });
    }

    private final Runnable  mRestartAnimation = new Runnable() {
        @Override
        public void run() {
	    if (!mAnimator.isRunning()) {
                mAnimator.start();
            }
            mWaitForRestart = false;
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Ends any spin in progress and drops any queued restart so the star does not start
        // spinning again after it leaves the window.
        if (mAnimator.isRunning()) {
            mAnimator.end();
        }
        mHandler.removeCallbacksAndMessages(null);
        mWaitForRestart = false;
        super.onDetachedFromWindow();
    }

    public void setEnableAnimation(boolean enable) {
        if (enable) {
            // Skipping the start during the pause keeps the two-second rest instead of spinning
            // early.
            if (!mWaitForRestart && !mAnimator.isRunning()) {
                mAnimator.start();
            }
        } else {
            if (mAnimator.isRunning()) {
                mAnimator.end();
            }
            mHandler.removeCallbacksAndMessages(null);
            mWaitForRestart = false;
        }
    }
}
