/*
 * Shows a card inviting the user to rate one more ordered product, with a star bar, a "next time"
 * button and a tappable card. All three actions go to one optional listener. A caller sets the
 * listener and then calls startEnterAnimation with a target Y and the product. That call binds the
 * product info and handlers, measures the view and slides it up into place. startExitAnimation
 * fades it out downwards and hides it. Star changes and card taps are throttled through
 * FastClickUtils, and a card tap reports zero points.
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

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;

public class NextRatableProductLayout extends LinearLayoutCompat {

    /**
     * requestRatingNextProduct receives the picked star count, or 0 when the card itself was
     * tapped.
     */
    public interface OnNextRatableProductEventListener {
        void requestRatingNextProduct(OrderProduct orderProduct, int points);

        void requestDismissNextRatableProduct();
    }

    private CardView mProductCardView;

    @Nullable
    private OnNextRatableProductEventListener mEventListener;

    public NextRatableProductLayout(Context context) {
        this(context, null);
    }

    public NextRatableProductLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NextRatableProductLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_next_ratable_product, this);
        setOrientation(LinearLayoutCompat.VERTICAL);
        mProductCardView = findViewById(R.id.next_ratable_product_card_view);
    }

    /**
     * Called from the star bar. A change that FastClickUtils flags as a fast click is dropped, and
     * nothing is sent while no listener is set.
     */
    private void dispatchProductRating( OrderProduct orderProduct, int points) {
        if (FastClickUtils.isFastClick()) {
            return;
        }

        if (mEventListener != null) {
            mEventListener.requestRatingNextProduct(orderProduct, points);
        }
    }

    /**
     * Same throttle as dispatchProductRating, but reports 0 points in place of a star count.
     */
    private void onProductCardClicked(OrderProduct orderProduct, View view) {
        if (!FastClickUtils.isFastClick()) {
            if (mEventListener != null) {
                mEventListener.requestRatingNextProduct(orderProduct, 0);
            }
        }
    }

    /**
     * Fills a fresh Rect with the card's visible area in global (root view) coordinates. The
     * result is only meaningful once the view has been laid out.
     */
    public Rect getProductCardRect() {
        Rect productCardRect = new Rect();
        mProductCardView.getGlobalVisibleRect(productCardRect);
        return productCardRect;
    }

    public void setOnNextRatableProductEventListener(OnNextRatableProductEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Meant to be called for each product shown. Every call rebinds the product info, resets the
     * stars and replaces all three click handlers with ones that capture this orderProduct.
     */
    public void startEnterAnimation(int endPositionY, OrderProduct orderProduct) {
        ViewUtils.setRatingProductInfo(this, orderProduct);

        StoReviewStarsView productRatingStarsView = findViewById(R.id.next_ratable_product_rating_stars);

        if (productRatingStarsView != null) {
            // Clears any rating left from the previous product before the new handler is attached.
            productRatingStarsView.setReviewPoints(0f);
            productRatingStarsView.setOnPointsChangedListener(points -> dispatchProductRating(orderProduct, points));
        }

        View ratingNextTimeButton = findViewById(R.id.btn_rating_next_time);
        if (ratingNextTimeButton != null) {
            ratingNextTimeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mEventListener != null) {
                        mEventListener.requestDismissNextRatableProduct();
                    }
                }
            });
        }

        // Set up click listener on product card to allow user to rate in product item page
        mProductCardView.setOnClickListener(v -> onProductCardClicked(orderProduct, v));

        setVisibility(VISIBLE);
        // Measured by hand, at most screen width and with unbounded height, so getMeasuredHeight
        // is valid for the start position below even before a layout pass.
        measure(
                MeasureSpec.makeMeasureSpec(ViewUtils.getScreenWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        );

        int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Starts one full view height below endPositionY and fully transparent. For example, with
        // endPositionY 800 and a measured height of 300, the slide starts at Y 1100 and rises to
        // 800 with a slight overshoot.
        setY(endPositionY + getMeasuredHeight());
        setAlpha(0);
        // The view's ViewPropertyAnimator is shared with startExitAnimation. Setting the listener
        // to null stops a leftover exit listener from setting the view GONE at the end of this
        // entry.
        animate()
                .y(endPositionY)
                .alpha(1)
                .setDuration(animDuration)
                .setInterpolator(new OvershootInterpolator(0.6f))
                .setListener(null)
                .start();
    }

    /**
     * Fades out while sliding 40 dp down from the current Y, then sets the view GONE when the
     * animation ends.
     */
    public void startExitAnimation() {
        final int animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // 40 dp converted to pixels for this display, for example 120 px at density 3.
        final float exitY = getY() + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());

        // Forces the view visible and opaque first, so the fade always runs from full alpha.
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
                        // Removes the view from layout only after the fade completes. A later
                        // startEnterAnimation makes it visible again.
                        setVisibility(GONE);
                    }
                })
                .start();
    }
}
