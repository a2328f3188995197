/*
 * A ScrollView that moves between three states (header only, header at top, content scrolled past
 * the header) by animating its own top margin and scroll position together. changeState records
 * the current margin and scroll as the origin, picks targets for the new state and runs a 200 ms
 * 0-to-1 animator that interpolates both. On finger up or cancel, if the last overscroll check saw
 * scrollY within the header height, the drag direction and the scroll offset are compared with 40%
 * thresholds to choose the next state. Scrolling only works in HEADER_TOP or CONTENT_ONLY while no
 * animation runs, and fling does nothing.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.ecmix.actionbar.ActionBarUtils;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

import java.lang.ref.WeakReference;

public class RatingScrollView extends ScrollView {

    public enum STATE {
        HEADER_ONLY, // 只顯示header
        HEADER_TOP, // header 剛好頂到top
        CONTENT_ONLY, // header不動，只上下捲動content
    }

    /**
     * Held weakly, so this view does not keep the listener alive.
     */
    private WeakReference<OnStateChangeListener> mOnStateChangeListener;
    private STATE mState = STATE.HEADER_ONLY;
    /**
     * isOverScrolled is set by overScrollBy and cleared on each up or cancel; isAnimating follows
     * the animator's start, end and cancel callbacks.
     */
    private boolean
            isOverScrolled = false,
            isAnimating = false;

    public interface OnStateChangeListener {
        void onStateChange(STATE state);
    }

    public RatingScrollView(Context context) {
        super(context);
    }

    public RatingScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RatingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private static final float SCROLL_ACCEPT_RATIO = 0.4f;
    private static final int SCROLL_ANIMATION_DURATION = 200;

    private float mOriginTouchPosY = 0f;
    private int mOriginTopMargin = 0;
    private int mTargetTopMargin = 0;

    private int mOriginScrollPosY = 0;
    private int mTargetScrollPosY = 0;

    /**
     * Linear interpolation, for example origin 800, target 0 and fraction 0.25 give a margin of
     * 600. The scroll update is posted so it runs after the new layout params are applied.
     */
    private void updateTopMarginFromAnimation(ValueAnimator animator) {
        MarginLayoutParams layoutParams = (MarginLayoutParams) getLayoutParams();
        layoutParams.topMargin = (int) (
                mOriginTopMargin + (mTargetTopMargin - mOriginTopMargin) * (float)animator.getAnimatedValue()
        );
        setLayoutParams(layoutParams);

        post(() -> updateScrollPositionFromAnimation(animator));
    }

    private void updateScrollPositionFromAnimation(ValueAnimator animator) {
        scrollTo(
                0,
                (int) (mOriginScrollPosY + (mTargetScrollPosY - mOriginScrollPosY) * (float)animator.getAnimatedValue())
        );
    }

    /**
     * Returns false in HEADER_ONLY or while an animation runs, which also blocks touch scrolling
     * in onTouchEvent.
     */
    private boolean isScrollEnabled() {
        return !isAnimating && (
                mState.equals(STATE.CONTENT_ONLY) || mState.equals(STATE.HEADER_TOP)
        );
    }

    /**
     * setEnabled reads isAnimating as it is now, before this animation starts; the listener is
     * told the new state at once, not when the animation ends.
     */
    public void changeState(STATE newState) {
        mState = newState;
        setEnabled(isScrollEnabled());
        // Origins are captured before any target is chosen, so the animation starts from wherever
        // the view is now.
        mOriginTopMargin = ((MarginLayoutParams) getLayoutParams()).topMargin;
        mOriginScrollPosY = getScrollY();
        switch (mState) {
            case HEADER_TOP:
                mTargetTopMargin = 0;
                mTargetScrollPosY = 0;
                break;
            case HEADER_ONLY:
                // Scrolls to the top at once; the origin scroll was captured just before, so the
                // animation still runs from that value to 0.
                scrollTo(0, 0);
                mTargetTopMargin = getHeadOnlyTopMargin();
                mTargetScrollPosY = 0;
                break;
            case CONTENT_ONLY:
                mTargetTopMargin = 0;
                // Margin 0 and scrolled down by one header height, so the header is pushed off and
                // only content shows.
                mTargetScrollPosY = HEADER_HEIGHT;
                break;
            default:
                break;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(valueAnimator -> {
            updateTopMarginFromAnimation(valueAnimator);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animator.setDuration(SCROLL_ANIMATION_DURATION);
        animator.setTarget(this);
        animator.start();

        if(mOnStateChangeListener != null && mOnStateChangeListener.get() != null) {
            mOnStateChangeListener.get().onStateChange(mState);
        }
    }

    /**
     * Resolved once, when the class loads, from the post-region dimension.
     */
    public static final int HEADER_HEIGHT =
            ResourceResolverKt.pixelOffset(R.dimen.auc_rating_post_region_height);

    /**
     * Margin that leaves only the header visible at the bottom: for example 2000 screen minus 300
     * header, 150 action bar and 50 status bar gives 1500.
     */
    public int getHeadOnlyTopMargin() {
        return ViewUtils.getScreenHeight() -
                HEADER_HEIGHT -
                ActionBarUtils.getActionbarHeight(getContext())
                - ViewUtils.getStatusBarHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mOriginTouchPosY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Acts only if the last overScrollBy saw scrollY at or below the header height.
                if(isOverScrolled) {
                    // True when the finger ended lower than it started, as screen Y grows
                    // downward.
                    boolean isScollDown = mOriginTouchPosY < event.getY();
                    switch (mState) {
                        case HEADER_ONLY:
                        default:
                            break;
                        case HEADER_TOP:
                            if(isScollDown) {
                                changeState(STATE.HEADER_ONLY);
                            } else {
                                // With a header of 300 px the threshold is 120: scrollY 150 moves
                                // to CONTENT_ONLY, scrollY 100 snaps back to HEADER_TOP.
                                changeState(
                                        getScrollY() >= SCROLL_ACCEPT_RATIO * HEADER_HEIGHT ?
                                        STATE.CONTENT_ONLY : STATE.HEADER_TOP
                                );
                            }
                            break;
                        case CONTENT_ONLY:
                            if(isScollDown) {
                                // With a header of 300 px the threshold is 180: scrollY 170
                                // returns to HEADER_TOP, scrollY 200 stays in CONTENT_ONLY.
                                changeState(
                                        getScrollY() < (1 - SCROLL_ACCEPT_RATIO) * HEADER_HEIGHT ?
                                                STATE.HEADER_TOP : STATE.CONTENT_ONLY
                                );
                            } else {
                                changeState(STATE.CONTENT_ONLY);
                            }
                            break;
                    }
                }
                isOverScrolled = false;
                break;
            default:
                break;
        }
        // When scrolling is disabled this returns false, so the event is not consumed and super
        // never scrolls.
        return isScrollEnabled() ? super.onTouchEvent(event) : isScrollEnabled();
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Recomputed on every overscroll pass, so only the most recent one counts at release.
        isOverScrolled = scrollY <= HEADER_HEIGHT;
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    public void setOnStateChangeListener(OnStateChangeListener onStateChangeListener) {
        mOnStateChangeListener = new WeakReference<>(onStateChangeListener);
    }

    /**
     * Without fling, only the release logic in onTouchEvent moves the view between states.
     */
    @Override
    public void fling(int velocityY) {
        // fling is disabled
    }
}
