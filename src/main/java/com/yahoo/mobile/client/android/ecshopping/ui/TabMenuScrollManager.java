/*
 * Shares one instance that moves a footer view vertically with scrolling: translationY 0 means
 * shown, and a value equal to the footer height means hidden. The begin, scroll, end and
 * over-scroll callbacks act only after setEnabled(true), and only once setFooterView has supplied
 * a view. They shift the footer by each scroll delta, snap it to the nearer edge when the scroll
 * ends, and show or hide it on bottom or top over-scroll. Every animated move goes through one
 * ObjectAnimator field, which is cancelled before another starts.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.handler.PreventLeakHandler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * to handle tabBar scroll behavior.<br>
 *      * 1) show when scroll up.<br>
 *      * 2) hide when scroll down.
 *
 */
public class TabMenuScrollManager implements IScrollable.OnScrollListener {

    /**
     * Same value that ShowFooterTask writes into msg.what.
     */
    private final static int MESSAGE_SHOW_FOOTER = 1;
    /**
     * Largest change in absolute Y between callbacks that still moves the footer; bigger jumps
     * only reset the baseline.
     */
    private static final int SCROLL_CHANGE_THRESHOLD = 300;
    private static final int SHOW_TAB_MENU_DELAY = 0;

    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static TabMenuScrollManager mSelf;

    @Override
    public void onScrollEnableChanged(final IScrollable scrollable, final boolean enabled) {
        // Only the scrollable registered through setCurrentScrollable triggers this.
        if (scrollable == mCurrentScrollable && !enabled) {
            // scroll disabled, user should have no way to un-hide footer
            // bring it back
            showFooterWithAnimation();
        }
    }

    /**
     * Package-private so ShowFooterTask can read it.
     */
    View mFooterView;
    private boolean isEnabled;
    private IScrollable mCurrentScrollable;
    /**
     * Last absolute Y from a scroll callback; a value of 0 also makes the end-of-scroll snap
     * choose the shown position.
     */
    private int mLastY;
    private Timer mTimer;
    private TimerTask mShowTabTimerTask;
    /**
     * Routes messages to handleShowFooterMessage; ShowFooterTask posts its request here.
     */
    Handler mHandler = new PreventLeakHandler((message) -> {
        handleShowFooterMessage(message);
    });
    private void handleShowFooterMessage(final Message msg) {
        if (msg.what == MESSAGE_SHOW_FOOTER) {
            showFooterWithAnimation();
        }
    }
    /**
     * Set by over-scroll and cleared by onScrollBegin and onScroll, so onScrollEnd leaves alone a
     * footer that the over-scroll has already animated.
     */
    private boolean mIsHandledByOverScroll = false;
    ObjectAnimator mShowHideAnimation = null;

    private TabMenuScrollManager() {

    }

    public static TabMenuScrollManager getInstance() {
        if (mSelf == null) {
            mSelf = new TabMenuScrollManager();
        }
        return mSelf;
    }

    private void snapViewToBorder(final View v) {
        // Rounds to the nearer edge: with height 120, translation 70 snaps to 120 (hidden) and 50
        // snaps to 0 (shown).
        float target = (Math.round(v.getTranslationY() / ((float) v.getHeight()))) * ((float) v.getHeight());
        if (mLastY == 0) {
            target = 0.0f;
        }
        snapViewToBorder(v, target, null);
    }

    /**
     * With clamping true the result stays in [0, height], moving the footer down toward hidden;
     * with false it stays in [-height, 0]. Example: height 120, current 100 and delta 50 give 150,
     * clamped to 120.
     */
    public static void translateViewWithClampBy(View v, float dTranslationY, boolean clampTranslateY) {
        if (dTranslationY == 0) {
            return;
        }

        float currentTranslationY = v.getTranslationY();
        float newTranslationY = currentTranslationY + dTranslationY;

        if (clampTranslateY) {
            // clamp translation y if needed
            newTranslationY = Math.min(Math.max(0, newTranslationY), v.getHeight());
        } else {
            newTranslationY = Math.max(Math.min(0, newTranslationY), -v.getHeight());
        }

        // Skips the setter when clamping left the value unchanged, such as pushing an already
        // hidden footer further down.
        if (newTranslationY != currentTranslationY) {
            v.setTranslationY(newTranslationY);
        }
    }

