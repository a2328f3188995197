/*
 * Renders a tappable like control that shows a running like count and floats randomly chosen
 * bubble images upward, one per counted like. Counts reach addLikeCount, which spreads them over a
 * five-second window with an RxJava interval. Each tick runs on the main thread, bumps mLikeCount
 * through setLikeCount and launches showLikeAnimation, whose two chained animators rise, sway and
 * fade a temporary ImageView and then remove it. A tap from a logged-in user takes the same path
 * with feedback on, so doFeedbackAnimation also pulses the colored thumb and throws four stars,
 * and resetViewState puts them back afterwards. The child view fields are bound in
 * onFinishInflate, so the animation and count methods rely on that having run.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.yahoo.mobile.client.android.ecauction.core.R;
import com.yahoo.mobile.client.android.ecauction.core.databinding.AucLikeButtonLayoutBinding;
import com.yahoo.mobile.client.android.ecauction.datamanager.ECAccountManager;
import com.yahoo.mobile.client.android.ecauction.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Random;
import java.util.concurrent.TimeUnit;

public class LikeButton extends FrameLayout implements View.OnClickListener {
    /**
     * Window in milliseconds over which one batch of likes is animated; the period between ticks
     * is this divided by the number of animated likes.
     */
    private static final int LIKE_SYNC_DURATION = 5 * 1000;
    /**
     * Cap on bubbles per batch; likes beyond it are added to the count at once, with no bubble.
     */
    private static final int MAX_LIKE_SHOW_IN_DURATION = 20;
    /**
     * Resting scale for both white stars, set on inflate and restored by resetViewState.
     */
    private static final float WHITE_START_INITIAL_SCALE = 0.8f;
    /**
     * Bubble images; each tick picks one uniformly at random.
     */
    private static final int[] DEFAULT_DRAWABLE_ID = {
            R.drawable.auc_icon_like_bubble_1,
            R.drawable.auc_icon_like_bubble_2,
            R.drawable.auc_icon_like_bubble_3,
            R.drawable.auc_icon_like_bubble_4,
            R.drawable.auc_icon_like_bubble_5,
            R.drawable.auc_icon_like_bubble_6,
            R.drawable.auc_icon_like_bubble_7,
            R.drawable.auc_icon_like_bubble_8,
            R.drawable.auc_icon_like_bubble_9,
            R.drawable.auc_icon_like_bubble_10,
    };

    private AucLikeButtonLayoutBinding mBinding;
    ImageView mThumbIv;
    ImageView mButton;
    TextView mLikeNumberTv;
    ImageView mFeedbackIv;
    ImageView mWhiteStar1;
    ImageView mWhiteStar2;
    ImageView mYellowStar1;
    ImageView mYellowStar2;
    private AnimatorSet mClickFeedbackAnimatorSet;
    private AnimatorSet mStarTranslateAnimatorSet;
    private ValueAnimator mStarScaleRotateAnimator;
    private boolean mLikeCountVisibility;
    private View.OnClickListener mOnClickListener;
    /**
     * Own taps already counted and animated locally but not yet matched by a count passed to
     * addLikeCount; keeps those likes from being shown twice.
     */
    private int myClickCnt = 0;
    private final Random mRandom;
    /**
     * Value shown in mLikeNumberTv; it only changes through setLikeCount.
     */
    private int mLikeCount;

    public LikeButton(Context context) {
        super(context);
        mRandom = new Random();
        mLikeCount = 0;
        init(context);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRandom = new Random();
        mLikeCount = 0;
        init(context);
    }

    public LikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRandom = new Random();
        mLikeCount = 0;
        init(context);
    }

    /**
     * Entry point for reported likes: it never plays the tap feedback, and it first nets out the
     * user's own pending taps.
     */
    public void addLikeCount(int likeCount) {
        addLikeCount(likeCount, false);
    }

    /**
     * Adds likeCount to the displayed count over LIKE_SYNC_DURATION. A tap (doBubbleAni true)
     * records one own click; a reported count instead has those clicks subtracted. For example,
     * myClickCnt 3 and likeCount 5 leave 2 to animate and myClickCnt 0, while myClickCnt 3 and
     * likeCount 2 leave 0 to animate and myClickCnt 1.
     */
    private void addLikeCount(int likeCount, boolean doBubbleAni) {
        if(doBubbleAni) {
            myClickCnt += 1;
        } else {
            // check if likeCount is more than my click
            int othersLikeCount = Math.max(0, likeCount - myClickCnt);
            // reduce my click by others
            myClickCnt = Math.max(myClickCnt - likeCount, 0);
            likeCount = othersLikeCount;
        }

        // Overflow above the cap is applied in one step: with likeCount 25 the count jumps by 5
        // here, and the other 20 arrive one per tick.
        if(likeCount > MAX_LIKE_SHOW_IN_DURATION) {
            setLikeCount(mLikeCount + likeCount - MAX_LIKE_SHOW_IN_DURATION);
        }
        int animationCount = Math.min(likeCount, MAX_LIKE_SHOW_IN_DURATION);

        if(animationCount > 0) {
            // Integer period in ms: 20 likes give 250 ms and 1 like gives 5000 ms. The zero
            // initial delay fires the first tick at once, so 20 ticks land at 0, 250, … 4750 ms,
            // inside the window.
            long duration = LIKE_SYNC_DURATION / animationCount;
            // Ticks are timed off the main thread and delivered on the main thread, where the view
            // changes in onLikeTick are allowed.
            Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                    .take(animationCount)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> onLikeTick(doBubbleAni, aLong));
        }
    }

    /**
     * One animated like: the count goes up by one and a random bubble floats, with the tap
     * feedback only when doBubbleAni is true.
     */
    private void onLikeTick(boolean doBubbleAni, Long aLong) throws Exception {
        setLikeCount(mLikeCount + 1);
        int drawableIndex = mRandom.nextInt(DEFAULT_DRAWABLE_ID.length);
        showLikeAnimation(DEFAULT_DRAWABLE_ID[drawableIndex], doBubbleAni);
    }

    /**
     * Plays likeCount bubbles spaced duration ms apart without touching the count or the tap
     * feedback; for example, duration 200 and likeCount 5 fire at 0, 200, 400, 600 and 800 ms.
     */
    public void playLikeEmoji(long duration, int likeCount) {
        Observable.interval(0, duration, TimeUnit.MILLISECONDS)
                .take(likeCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> onEmojiTick(aLong));
    }

    private void onEmojiTick(Long aLong) throws Exception {
        int drawableIndex = mRandom.nextInt(DEFAULT_DRAWABLE_ID.length);
        showLikeAnimation(DEFAULT_DRAWABLE_ID[drawableIndex], false);
    }

    /**
     * Only a logged-in user gets the local like and feedback; the listener set from outside is
     * called afterwards in every case.
     */
    @Override
    public void onClick(View view) {
        /*
            Add like animation if current use is login
         */
        if (ECAccountManager.getInstance().isLogin()) {
            addLikeCount(1, true);
        }

        if (mOnClickListener != null) {
            mOnClickListener.onClick(view);
        }
    }

    private void init(Context context) {
        setClipChildren(false);
        setClickable(true);
        // Goes through the override below, which hands this to the superclass so taps reach
        // onClick.
        setOnClickListener(this);
        // Binds the layout into this view; the child fields are taken from the binding later, in
        // onFinishInflate.
        mBinding = AucLikeButtonLayoutBinding.inflate(LayoutInflater.from(context), this);
    }

    /**
     * Returns the colored thumb, feedback ring and stars to their idle scale and alpha, hides them
     * and re-centers each star on the colored thumb's measured size. This lets the next feedback
     * run start from the same place even when the last one was cancelled midway.
     */
    private void resetViewState() {
        /*
            Reset view state after click animation is finished to avoid view state is fested.
         */
        mButton.setScaleX(1.0f);
        mButton.setScaleY(1.0f);
        mButton.setVisibility(View.INVISIBLE);

        mFeedbackIv.setScaleX(1.0f);
        mFeedbackIv.setScaleY(1.0f);
        mFeedbackIv.setAlpha(1.0f);
        mFeedbackIv.setVisibility(View.INVISIBLE);

        mYellowStar1.setScaleY(1.0f);
        mYellowStar1.setScaleX(1.0f);
        mYellowStar1.setAlpha(1.0f);
        // Centers the star in mButton's area with integer halves: a 40 px thumb and a 12 px star
        // give x = 20 - 6 = 14.
        mYellowStar1.setX(mButton.getMeasuredWidth() / 2 - mYellowStar1.getMeasuredWidth() / 2);
        mYellowStar1.setY(mButton.getMeasuredHeight() / 2 - mYellowStar1.getMeasuredHeight() / 2);
        mYellowStar1.setVisibility(View.INVISIBLE);

        mYellowStar2.setScaleY(1.0f);
        mYellowStar2.setScaleX(1.0f);
        mYellowStar2.setAlpha(1.0f);
        mYellowStar2.setX(mButton.getMeasuredWidth() / 2 - mYellowStar2.getMeasuredWidth() / 2);
        mYellowStar2.setY(mButton.getMeasuredHeight() / 2 - mYellowStar2.getMeasuredHeight() / 2);
        mYellowStar2.setVisibility(View.INVISIBLE);

        // White stars rest at the smaller initial scale rather than 1.
        mWhiteStar1.setScaleY(WHITE_START_INITIAL_SCALE);
        mWhiteStar1.setScaleX(WHITE_START_INITIAL_SCALE);
        mWhiteStar1.setAlpha(1.0f);
        mWhiteStar1.setX(mButton.getMeasuredWidth() / 2 - mYellowStar2.getMeasuredWidth() / 2);
        mWhiteStar1.setY(mButton.getMeasuredHeight() / 2 - mYellowStar2.getMeasuredHeight() / 2);
        mWhiteStar1.setVisibility(View.INVISIBLE);

        mWhiteStar2.setScaleY(WHITE_START_INITIAL_SCALE);
        mWhiteStar2.setScaleX(WHITE_START_INITIAL_SCALE);
        mWhiteStar2.setAlpha(1.0f);
        mWhiteStar2.setX(mButton.getMeasuredWidth() / 2 - mYellowStar2.getMeasuredWidth() / 2);
        mWhiteStar2.setY(mButton.getMeasuredHeight() / 2 - mYellowStar2.getMeasuredHeight() / 2);
        mWhiteStar2.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mThumbIv = mBinding.ivLikeButtonThumb;
        mButton = mBinding.ivLikeButtonColorThumb;
        mLikeNumberTv = mBinding.tvLikeButtonCount;
        mFeedbackIv = mBinding.ivLikeButtonFeedback;
        mWhiteStar1 = mBinding.ivLikeButtonWhiteStar1;
        mWhiteStar2 = mBinding.ivLikeButtonWhiteStar2;
        mYellowStar1 = mBinding.ivLikeButtonYellowStar1;
        mYellowStar2 = mBinding.ivLikeButtonYellowStar2;

        // Applies any count set before inflation finished.
        setLikeCount(mLikeCount);

        // measure(0, 0) passes UNSPECIFIED specs, so getMeasuredHeight gives the text's natural
        // height before layout. The negative top margin then lifts the label by that height plus a
        // margin dimension.
        mLikeNumberTv.measure(0, 0);
        ((LayoutParams) mLikeNumberTv.getLayoutParams()).setMargins(0, -mLikeNumberTv.getMeasuredHeight() - getResources().getDimensionPixelOffset(R.dimen.auc_common_margin_3), 0, 0);

        mWhiteStar1.setScaleX(WHITE_START_INITIAL_SCALE);
        mWhiteStar1.setScaleY(WHITE_START_INITIAL_SCALE);

        mWhiteStar2.setScaleX(WHITE_START_INITIAL_SCALE);
        mWhiteStar2.setScaleY(WHITE_START_INITIAL_SCALE);
    }

    /**
     * Creates a bubble of the initial bubble size centered in this view and plays step one, then
     * step two. The view is removed when step two ends or is cancelled, so bubbles don't pile up
     * as children.
     */
    private void showLikeAnimation(@DrawableRes int drawable, boolean withFeedback) {
        final ImageView image = new ImageView(getContext());
        image.setImageResource(drawable);
        // Index 0 puts the bubble first in child order, so it's drawn beneath the thumb, label and
        // stars.
        addView(image, 0, new FrameLayout.LayoutParams(getResources().getDimensionPixelOffset(R.dimen.auc_like_bubble_initial_width), getResources().getDimensionPixelOffset(R.dimen.auc_like_bubble_initial_width), Gravity.CENTER));
        AnimatorSet set = new AnimatorSet();
        Animator a = createFirstStepAnimator(image);
        Animator b = createSecondStepAnimator(image);
        b.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                LikeButton.this.removeView(image);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                LikeButton.this.removeView(image);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });

        set.play(a).before(b);
        set.start();
        // Only taps pass true; synced and emoji bubbles skip the thumb and star burst.
        if (withFeedback) {
            doFeedbackAnimation();
        }
    }

    /**
     * Drives the four stars from one 0..1 value. Past 0.3 they scale and rotate linearly toward
     * their end values: at 0.65 progress is 0.5, so the first yellow star is scaled 1.15 and
     * rotated -15 degrees. Past 0.8 all four fade, with alpha 0.5 at 0.9 and 0 at 1. White stars
     * keep their 0.8 resting scale until the value passes 0.3, when this sets them to 1 or more.
     */
    private void updateStarAnimation(ValueAnimator animator) {
        float animatedValue = (Float) animator.getAnimatedValue();
        if(animatedValue > 0.8) {
            float progressBasedOnAlpha = (1.0f - animatedValue) / 0.2f;
            mYellowStar1.setAlpha(progressBasedOnAlpha);
            mWhiteStar1.setAlpha(progressBasedOnAlpha);
            mWhiteStar2.setAlpha(progressBasedOnAlpha);
            mYellowStar2.setAlpha(progressBasedOnAlpha);
        }
        if(animatedValue > 0.3) {
            float progressBasedOnS = (animatedValue - 0.3f) / 0.7f;
            mYellowStar1.setScaleX(1 + 0.3f * progressBasedOnS);
            mYellowStar1.setScaleY(1 + 0.3f * progressBasedOnS);
            mYellowStar1.setRotation(-30f * progressBasedOnS);
            mWhiteStar1.setScaleX(1 + 0.15f * progressBasedOnS);
            mWhiteStar1.setScaleY(1 + 0.15f * progressBasedOnS);
            mWhiteStar1.setRotation(-20f * progressBasedOnS);
            mWhiteStar2.setScaleX(1 + 0.05f * progressBasedOnS);
            mWhiteStar2.setScaleY(1 + 0.05f * progressBasedOnS);
            mWhiteStar2.setRotation(40f * progressBasedOnS);
            mYellowStar2.setScaleX(1 + 0.4f * progressBasedOnS);
            mYellowStar2.setScaleY(1 + 0.4f * progressBasedOnS);
            mYellowStar2.setRotation(20f * progressBasedOnS);
        }
    }

    /**
     * Restarts the tap feedback by first cancelling any running feedback, star-move and star-scale
     * animators. Cancelling the old star-scale animator runs its listener, which calls
     * resetViewState, so overlapping taps begin from the idle layout.
     */
    private void doFeedbackAnimation() {
        if(mClickFeedbackAnimatorSet != null) {
            mClickFeedbackAnimatorSet.cancel();
        }

        if(mStarTranslateAnimatorSet != null) {
            mStarTranslateAnimatorSet.cancel();
        }

        if(mStarScaleRotateAnimator != null) {
            mStarScaleRotateAnimator.cancel();
        }

        mClickFeedbackAnimatorSet = new AnimatorSet();
        mClickFeedbackAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mButton.setVisibility(View.VISIBLE);
                mFeedbackIv.setVisibility(View.VISIBLE);
            }

        });
        // Four-keyframe values split the 400 ms into thirds: the colored thumb overshoots to 1.8,
        // settles to 1.4 and returns to 1, staying opaque until the last third. The plain thumb
        // stays hidden until that last third, and the feedback ring grows to 2.5 and fades in its
        // second half.
        mClickFeedbackAnimatorSet
                .playTogether(
                        // ColorButton anim
                        ObjectAnimator.ofFloat(mButton, View.SCALE_X, 1f, 1.8f, 1.4f,
                                1f),
                        ObjectAnimator.ofFloat(mButton, View.SCALE_Y, 1f, 1.8f, 1.4f,
                                1f),
                        ObjectAnimator.ofFloat(mButton, View.ALPHA, 1f, 1f, 1f,
                                0f),
                        // Feedback anim
                        ObjectAnimator.ofFloat(mFeedbackIv, View.SCALE_X, 1f, 2.5f),
                        ObjectAnimator.ofFloat(mFeedbackIv, View.SCALE_Y, 1f, 2.5f),
                        ObjectAnimator.ofFloat(mFeedbackIv, View.ALPHA, 1f, 1f,
                                0f),
                        // Thumb anim
                        ObjectAnimator.ofFloat(mThumbIv, View.ALPHA, 0f, 0f, 0f,
                                1f));
        mClickFeedbackAnimatorSet.setInterpolator(new DecelerateInterpolator());
        mClickFeedbackAnimatorSet.setDuration(400);

        // Progress value read by updateStarAnimation on each frame over 500 ms.
        mStarScaleRotateAnimator = ValueAnimator.ofFloat(0, 1f);
        mStarScaleRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mWhiteStar1.setVisibility(View.VISIBLE);
                mWhiteStar2.setVisibility(View.VISIBLE);
                mYellowStar1.setVisibility(View.VISIBLE);
                mYellowStar2.setVisibility(View.VISIBLE);
            }
        });
        mStarScaleRotateAnimator.addUpdateListener(animator -> updateStarAnimation(animator));
        mStarScaleRotateAnimator.setDuration(500);
        mStarScaleRotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        mStarTranslateAnimatorSet = new AnimatorSet();
        // Single-value ObjectAnimators start from the property's current value, so each star moves
        // by the given offset from where resetViewState placed it. All move up, and only the
        // second yellow star moves right.
        mStarTranslateAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(mYellowStar1, View.TRANSLATION_X, -ViewUtils.dpToPx(getContext(), 32)),
                ObjectAnimator.ofFloat(mYellowStar1, View.TRANSLATION_Y, -ViewUtils.dpToPx(getContext(), 25)),
                ObjectAnimator.ofFloat(mWhiteStar1, View.TRANSLATION_X, -ViewUtils.dpToPx(getContext(), 50)),
                ObjectAnimator.ofFloat(mWhiteStar2, View.TRANSLATION_X, -ViewUtils.dpToPx(getContext(), 20)),
                ObjectAnimator.ofFloat(mWhiteStar1, View.TRANSLATION_Y, -ViewUtils.dpToPx(getContext(), 40)),
                ObjectAnimator.ofFloat(mWhiteStar2, View.TRANSLATION_Y, -ViewUtils.dpToPx(getContext(), 60)),
                ObjectAnimator.ofFloat(mYellowStar2, View.TRANSLATION_X, ViewUtils.dpToPx(getContext(), 25)),
                ObjectAnimator.ofFloat(mYellowStar2, View.TRANSLATION_Y, -ViewUtils.dpToPx(getContext(), 30))
        );
        mStarTranslateAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        mStarTranslateAnimatorSet.setDuration(300);
        // Both cancel and end reset the views, so an interrupted burst doesn't leave stars scaled,
        // moved or visible.
        mStarScaleRotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                onAnimationEnd(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetViewState();
            }
        });
        // All three start together; the 300 ms move finishes before the 500 ms scale and fade.
        mClickFeedbackAnimatorSet.start();
        mStarScaleRotateAnimator.start();
        mStarTranslateAnimatorSet.start();
    }

    /**
     * Step one: a 500 ms rise with decelerate easing while the bubble drifts sideways and grows to
     * 1.5 times its size about its center.
     */
    private Animator createFirstStepAnimator(final View animationView) {

        // The rise is dpToPx(165) plus a random part below dpToPx(83). The sideways drift is a
        // random part below dpToPx(100) minus dpToPx(65), so bubbles lean left more often than
        // right.
        final int translationYRand = mRandom.nextInt(ViewUtils.dpToPx(getContext(), 83)) + ViewUtils.dpToPx(getContext(), 165);
        final int translationY = -translationYRand;
        final int translationX = mRandom.nextInt(ViewUtils.dpToPx(getContext(), 100)) - ViewUtils.dpToPx(getContext(), 65);
        // Minimum upward movement per frame once the eased motion has slowed.
        final int velocityEndSpeed = -ViewUtils.dpToPx(getContext(), 5);

        final float originY = animationView.getY();
        final float originX = animationView.getX();

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);
        animator.setInterpolator(new DecelerateInterpolator());

        // pivot for scaling
        animationView.setPivotX(getResources().getDimensionPixelOffset(R.dimen.auc_like_bubble_initial_width) / 2f);
        animationView.setPivotY(getResources().getDimensionPixelOffset(R.dimen.auc_like_bubble_initial_width) / 2f);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // previousY holds the last eased offset applied, truncated to int; isReachEndSpeed
            // latches once motion has switched to the fixed step.
            int previousY = 0;
            boolean isReachEndSpeed = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (Float) animation.getAnimatedValue();

                /*
                    Once the movement per frame drops below the end speed,
                    keep moving at the end speed instead.
                 */
                if(isReachEndSpeed) {
                    animationView.setY(animationView.getY() + velocityEndSpeed);
                } else if(animatedValue > 0 && Math.abs(translationY * animatedValue - previousY) < Math.abs(velocityEndSpeed)) {
                    isReachEndSpeed = true;

                    // incremental translation rate
                    animationView.setY(animationView.getY() + velocityEndSpeed);
                } else {
                    animationView.setY(originY + translationY * animatedValue);
                    previousY = (int) (translationY * animatedValue);
                }
                // x and scale follow the eased value directly in every branch.
                animationView.setX(originX + translationX * animatedValue);
                animationView.setScaleX(1 + 0.5f * animatedValue);
                animationView.setScaleY(1 + 0.5f * animatedValue);
            }
        });

        return animator;
    }

    /**
     * Step two, over 500 ms: the bubble fades out and keeps rising by a fixed step per frame. It
     * also sways through one full sine period of amplitude dpToPx(10) around where step one left
     * it, and turns toward a random angle in [-25, 24] degrees.
     */
    private Animator createSecondStepAnimator(final View animationView) {
        final int rotation = mRandom.nextInt(50) - 25;
        final int translationY = -ViewUtils.dpToPx(getContext(), 3);
        final int translationX = ViewUtils.dpToPx(getContext(), 10);
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(500);

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            // Integer.MIN_VALUE marks that the starting x hasn't been captured yet. It's read on
            // the first frame, after step one has stopped moving the view.
            float offsetX = Integer.MIN_VALUE;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                animationView.setAlpha(1f - value);
                animationView.setY(animationView.getY() + translationY);

                if(offsetX == Integer.MIN_VALUE) {
                    offsetX = animationView.getX();
                }
                // sin(2π·value) is 0 at both ends, so the bubble comes back to its captured x; at
                // value 0.25 it sits the full amplitude to the right.
                animationView.setX(offsetX + (float) (translationX * Math.sin(value * 2 * Math.PI)));
                animationView.setRotation(rotation * value);
            }
        });

        return animator;
    }

    /**
     * Stores the flag that setLikeCount checks. When turned on, the label shows the current count
     * even if it's negative, whereas setLikeCount hides negatives.
     */
    public void setLikeCountVisibility(boolean visibility) {
        mLikeCountVisibility = visibility;
        if(visibility) {
            mLikeNumberTv.setVisibility(View.VISIBLE);
            mLikeNumberTv.setText(String.valueOf(mLikeCount));
        } else {
            mLikeNumberTv.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps taps routed through onClick: only this view itself is registered with the superclass.
     * Any other listener is stored and called from onClick after the like handling, and passing
     * null clears it.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        if (listener == this) {
            super.setOnClickListener(listener);
        } else {
            mOnClickListener = listener;
        }
    }

    /**
     * Stores the count and shows it only when it's zero or more and visibility is on; otherwise
     * the label is hidden.
     */
    public void setLikeCount(int count) {
        mLikeCount = count;
        if(mLikeCount >= 0 && mLikeCountVisibility) {
            mLikeNumberTv.setVisibility(View.VISIBLE);
            mLikeNumberTv.setText(String.valueOf(mLikeCount));
        } else {
            mLikeNumberTv.setVisibility(View.GONE);
        }
    }
}
