/*
 * A row of star images that shows a rating and, when rateable, lets the user pick one by touch.
 * setup inflates or removes single-star views until their number matches mStarCount, and caches
 * each star's clipped fill drawable in mDrawablesList. Every rating display works by setting those
 * drawables' levels, full at MAX_LEVEL and empty at 0. Touch events light stars up live and commit
 * the rating on release, notifying the listener, while setReviewPoints draws whole and fractional
 * ratings directly.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;

import java.util.ArrayList;
import java.util.List;

public class StoReviewStarsView extends LinearLayoutCompat {

    private static final int DEFAULT_MARGIN = 4;
    private static final int DEFAULT_STARS = 5;
    /**
     * Star drawable level accepts [0, 10000]
     */
    private static final int MAX_LEVEL = 10000;

    /**
     * Fill drawables by star index, rebuilt by each setup that changes the count, so its size
     * equals mStarCount afterwards.
     */
    private final List<Drawable> mDrawablesList = new ArrayList<>();
    private int mEmptyStarResId;
    private int mFillStarResId;
    private int mErrorStarResId;

    private int mStarCount;
    private int mMargin;

    private boolean mIsRateable;
    private boolean mIsErrorEnabled;

    private float mReviewPoints;

    private OnPointsChangedListener mOnPointsChangedListener;

    /**
     * Index of the star under the finger during a gesture, or -1 when no star has been touched
     * since the last release.
     */
    private int mLastTouchIndex = -1;

    private final LayoutInflater mInflater;

    public interface OnPointsChangedListener {
        void onPointsChanged(int points);
    }

    public StoReviewStarsView(Context context) {
        this(context, null);
    }

    public StoReviewStarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoReviewStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        mInflater = LayoutInflater.from(context);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StoReviewStarsView, 0, 0);
        try {
            // Defaults are 5 stars and a 4 dp gap converted to pixels with the screen density,
            // e.g. 8 px at density 2.0.
            mStarCount = a.getInteger(R.styleable.StoReviewStarsView_starCount, DEFAULT_STARS);
            mMargin = a.getDimensionPixelOffset(R.styleable.StoReviewStarsView_starMargin,
                    (int) (context.getResources().getDisplayMetrics().density * DEFAULT_MARGIN));

            mIsRateable = a.getBoolean(R.styleable.StoReviewStarsView_rateable, false);

            mEmptyStarResId = a.getResourceId(R.styleable.StoReviewStarsView_starEmptyImg, R.drawable.sto_icon_star_gray);
            mFillStarResId = a.getResourceId(R.styleable.StoReviewStarsView_starFillImg, R.drawable.sto_icon_star_yellow);
            mErrorStarResId = a.getResourceId(R.styleable.StoReviewStarsView_starErrorImg, R.drawable.sto_icon_star_gray);
        } finally {
            a.recycle();
        }

        setup();
    }

    private int decimalToLevel(float decimal) {
        // Maps a fraction of one star to a drawable level, e.g. 0.25 gives 2500; the cast
        // truncates.
        return (int) (MAX_LEVEL * decimal);
    }

    private void setup() {
        int childCount = getChildCount();
        if (mStarCount == childCount) {
            return;
        }

        // Adds or removes the difference one star at a time; removal takes views from the end, so
        // the leading stars keep their views.
        boolean isAdded = mStarCount > childCount;
        getResources();
        for (int i = 0; i < Math.abs(mStarCount - childCount); i++) {
            if (isAdded) {
                // The fill image is wrapped in a ClipDrawable clipped horizontally from the start
                // side, so its level reveals that share of the star from the left.
                View singleStarView = mInflater.inflate(R.layout.sto_review_single_star, this, false);

                ((ImageView) singleStarView.findViewById(R.id.star_empty_img)).
                        setImageDrawable(ContextCompat.getDrawable(getContext(), mEmptyStarResId));
                ((ImageView) singleStarView.findViewById(R.id.star_fill_img)).
                        setImageDrawable(new ClipDrawable(
                                ContextCompat.getDrawable(getContext(), mFillStarResId),
                                Gravity.START, ClipDrawable.HORIZONTAL));

                addView(singleStarView);
            } else {
                removeViewAt(getChildCount() - 1);
            }
        }

        // reset all star drawables
        mDrawablesList.clear();

        // Every star but the first gets the gap as its left margin; the first stays flush with the
        // start.
        for (int i = 0; i < mStarCount; i++) {
            View child = getChildAt(i);
            if (i != 0) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.leftMargin = mMargin;
                child.requestLayout();
            }
            Drawable drawable = ((ImageView) child.findViewById(R.id.star_fill_img)).getDrawable();
            mDrawablesList.add(drawable);
        }
    }

    public void decreaseStar() {
        // Stops at zero, so the count never goes negative through this method.
        if (mStarCount == 0) {
            return;
        }

        setStarCounts(mStarCount - 1);
    }

    public boolean getErrorEnabled() {
        return mIsErrorEnabled;
    }

    public float getReviewPoints() {
        return mReviewPoints;
    }

    public void increaseStar() {
        setStarCounts(mStarCount + 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when not rateable leaves touches to other handlers; returning true
        // otherwise keeps this view receiving the MOVE and UP events of the gesture.
        if (!mIsRateable) {
            return false;
        }
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Any touch clears the error look, swapping the empty stars back to their normal
                // image.
                if (mIsErrorEnabled) {
                    setErrorEnabled(false);
                }

                int touchXCoord = Math.round(event.getX());
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (touchXCoord >= child.getLeft() && touchXCoord <= child.getRight()) {
                        // Same star as the previous event: the levels are already right, so
                        // nothing is redrawn.
                        if (mLastTouchIndex == i) {
                            break;
                        }
                        mLastTouchIndex = i;

                        // Stars up to and including the touched one are filled and the rest
                        // emptied, e.g. touching the third of five fills indices 0 to 2.
                        for(int s = 0; s < mStarCount; s++) {
                            Drawable next = mDrawablesList.get(s);
                            if (s <= mLastTouchIndex) {
                                next.setLevel(StoReviewStarsView.MAX_LEVEL);
                                continue;
                            }
                            next.setLevel(0);
                        }

                        break;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mLastTouchIndex >= 0) {
                    // The zero-based index becomes points, so the third star yields 3.
                    mReviewPoints = mLastTouchIndex + 1;
                    mLastTouchIndex = -1;
                }
                // The listener is called on every release, even when no star was touched, with the
                // current points truncated to int, e.g. 3.5 reported as 3.
                if (mOnPointsChangedListener != null) {
                    mOnPointsChangedListener.onPointsChanged((int) mReviewPoints);
                }
                break;
        }

        return true;
    }

    public void setErrorEnabled(boolean isError) {
        mIsErrorEnabled = isError;

        for (int i = 0; i < getChildCount(); i++) {
            // Swaps only the empty background image; fill levels are left as they are.
            View child = getChildAt(i).findViewById(R.id.star_empty_img);
            if (child instanceof ImageView) {
                ((ImageView) child).
                        setImageDrawable(ContextCompat.getDrawable(getContext(),
                                isError? mErrorStarResId : mEmptyStarResId));
            }
        }
    }

    public void setOnPointsChangedListener(OnPointsChangedListener listener) {
        mOnPointsChangedListener = listener;
    }

    public void setReviewPoints(float points) {
        // Clamped to [0, mStarCount], e.g. 7 with five stars becomes 5 and -1 becomes 0.
        mReviewPoints = Math.min(Math.max(0, points), mStarCount);

        // clean up all stars first, so that lowering the points clears the stars above
        for (int s = 0; s < mStarCount; s++) {
            Drawable nextFullStar = mDrawablesList.get(s);
            nextFullStar.setLevel(0);
        }

        int floor = (int) Math.floor(mReviewPoints);
        for (int s = 0; s < floor; s++) {
            Drawable nextFullStar = mDrawablesList.get(s);
            nextFullStar.setLevel(StoReviewStarsView.MAX_LEVEL);
        }

        // fill, if necessary, star partially for half, quarter or whatever
        if (mReviewPoints < mStarCount) {
            // e.g. 3.5 with five stars fills indices 0 to 2 and sets index 3 to level 5000; when
            // the points equal the star count there is no partial star, which keeps floor inside
            // the list.
            Drawable partialStar = mDrawablesList.get(floor);
            partialStar.setLevel(decimalToLevel(mReviewPoints - floor));
        }
    }

    public void setStarCounts(int count) {
        // A change rebuilds the star views through setup; levels of stars that remain are not
        // reset here.
        if (count == mStarCount) {
            return;
        }

        mStarCount = count;
        setup();
    }
}
