/*
 * Shows a product's rating summary: an average score with stars, a reviewer count, and one vote
 * bar for each star level from one to five. animateScore is the entry point; it reads the rating
 * histogram from ECProductDetails, animates the average and the total from their currently shown
 * values, and sends each valid bin's count to the bar keyed by that point value. The average is
 * rounded to one decimal place, and a rounded value below 3 switches the background to the bad
 * drawable.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.ECProductDetails;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;

import java.math.BigDecimal;
import java.util.List;

public class ScoreBarChartView extends FrameLayout {
    /**
     * Compared after rounding, so 2.95 rounds to 3.0 and is GOOD, while 2.94 rounds to 2.9 and is
     * BAD.
     */
    private static final int GOOD_REVIEW_THRESHOLD = 3;
    private final StoReviewStarsView mReviewStarsView;
    private final ValueAnimator mAvgPointsAnimator;
    private final TextView mAvgPointsTextView;
    private final SparseArrayCompat<VoteBarView> mVoteBarViewSparseArray;
    private final TextView mReviewerCountTextView;
    private final VoteBarView mFiveVoteBarView;
    private final VoteBarView mFourVoteBarView;
    private final VoteBarView mThreeVoteBarView;
    private final VoteBarView mTwoVoteBarView;
    private final VoteBarView mOneVoteBarView;
    private final Drawable mGoodBgDrawable;
    private final Drawable mBadBgDrawable;
    private final ValueAnimator mTotalReviewerCountAnimator;
    /**
     * Last count shown by the count animator, used as the start of the next count animation; it
     * begins at 0.
     */
    private int mReviewerCount;

    public ScoreBarChartView(Context context) {
        this(context, null);
    }

    public ScoreBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sto_score_bar_chart_view, this);

        mAvgPointsTextView = findViewById(R.id.avg_points_text);
        mReviewerCountTextView = findViewById(R.id.reviewer_count_text);
        mReviewStarsView = findViewById(R.id.review_star_view);

        mFiveVoteBarView = findViewById(R.id.five_points_bar_view);
        mFourVoteBarView = findViewById(R.id.four_points_bar_view);
        mThreeVoteBarView = findViewById(R.id.three_points_bar_view);
        mTwoVoteBarView = findViewById(R.id.two_points_bar_view);
        mOneVoteBarView = findViewById(R.id.one_points_bar_view);

        mGoodBgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sto_blue_gradient_bg);
        mBadBgDrawable = ContextCompat.getDrawable(getContext(), R.drawable.sto_score_bar_chart_bad_bg);
        setBackground(mGoodBgDrawable);

        mVoteBarViewSparseArray = new SparseArrayCompat<>(5);

        // Bars are keyed by their point value, which animateVoteCount uses to route counts.
        mVoteBarViewSparseArray.put(Points.ONE.points, mOneVoteBarView);
        mVoteBarViewSparseArray.put(Points.TWO.points, mTwoVoteBarView);
        mVoteBarViewSparseArray.put(Points.THREE.points, mThreeVoteBarView);
        mVoteBarViewSparseArray.put(Points.FOUR.points, mFourVoteBarView);
        mVoteBarViewSparseArray.put(Points.FIVE.points, mFiveVoteBarView);

        // Labels each bar with its own key, so the bar under key 5 shows "5"; the loop variable
        // holds a point key, not a percentage.
        for (int i = 0; i < mVoteBarViewSparseArray.size(); i++) {
            int percentage = mVoteBarViewSparseArray.keyAt(i);
            mVoteBarViewSparseArray.get(percentage).setStarCountText(String.valueOf(percentage));
        }


        // Has no values until animateAvgPoints supplies start and end values.
        mAvgPointsAnimator = new ValueAnimator();
        mAvgPointsAnimator.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        mAvgPointsAnimator.addUpdateListener(this::updateAvgPoints);

        mTotalReviewerCountAnimator = new ValueAnimator();
        mTotalReviewerCountAnimator.setDuration(400).setInterpolator(new AccelerateDecelerateInterpolator());
        mTotalReviewerCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value is an Integer because the range is set with setIntValues.
                int newReviewCount = (int) valueAnimator.getAnimatedValue();
                mReviewerCount = newReviewCount;
                mReviewerCountTextView.setText(getContext().getString(R.string.sto_reviewer_count, StringUtils.getNumberStringWithComma(newReviewCount)));
            }
        });
    }

    /**
     * Each frame rounds the value to one decimal place before showing it, so the text and the
     * stars always agree.
     */
    private void updateAvgPoints(ValueAnimator valueAnimator) {
        float formattedPoints = getFormattedPoints((float) valueAnimator.getAnimatedValue());
        mAvgPointsTextView.setText(String.valueOf(formattedPoints));
        mReviewStarsView.setReviewPoints(formattedPoints);
    }

    public static float getFormattedPoints(float points) {
        // BigDecimal works on the float's exact binary value with half-up rounding, so 4.25f gives
        // 4.3 and 4.24f gives 4.2.
        return new BigDecimal(points).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    public static Evaluation getEvaluation(float points) {
        points = getFormattedPoints(points);

        if (points < GOOD_REVIEW_THRESHOLD) {
            return Evaluation.BAD;
        }

        return Evaluation.GOOD;
    }

    public void animateAvgPoints(float points) {
        // Starts from the stars' current points so that repeated calls animate from the last shown
        // score. The background is chosen from the target points, not from the animated value.
        float previousPoints = mReviewStarsView.getReviewPoints();
        mAvgPointsAnimator.setFloatValues(previousPoints, points);
        mAvgPointsAnimator.start();
        setBackground(getEvaluation(points) == Evaluation.BAD ? mBadBgDrawable : mGoodBgDrawable);
    }

    public boolean animateScore(ECProductDetails productDetails) {
        // Returns false for null details or a null bin list. Otherwise it returns true, even when
        // no bin is valid.
        if (productDetails == null) {
            return false;
        }

        List<ECProductDetails.RatingBin> ratingBinList = productDetails.getRatingHistograms().getBins();

        if (ratingBinList == null) {
            return false;
        }


        animateAvgPoints(productDetails.getRating());
        animateTotalReviewerCount(productDetails.getRatingCount());

        for (ECProductDetails.RatingBin ratingBin : ratingBinList) {
            // Null bins and ratings outside 1 to 5 are skipped, so convertToPoints cannot return
            // null at this point.
            if (ratingBin != null && Points.isValidRating(ratingBin.getRating())) {
                animateVoteCount(Points.convertToPoints(ratingBin.getRating()), ratingBin.getCount());
            }
        }

        return true;
    }

    public void animateTotalReviewerCount(int count) {
        // Every bar receives the new total; animateScore calls this before sending the per-bar
        // counts.
        for (int i = 0; i < mVoteBarViewSparseArray.size(); i++) {
            mVoteBarViewSparseArray.valueAt(i).setTotalCount(count);
        }

        mTotalReviewerCountAnimator.setIntValues(mReviewerCount, count);
        mTotalReviewerCountAnimator.start();
    }

    /**
     * A point value with no registered bar is ignored.
     */
    public void animateVoteCount(Points points, int newCount) {
        VoteBarView view = mVoteBarViewSparseArray.get(points.points);
        if (view == null) {
            return;
        }

        view.animateCountTo(newCount);
    }


    public enum Points {
        ONE(1),
        TWO(2),
        THREE(3),
        FOUR(4),
        FIVE(5);
        public final int points;

        Points(int points) {
            this.points = points;
        }

        @Nullable
        public static Points convertToPoints(int points) {
            switch (points) {
                case 1:
                    return ONE;
                case 2:
                    return TWO;
                case 3:
                    return THREE;
                case 4:
                    return FOUR;
                case 5:
                    return FIVE;
                default:
                    return null;
            }
        }

        public static boolean isValidRating(int rating) {
            return rating >= 1 && rating <= 5;
        }
    }

    public enum Evaluation {
        BAD,
        GOOD
    }
}
