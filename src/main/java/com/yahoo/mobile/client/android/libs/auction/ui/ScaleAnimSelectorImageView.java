/*
 * Image view that switches its activated state on each click from FastClickUtils' click stream.
 * When the new state is activated and the view is attached, it plays a grow-then-shrink scale
 * animation, and then it tells the listener. It also makes the touch area larger by putting a
 * TouchDelegate on its parent, using its layout bounds grown on every side. Attaching builds the
 * animators, the parent reference and the click subscription. Detaching cancels and disposes them.
 * Layout updates the bounds, and visibility changes create the delegate and set it on the parent
 * or clear it.
 */
package com.yahoo.mobile.client.android.libs.auction.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import com.yahoo.mobile.client.android.ecauction.base.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecauction.core.R;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;

public class ScaleAnimSelectorImageView extends AppCompatImageView {

    /**
     * onActivatedStateChanged is called first with the state after the toggle, then onClick.
     */
    public interface EventListener {
        void onClick(View view);
        void onActivatedStateChanged(View view, boolean newState);
    }

    /**
     * The peak scale is 1.2, so the view grows by 20% before returning to 1.0.
     */
    private static final float SCALE_RATIO = 1.2f;
    /**
     * Set on the outer set, so each of the two sequential phases lasts 200 ms, about 400 ms in
     * all.
     */
    private static final long SCALE_DURATION = 200L;
    private AnimatorSet mAnimatorSet;
    private Disposable mClickDisposable;
    private EventListener mEventListener = null;
    /**
     * Held weakly so this view does not keep its parent alive.
     */
    private WeakReference<ViewGroup> mParentView;

    private TouchDelegate mTouchDelegate;
    private int mEnlargePx = 0;
    /**
     * Bounds in the parent's coordinates, because they come from onLayout's left/top/right/bottom.
     */
    private Rect mTouchBound = new Rect();

    public ScaleAnimSelectorImageView(Context context) {
        this(context, null, 0);
    }

    public ScaleAnimSelectorImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleAnimSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Nulling after dispose makes repeat calls harmless and lets the next subscription be told
     * apart.
     */
    private void clearClickDisposable() {
        if (mClickDisposable != null) {
            mClickDisposable.dispose();
            mClickDisposable = null;
        }
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Each side of the touch area grows by this spacing dimension.
        mEnlargePx = context.getResources().getDimensionPixelOffset(R.dimen.common_space_16);
    }

    /**
     * A parent holds only one TouchDelegate, so this replaces any other one. A view that is not
     * VISIBLE clears it so the enlarged area stops taking touches.
     */
    private void setEnlargeTouchDelegate() {
        if (mParentView != null && mParentView.get() != null) {
            mParentView.get().setTouchDelegate(
                    getVisibility() == VISIBLE ? mTouchDelegate : null);
        }
    }

    /**
     * Dropping the set also turns startSelectAnimation into a no-op until the next attach rebuilds
     * it.
     */
    @Override
    public void clearAnimation() {
        super.clearAnimation();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The parent is captured again on each attach, since the view may have been moved to
        // another parent.
        if (getParent() instanceof ViewGroup) {
            mParentView = new WeakReference<>((ViewGroup) getParent());
        }

        // The property names are looked up by reflection as setScaleX and setScaleY.
        ObjectAnimator selectScaleX = ObjectAnimator.ofFloat(this, "scaleX", 1.f, SCALE_RATIO);
        ObjectAnimator selectScaleY = ObjectAnimator.ofFloat(this, "scaleY", 1.f, SCALE_RATIO);
        ObjectAnimator unselectScaleX = ObjectAnimator.ofFloat(this, "scaleX", SCALE_RATIO, 1.f);
        ObjectAnimator unselectScaleY = ObjectAnimator.ofFloat(this, "scaleY", SCALE_RATIO, 1.f);

        AnimatorSet selectAnimator = new AnimatorSet();
        selectAnimator.playTogether(selectScaleX, selectScaleY);

        AnimatorSet unselectAnimator = new AnimatorSet();
        unselectAnimator.playTogether(unselectScaleX, unselectScaleY);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.setDuration(SCALE_DURATION);
        // Plays the grow phase (1.0 to 1.2) and then the shrink phase (1.2 to 1.0).
        mAnimatorSet.playSequentially(selectAnimator, unselectAnimator);

        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Makes sure the view is activated when the animation begins, whatever state set
                // it off.
                setActivated(true);
            }
        });

        // Drops any earlier subscription so that a second attach does not deliver each click
        // twice.
        clearClickDisposable();
        mClickDisposable = FastClickUtils.fastClicks(ScaleAnimSelectorImageView.this)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // The state is toggled first, so the branch below and the listener both
                        // see the new value.
                        setActivated(!isActivated());
                        // Animation is skipped when the view is no longer attached, but the
                        // listener is still told.
                        if (ViewCompat.isAttachedToWindow(ScaleAnimSelectorImageView.this)) {
                            if (!isActivated()) {
                                startUnselectAnimation();
                            } else {
                                startSelectAnimation();
                            }
                        }
                        if (mEventListener != null) {
                            mEventListener.onActivatedStateChanged(ScaleAnimSelectorImageView.this, isActivated());
                            mEventListener.onClick(ScaleAnimSelectorImageView.this);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * Does nothing after detach or clearAnimation, because the set is null then.
     */
    private void startSelectAnimation() {
        if (mAnimatorSet != null) {
            mAnimatorSet.start();
        }
    }

    private void startUnselectAnimation() {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing these lets onVisibilityChanged build a fresh delegate after the next attach.
        mTouchBound.setEmpty();
        mTouchDelegate = null;

        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mAnimatorSet = null;
        }
        clearClickDisposable();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: with an enlargement of 16, a view laid out at (100,50)-(140,90) gets touch
        // bounds (84,34)-(156,106).
        if (changed) {
            mTouchBound.set(
                    left - mEnlargePx,
                    top -mEnlargePx,
                    right + mEnlargePx,
                    bottom + mEnlargePx);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // changedView may be an ancestor, so visibility is that view's value.
        // setEnlargeTouchDelegate checks this view's own visibility instead.
        if (mTouchDelegate == null && visibility == VISIBLE) {
            mTouchDelegate = new TouchDelegate(mTouchBound, this);
        }
        setEnlargeTouchDelegate();
    }

    /**
     * Passing null stops notifications; clicks still toggle the state.
     */
    public void setEventListener(EventListener eventListener) {
        mEventListener = eventListener;
    }
}
