/*
 * Shows a card inviting the user to rate one more store, with a star bar, a rating label and a
 * "next time" button, and forwards those actions to an optional listener. The constructor inflates
 * the layout, caches the card and buttons, and greets the signed-in user by a masked ID.
 * startEnterAnimation binds handlers for one MyReview and slides the card up into place.
 * startExitAnimation fades it out downwards and hides it. Star changes and label taps both lead to
 * requestRatingNextStore, throttled by FastClickUtils.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.MyReview;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;

public class NextRatableStoreLayout extends LinearLayoutCompat {

    /**
     * requestRatingNextStore receives only the review, not a star count.
     */
    public interface OnNextRatableStoreEventListener {
        void requestRatingNextStore(MyReview storeReview);
        void requestDismissNextRatableStore();
    }

    private CardView mStoreCardView;

    /**
     * Cached once here, so startEnterAnimation can rebind their handlers without looking them up
     * again.
     */
    private View mRatingButton;
    private View mRatingNextTimeButton;

    @Nullable
    private OnNextRatableStoreEventListener mEventListener;

    public NextRatableStoreLayout(Context context) {
        this(context, null);
    }

    public NextRatableStoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextRatableStoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_next_ratable_store, this);
        setOrientation(LinearLayoutCompat.VERTICAL);

        mStoreCardView = findViewById(R.id.next_ratable_store_card_view);
        mRatingButton = findViewById(R.id.rating_label);
        mRatingNextTimeButton = findViewById(R.id.btn_rating_next_time);

        TextView userIdView = findViewById(R.id.user_id);
        // Read once, at construction, so the greeting is not refreshed if the account changes
        // while this view exists.
        IAccount account = ECAccountUtils.getCurrentAccount();

        // With no signed-in account, the user ID view keeps whatever text the layout gives it.
        if (account != null) {
            userIdView.setText(getContext().getString(R.string.sto_rating_store_dear_user,
                    StringUtils.getMaskUserId(account.getNickname(), account.getYid())));
        }
    }

    /**
     * Fills a fresh Rect with the card's visible area in global (root view) coordinates. The
     * result is only meaningful once the view has been laid out.
     */
    public Rect getStoreCardRect() {
        Rect storeCardRect = new Rect();
        mStoreCardView.getGlobalVisibleRect(storeCardRect);
        return storeCardRect;
    }

    public void setOnNextRatableStoreEventListener(OnNextRatableStoreEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Each call resets the stars to zero and replaces the star and button handlers with ones that
     * capture this storeReview.
     */
    public void startEnterAnimation(int endPositionY, MyReview storeReview) {
        // Looked up on every call. If the inflated layout lacks this view, only the label and
        // button handlers are bound.
        StoReviewStarsView storeRatingStarsView = findViewById(R.id.next_ratable_product_rating_stars);

        if (storeRatingStarsView != null) {
            storeRatingStarsView.setReviewPoints(0f);
            storeRatingStarsView.setOnPointsChangedListener(new StoReviewStarsView.OnPointsChangedListener() {
                @Override
                public void onPointsChanged(int points) {
                    // Changes flagged by FastClickUtils as too quick are dropped, and the point
                    // value is not forwarded.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }
                    if (mEventListener != null) {
                        mEventListener.requestRatingNextStore(storeReview);
                    }
                }
            });
        }

        // A tap on the label sends the same request as a star pick, under the same throttle.
        mRatingButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                if (mEventListener != null) {
                    mEventListener.requestRatingNextStore(storeReview);
                }
            }
        });
        // Dismissing is not throttled, unlike the two rating paths.
        mRatingNextTimeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEventListener != null) {
                    mEventListener.requestDismissNextRatableStore();
                }
            }
        });


        setVisibility(VISIBLE);
        // Measured by hand, at most screen width and with unbounded height, so getMeasuredHeight
        // is valid below even before a layout pass.
        measure(
                MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );

        int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Starts one measured height below the target and fully transparent. For example, with
        // target 600 and height 250, the slide runs from Y 850 up to 600.
        setY(endPositionY + getMeasuredHeight());
        setAlpha(0);
        // Clearing the listener keeps a leftover exit listener on this view's shared animator from
        // hiding the card after it enters.
        animate()
                .y(endPositionY)
                .alpha(1)
                .setDuration(animDuration)
                .setInterpolator(new OvershootInterpolator(0.6f))
                .setListener(null)
                .start();
    }

    /**
     * Fades out while sliding 40 dp below the current Y, then sets the view GONE.
     */
    public void startExitAnimation() {
        final int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        final float exitY = getY() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        setVisibility(VISIBLE);
        setAlpha(1);
        animate()
                .alpha(0)
                .y(exitY)
                .setDuration(animDuration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The view leaves the layout only after the fade finishes.
                        // startEnterAnimation makes it visible again.
                        setVisibility(GONE);
                    }
                })
                .start();
    }

}
