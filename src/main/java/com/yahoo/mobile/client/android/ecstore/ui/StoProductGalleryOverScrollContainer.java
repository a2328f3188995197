/*
 * Wraps a product gallery pager in an overscroll container that allows pulling past the end only
 * while the pager is on its last page. A reminder view with an icon and a label sits beside the
 * pager, and its measured width plus a pull distance sets the threshold at which a pull counts as
 * an action. While the pager is dragged, moveOverscrollView flips the label and rotates the icon
 * at that threshold and reports readiness to the listener. On release the listener learns whether
 * to act, and the base return animation runs only when the pull fell short. showReminder bounces
 * the pager open to reveal the reminder and then slides it closed.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;

public class StoProductGalleryOverScrollContainer extends OverscrollContainer<ProductGalleryViewPager> {
    /**
     * Default extra pull beyond the reminder width, in dip, converted to pixels when attributes
     * are present.
     */
    private static final int DEFAULT_PULL_DISTANCE_IN_DIP = 8;

    private static final int ROTATION_FOR_RELEASE = 180;
    private static final int ROTATION_FOR_PULL = 0;
    private static final int ROTATION_DURATION = 200;

    private int mReminderViewWidth = 0;
    private String mPullLabel;
    private String mReleaseLabel;
    private int mPullDistance;

    private ImageView mActionIcon;
    private TextView mActionTextView;

    // A threshold to do the corresponding action when user scroll over it.
    private int mScrollThresholdToDoAction;
    private OnOverScrollEventListener mOnOverScrollEventListener;
    private boolean mBeingDragged;
    private boolean mShowingReminder;

    public StoProductGalleryOverScrollContainer(Context context) {
        this(context, null);
    }

    public StoProductGalleryOverScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no attributes both labels stay null and the pull distance stays 0, so the threshold
        // equals the reminder width alone.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoProductGalleryOverScrollContainer, 0, 0);
            try {
                mPullLabel = a.getString(R.styleable.StoProductGalleryOverScrollContainer_overscroll_viewpager_pull_label);

                mReleaseLabel = a.getString(R.styleable.StoProductGalleryOverScrollContainer_overscroll_viewpager_release_label);

                mPullDistance = a.getDimensionPixelSize(R.styleable.StoProductGalleryOverScrollContainer_overscroll_viewpager_pull_distance, (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PULL_DISTANCE_IN_DIP, getResources()
                                .getDisplayMetrics()));

            } finally {
                a.recycle();
            }
        }

        setupActionReminderView();
    }

    private void dismissReminder() {
        // Runs the offset back to 0 over 300 ms on a decelerating curve, feeding each value
        // through moveOverscrollView so the label and icon update on the way.
        ValueAnimator animator = ValueAnimator.ofInt(-getScrollX(), 0);
        animator.setDuration(300);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                moveOverscrollView(value, 0);
                // The offset is recorded in the base class as the last animated position only
                // while overscroll at the end is allowed.
                if (canOverscrollAtEnd()) {
                    setLastAnimationX(value);
                }
            }
        });
        animator.addListener(new ECAnimationUtils.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The showing flag clears only when this closing animation ends, so
                // isReminderShowing stays true through both the bounce open and the slide closed.
                mShowingReminder = false;
            }
        });
        animator.start();
    }

    @SuppressLint("InflateParams")
    private void setupActionReminderView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View actionReminderView = inflater.inflate(R.layout.sto_overscroll_action_reminder, null, false);
        mActionTextView = (TextView) actionReminderView.findViewById(R.id.action_reminder_text);
        mActionIcon = (ImageView) actionReminderView.findViewById(R.id.action_reminder_icon);

        // The reminder is inflated without a parent, so it is measured unconstrained to learn its
        // natural width before layout. For example, a 100 px reminder with a 16 px pull distance
        // gives a threshold of 116 px.
        actionReminderView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mReminderViewWidth = actionReminderView.getMeasuredWidth();
        mScrollThresholdToDoAction = mReminderViewWidth + mPullDistance;
        addView(actionReminderView, new LinearLayout.LayoutParams(mReminderViewWidth,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected ProductGalleryViewPager createOverscrollView() {
        return new ProductGalleryViewPager(getContext());
    }

    @Override
    protected boolean canOverscrollAtStart() {
        return false;
    }

    @Override
    protected boolean canOverscrollAtEnd() {
        ViewPager viewPager = getOverscrollView();
        PagerAdapter adapter = viewPager.getAdapter();
        // True only for a non-empty adapter whose current page is the last one; a pager with no
        // adapter never overscrolls.
        return adapter != null && adapter.getCount() > 0 && viewPager.getCurrentItem() == adapter.getCount() - 1;
    }

    public boolean isReminderShowing() {
        return mShowingReminder;
    }

    @Override
    protected void moveOverscrollView(float x, float y) {
        // Pull offsets are negative, so x is negated: with a 116 px threshold, x = -120 is ready
        // and x = -100 is not.
        boolean readyToAction = ((int) -x) >= mScrollThresholdToDoAction;
        if (readyToAction) {
            mActionTextView.setText(mReleaseLabel);
            // Comparing against the resting angle starts the rotation once per crossing; while the
            // icon is mid-turn, neither branch starts another animation.
            if (mActionIcon.getRotation() == ROTATION_FOR_PULL) {
                mActionIcon.animate()
                        .rotation(ROTATION_FOR_RELEASE)
                        .setDuration(ROTATION_DURATION)
                        .start();
            }
        } else {
            mActionTextView.setText(mPullLabel);
            if (mActionIcon.getRotation() == ROTATION_FOR_RELEASE) {
                mActionIcon.animate()
                        .rotation(ROTATION_FOR_PULL)
                        .setDuration(ROTATION_DURATION)
                        .start();
            }
        }

        if (mOnOverScrollEventListener != null) {
            mOnOverScrollEventListener.onMoveOverScrollView(readyToAction);
        }
        super.moveOverscrollView(x, y);
    }

    @Override
    protected void resetOverscrollViewWithAnimation(float startX, float startY) {
        boolean readyToAction = ((int) -startX) >= mScrollThresholdToDoAction;
        if (mOnOverScrollEventListener != null) {
            mOnOverScrollEventListener.onResetOverScrollView(readyToAction);
        }
        // When the pull passed the threshold, the base class's return animation is skipped and
        // only the listener is told to act.
        if (!readyToAction) {
            super.resetOverscrollViewWithAnimation(startX, startY);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean draggingInterceptIsDispatched = super.onInterceptTouchEvent(ev);

        // The listener hears only changes in the intercept result, which turns a per-event answer
        // into drag-start and drag-end callbacks.
        if (mBeingDragged != draggingInterceptIsDispatched) {
            if (mOnOverScrollEventListener != null) {
                mBeingDragged = draggingInterceptIsDispatched;
                mOnOverScrollEventListener.onDragOverScrollView(draggingInterceptIsDispatched);
            }
        }

        return draggingInterceptIsDispatched;
    }

    public void setOnOverScrollEventListener(
            OnOverScrollEventListener listener) {
        mOnOverScrollEventListener = listener;
    }

    public void showReminder(long duration) {
        mShowingReminder = true;
        // Animates from the current scroll position to minus the reminder width on a bouncing
        // curve, so the pager uncovers the whole reminder before dismissReminder takes it back.
        ValueAnimator animator = ValueAnimator.ofInt(getScrollX(), -mReminderViewWidth);
        animator.setDuration(duration);
        animator.setInterpolator(new BounceInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                moveOverscrollView(value, 0);
                if (canOverscrollAtEnd()) {
                    setLastAnimationX(value);
                }
            }
        });
        animator.addListener(new ECAnimationUtils.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissReminder();
            }
        });
        animator.start();
    }

    /**
     * Callbacks for changes in drag state, for each move with whether the pull has passed the
     * action threshold, and for release with whether the action should run.
     */
    public interface OnOverScrollEventListener {
        void onDragOverScrollView(boolean isDraggingOverScrollView);

        void onMoveOverScrollView(boolean readyToAction);

        void onResetOverScrollView(boolean doAction);
    }
}
