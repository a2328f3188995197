/*
 * Inflates a star-count label, a count label and a CountBar into itself. It keeps the count text
 * in step with the bar, counting the text up or down with an animator while the bar animates
 * itself.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.core.R;

public class VoteBarView extends FrameLayout {

    private final TextView mStarCountTextView;
    private final TextView mCountTextView;
    private final CountBar mCountBar;
    private final ValueAnimator mCountAnimator;

    public VoteBarView(Context context) {
        this(context, null);
    }

    public VoteBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoteBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sto_view_vote_bar, this);

        mStarCountTextView = (TextView) findViewById(R.id.star_count_text);
        mCountTextView = (TextView) findViewById(R.id.count_text);
        mCountBar = (CountBar) findViewById(R.id.count_bar);
        mCountAnimator = new ValueAnimator();
        // Each animator frame writes the integer value into the count text, so the label ticks
        // through every number between start and target.
        mCountAnimator.setDuration(200);
        mCountAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCountAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                mCountTextView.setText(String.valueOf(value));
            }
        });
    }

    public void animateCountTo(int count) {
        // The animation starts from the bar's count, not from the label, and is read before the
        // bar begins its own animation.
        int initial = mCountBar.getCount();
        mCountAnimator.setIntValues(initial, count);
        mCountAnimator.setDuration(200);
        mCountAnimator.start();

        mCountBar.animateCountTo(count);
    }

    public void setCount(int count) {
        // Cancelling first stops a running count animation from writing an older number over the
        // one set here.
        mCountAnimator.cancel();
        mCountBar.setCount(count);
        mCountTextView.setText(String.valueOf(count));
    }

    public void setStarCountText(String text) {
        mStarCountTextView.setText(text);
    }

    public void setTotalCount(int count) {
        mCountBar.setTotalCount(count);
    }
}