    /**
     * Same clamping as translateViewWithClampBy, but toward an absolute target and without the
     * zero-delta early return.
     */
    public static void translateViewWithClampTo(View v, float newTranslationY, boolean clampTranslateY) {
        float currentTranslationY = v.getTranslationY();
        if (clampTranslateY) {
            // clamp translation y if needed
            newTranslationY = Math.min(Math.max(0, newTranslationY), v.getHeight());
        }
        else {
            newTranslationY = Math.max(Math.min(0, newTranslationY), -v.getHeight());
        }

        if (newTranslationY != currentTranslationY) {
            v.setTranslationY(newTranslationY);
        }
    }

    public View getFooterView() {
        return mFooterView;
    }

    /**
     * Hide tab footer immediately
     */
    public void hideFooterImmediate() {
        if (mFooterView == null) {
            return;
        }

        // The hidden offset comes from the default tab-bar height dimension, which does not depend
        // on a completed layout.
        int defaultFooterHeight = mFooterView.getResources().getDimensionPixelOffset(R.dimen.shp_tab_bar_default_height);
        mFooterView.setTranslationY(defaultFooterHeight);
    }

    /**
     * Hide tab footer with animation
     */
    public void hideFooterWithAnimation() {
        hideFooterWithAnimation(null);
    }

    public boolean isShown() {

        if (mFooterView == null) {
            return false;
        }

        // Rounds the same way as snapViewToBorder: at height 120, a translation of 59 counts as
        // shown and 60 as hidden. A zero height makes the ratio NaN, which Math.round turns into
        // 0, so a footer that has not been laid out counts as shown.
        float showHideTranslateY = Math.round(mFooterView.getTranslationY() / (float) mFooterView.getHeight()) * (float) mFooterView.getHeight();
        return (showHideTranslateY == 0.0f);
    }

    @Override
    public void onOverScrolled(boolean isTop) {

        if (!isEnabled) {
            return;
        }

        mIsHandledByOverScroll = true;

        // Over-scroll past the bottom shows the footer; over-scroll past the top hides it.
        if (!isTop) {
            if (!isShown()) {
                showFooterWithAnimation();
            }
        } else {
            hideFooterWithAnimation();
        }
    }

    @Override
    public void onScroll(final IScrollable scrollable, final int absoluteX, final int absoluteY) {
        if (!isEnabled) {
            return;
        }

        mIsHandledByOverScroll = false;

        // Example: a last value of 100 and a new value of 500 differ by 400, so mLastY becomes 500
        // and the footer stays put.
        if (Math.abs(absoluteY - mLastY) > SCROLL_CHANGE_THRESHOLD) {
            mLastY = absoluteY;
            return;
        }

        if (mFooterView == null) {
            return;
        }

        int dTranslateY = absoluteY - mLastY;
        mLastY = absoluteY;
        float height = mFooterView.getHeight();
        // The height ratio is 1 for a laid-out footer, so the footer moves by exactly the scroll
        // delta: scrolling down 30 px pushes it 30 px further toward hidden.
        float dTargetTranslateY = dTranslateY * (height / height);

        translateViewWithClampBy(mFooterView, dTargetTranslateY, true);
    }

    @Override
    public void onScrollBegin(final IScrollable scrollable, final int absoluteX,
        final int absoluteY) {
        if (!isEnabled) {
            return;
        }

        mIsHandledByOverScroll = false;
        // Baseline for the first onScroll delta.
        mLastY = absoluteY;
    }

