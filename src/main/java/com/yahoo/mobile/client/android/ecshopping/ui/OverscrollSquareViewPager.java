/*
 * Wraps a pager in an overscroll container so that dragging past the last page reveals a reminder
 * view with a label and an arrow icon, and reports a release past a set distance to a handler. The
 * constructor reads the two labels and the pull distance from XML attributes. It then inflates and
 * measures the reminder view, and sets the action threshold to its width plus the pull distance.
 * While the user drags, moveOverscrollView swaps the label and rotates the icon on each side of
 * that threshold. On release, onResetOverscrollView fires the handler if the same threshold was
 * reached. Only the end of the pager can overscroll, never the start.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yahoo.mobile.client.android.ecshopping.core.R;

/**
 * A OverscrollContainer with pager
 */
public class OverscrollSquareViewPager extends OverscrollContainer<OverscrollableViewPager> {
    private static final int DEFAULT_PULL_DISTANCE_IN_DIP = 8;

    private static final int ROTATION_FOR_PULL = 180;
    private static final int ROTATION_FOR_RELEASE = 0;
    private static final int ROTATION_DURATION = 200;

    private boolean mIsOverScrollEnabled = true;
    private int mScrollThresholdToDoAction;
    private TextView mActionTextView;
    private ImageView mActionIcon;
    private OnOverscrollHandler mOnOverscrollHandler;
    private String mPullLabel;
    private String mReleaseLabel;
    private int mPullDistance;

    public OverscrollSquareViewPager(Context context) {
        this(context, null);
    }

    public OverscrollSquareViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);

        if(attrs != null) {
            TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.OverscrollSquareViewPager, 0, 0);
            try {
                mPullLabel = typeArray.getString(R.styleable.OverscrollSquareViewPager_overscroll_viewpager_pull_label);
                mReleaseLabel = typeArray.getString(R.styleable.OverscrollSquareViewPager_overscroll_viewpager_release_label);
                // The default of 8 dip is converted to pixels and truncated to int; at a display
                // density of 2.0 that gives 16 px.
                mPullDistance = typeArray.getDimensionPixelSize(R.styleable.OverscrollSquareViewPager_overscroll_viewpager_pull_distance, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_PULL_DISTANCE_IN_DIP, getResources().getDisplayMetrics()));
            } finally {
                // Recycling in finally returns the TypedArray even if reading an attribute throws.
                typeArray.recycle();
            }
        }
        // Runs even without attributes, in which case both labels stay null and the pull distance
        // stays 0, so the threshold is just the reminder's width.
        setupActionReminderView();
    }

    @SuppressLint("InflateParams")
    private void setupActionReminderView() {
        // Inflated with no root because attachOverscrollActionIcon adds it with its own layout
        // params.
        final View parent = LayoutInflater.from(getContext()).inflate(R.layout.shp_overscroll_action_reminder, null, false);
        mActionTextView = (TextView) parent.findViewById(R.id.action_reminder_text);
        mActionIcon = (ImageView) parent.findViewById(R.id.action_reminder_icon);
        mActionIcon.setColorFilter(getContext().getResources().getColor(R.color.shp_primary));

        // An UNSPECIFIED measure gives the reminder's natural width before any layout pass, which
        // the threshold and the layout width both depend on.
        parent.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, a reminder 120 px wide plus a pull distance of 16 px means the user must
        // drag 136 px past the last page to trigger the action.
        mScrollThresholdToDoAction = parent.getMeasuredWidth() + mPullDistance;
        mIsOverScrollEnabled = true;

        attachOverscrollActionIcon(parent);
    }

    private void attachOverscrollActionIcon(View view) {
        // The width is fixed to the measured reminder width and the height fills the container.
        LinearLayout.LayoutParams parent = new LinearLayout.LayoutParams(view.getMeasuredWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, parent);
    }

    public void setOnOverscrollEventListener(OnOverscrollHandler onOverscrollHandler) {
        mOnOverscrollHandler = onOverscrollHandler;
    }

    /**
     * When disabled, both overridden callbacks return at once, so the labels never change, the
     * handler never fires and the superclass move is skipped.
     */
    public void setOverscrollEnabled(boolean isEnabled) {
        mIsOverScrollEnabled = isEnabled;
    }

    @Override
    protected OverscrollableViewPager createOverscrollView() {
        return new OverscrollableViewPager(getContext());
    }

    @Override
    protected boolean canOverscrollAtEnd() {
        final OverscrollableViewPager overscrollableViewPager = getOverscrollView();
        final PagerAdapter pagerAdapter = overscrollableViewPager.getAdapter();
        // True only when the last page is showing; a null or empty adapter never allows
        // overscroll.
        return pagerAdapter != null && pagerAdapter.getCount() > 0 && overscrollableViewPager.getCurrentItem() == pagerAdapter.getCount() - 1;
    }

    @Override
    protected boolean canOverscrollAtStart() {
        return false;
    }

    @Override
    protected void moveOverscrollView(float x, float y) {
        if(!mIsOverScrollEnabled) { return; }

        // Negating x turns a drag past the end into a positive offset; for example, x = -150 gives
        // 150, which meets a 136 px threshold and shows the release label.
        int offsetX = (int) -x;
        if (offsetX >= mScrollThresholdToDoAction) {
            mActionTextView.setText(mReleaseLabel);
            // The exact rotation checks start an animation only when the icon rests at one of the
            // two angles, so move events that arrive mid-animation do not restart it.
            if (mActionIcon.getRotation() == ROTATION_FOR_PULL) {
                mActionIcon.animate().rotation(ROTATION_FOR_RELEASE).setDuration(ROTATION_DURATION).start();
            }
        } else {
            mActionTextView.setText(mPullLabel);
            if (mActionIcon.getRotation() == ROTATION_FOR_RELEASE) {
                mActionIcon.animate().rotation(ROTATION_FOR_PULL).setDuration(ROTATION_DURATION).start();
            }
        }
        super.moveOverscrollView(x, y);
    }

    @Override
    protected void onResetOverscrollView(float x, float y) {
        if(!mIsOverScrollEnabled) { return; }

        int offsetX = (int) -x;
        // Uses the same threshold as moveOverscrollView, so the handler fires only when the
        // release label was showing.
        if (offsetX >= mScrollThresholdToDoAction) {
            if (mOnOverscrollHandler != null) {
                mOnOverscrollHandler.onResetOverscrollView();
            }
        }
    }

    /**
     * Notified on release once the drag has passed the action threshold.
     */
    public interface OnOverscrollHandler {
        void onResetOverscrollView();
    }
}
