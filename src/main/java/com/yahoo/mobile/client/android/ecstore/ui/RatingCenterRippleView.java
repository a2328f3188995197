/*
 * Draws three concentric white circles at the view's centre that keep growing and fading, each
 * driven by its own endlessly repeating ValueAnimator. The animators write the current radius and
 * alpha into shared RippleInfo objects and request a redraw, and onDraw paints whatever those
 * objects hold. Nothing moves until setEnableAnimation(true) starts the animators.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class RatingCenterRippleView extends View{

    /**
     * One ripple cycle lasts 4800 ms.
     */
    private static final long HALO_ANIM_DURATION = 4500 + 300L;
    private static class RippleInfo {
        final float maxRadius;
        final long startDelay;

        /**
         * Written by the animator's update listener and read in onDraw. Both values stay zero
         * until the first update, so nothing visible is drawn before then.
         */
        float curRadius;
        int curAlpha;

        RippleInfo(float maxRadius, long startDelay) {
            this.maxRadius = maxRadius;
            this.startDelay = startDelay;
        }
    }
    private final List<RippleInfo> mRipples = new ArrayList<>();
    private final List<ValueAnimator> mAnimators = new ArrayList<>();
    private final Paint mPaint;

    public RatingCenterRippleView(Context context) {
        this(context, null);
    }

    public RatingCenterRippleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingCenterRippleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setColor(0xffffffff);

        float maxRadius = ViewUtils.dpToPx(49);
        // Start delays of 0, 1600 and 3200 ms spread the three ripples evenly over one cycle, so a
        // new ring appears every third of it.
        mRipples.add(new RippleInfo(maxRadius, 0 * HALO_ANIM_DURATION / 3));
        mRipples.add(new RippleInfo(maxRadius, 1 * HALO_ANIM_DURATION / 3));
        mRipples.add(new RippleInfo(maxRadius, 2 * HALO_ANIM_DURATION / 3));

        for (RippleInfo rInfo : mRipples) {
            mAnimators.add(createAnimator(rInfo));
        }
    }

    private ValueAnimator createAnimator(final RippleInfo ripple) {
        final float minRadius = ViewUtils.dpToPx(18);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setStartDelay(ripple.startDelay);
        animator.setDuration(HALO_ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent = (float) animation.getAnimatedValue();
                // Radius grows from 18dp to 49dp while alpha falls from 128 to 0. At percent 0.5
                // the radius is 33.5dp and the alpha is 64.
                ripple.curRadius = minRadius + (ripple.maxRadius - minRadius) * percent;
                ripple.curAlpha = (int) (128f * (1f - percent));
                postInvalidateOnAnimation();
            }
        });
        return animator;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (RippleInfo rippleInfo : mRipples) {
            // The paint colour is white, so only the alpha changes from ring to ring.
            mPaint.setAlpha(rippleInfo.curAlpha);
            canvas.drawCircle(getWidth() * 0.5f, getHeight() * 0.5f, rippleInfo.curRadius, mPaint);
        }
    }

    public void setEnableAnimation(boolean enable) {
        for (ValueAnimator animator : mAnimators) {
            // The isStarted checks make repeated calls with the same value do nothing. end() jumps
            // each animator to its final value, where alpha is 0, so the rings disappear.
            if (enable && !animator.isStarted()) {
                animator.start();
            } else if (!enable && animator.isStarted()){
                animator.end();
            }
        }
    }
}