    @Override
    public void onScrollEnd(final IScrollable scrollable, final int absoluteX, final int absoluteY,
        final float scrollVelocity) {
        if (!isEnabled) {
            return;
        }

        if (mFooterView == null) {
            return;
        }

        // Snapping is skipped when an over-scroll has already chosen show or hide.
        if (!mIsHandledByOverScroll) {
            snapViewToBorder(mFooterView);
            if (mFooterView.getTranslationY() == mFooterView.getHeight()) {
                showTabCountdown();
            }
        }
    }

    public void setCurrentScrollable(final IScrollable currentScrollable) {
        this.mCurrentScrollable = currentScrollable;
        // When scrolling is enabled and the content is away from the top, the footer keeps its
        // current position; otherwise it is brought back into view.
        if (currentScrollable.isScrollEnabled() && currentScrollable.getScrollY() != 0) {
            return;
        }

        showFooterWithAnimation();
    }

    public void setEnabled(final boolean enabled) {
        isEnabled = enabled;
    }

    public void setFooterView(final View footerView) {
        mFooterView = footerView;
    }

    /**
     * Show tab footer immediately
     */
    public void showFooterImmediate() {
        if (mFooterView == null) {
            return;
        }
        mFooterView.setTranslationY(0);
    }

    /**
     * Show tab footer with animation
     */
    public void showFooterWithAnimation() {
        showFooterWithAnimation(null);
    }

    /**
     *  hide tab footer with animation
     * @param listener Animation listener
     */
    public void hideFooterWithAnimation(Animator.AnimatorListener listener) {
        if (mFooterView == null) {
            return;
        }

        // A zero height means the footer has not been laid out yet. In that case the hide is
        // retried once from a one-shot layout-change listener that removes itself first. Hiding
        // only starts from the shown state.
        if (mFooterView.getHeight() != 0) {
            if (isShown()) {
                int defaultFooterHeight = mFooterView.getResources().getDimensionPixelOffset(R.dimen.shp_tab_bar_default_height);
                snapViewToBorder(mFooterView, defaultFooterHeight, listener);
            }
        } else {
            mFooterView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    hideFooterWithAnimation(listener);
                }
            });
        }
    }

    /**
     *  show tab footer with animation
     * @param listener Animation listener
     */
    public void showFooterWithAnimation(Animator.AnimatorListener listener) {
        if (mFooterView == null) {
            return;
        }

        // A footer that is already shown gets no animation, and the listener receives no
        // callbacks.
        if (!isShown()) {
            snapViewToBorder(mFooterView, 0.0f, listener);
        }
    }

    /**
     * Animates translationY from its current value to target, forwarding each animator callback to
     * listener when one is given.
     */
    private void snapViewToBorder(final View v, final float target, final Animator.AnimatorListener listener) {
        float from = v.getTranslationY();

        // Cancelling first keeps at most one show or hide animation driving the footer.
        if (mShowHideAnimation != null) {
            mShowHideAnimation.cancel();
        }

        // When the footer already sits at target, no animation starts and listener gets no
        // callbacks.
        if (from != target) {
            mShowHideAnimation = ObjectAnimator.ofFloat(v, "translationY", from, target);
            // Duration scales with distance at 500 ms per full height: moving 60 px on a 120 px
            // footer takes 250 ms.
            mShowHideAnimation.setDuration((long) (Math.abs(from - target) * 500.0f / v.getHeight()));
            mShowHideAnimation.addListener(new Animator.AnimatorListener() {

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reaching the fully hidden position calls showTabCountdown before the
                    // caller's listener is notified.
                    if (v.getTranslationY() == v.getHeight()) {
                        showTabCountdown();
                    }
                    if (listener != null) {
                        listener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animation);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart(animation);
                    }
                }
            });
            mShowHideAnimation.start();
        }
    }

    private void showTabCountdown() {
    }
}
