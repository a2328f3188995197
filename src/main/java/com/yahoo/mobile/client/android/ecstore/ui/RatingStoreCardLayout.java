/*
 * Shows a store-rating card that starts collapsed in a list, then slides up and expands into a
 * form with service and delivery star ratings and a required description, and finally shrinks to
 * an upload status strip. A caller passes a review to setRatingStore and runs startEnterAnimation.
 * Cancel and submit requests go out through OnRatingStoreEventListener, and the outcome comes back
 * through notifyUploadSucceed or notifyUploadFailed, followed by startUploadSuccessAnimation or
 * startExitAnimation. Three card heights are measured once in the constructor and reused by every
 * height animation. The stored review and the recorded start Y are shared state that later calls
 * rely on.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.models.MyReview;
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;

/**
 * A card layout for rating a store, with its enter, exit and upload animations.
 */
public class RatingStoreCardLayout extends CardView {

    /**
     * Card height when only the banner and rating label show, measured in the third pass of
     * prepareAnimation. The enter animation starts from it and the exit animation ends at it.
     */
    private int mRatingCardCollapsedForListingHeight;
    /**
     * Target height of the expanded form: the available screen height minus 30dp. prepareAnimation
     * computes it from the screen size rather than reading it from a measurement.
     */
    private int mRatingCardExpandedHeight;
    /**
     * Natural height of the card with every review-editing widget and the action row hidden.
     * Uploading collapses the card to this height, and a failed upload expands it from here.
     */
    private int mRatingCardCollapsedForUploadingHeight;

    private View mContentDummySpaceView;
    private ScrollView mContentScrollView;
    private TextView mTitleView;
    private TextView mUserIdView;
    private TextView mSubTitleView;
    private TextView mRatingLabelView;

    private TextView mServiceLabelView;
    private StoReviewStarsView mServiceStarsView;
    private TextView mServiceStarsHintView;

    private TextView mDeliverLabelView;
    private StoReviewStarsView mDeliverStarsView;
    private TextView mDeliverStarsHintView;

    private TextInputLayout mRatingDescTextInputLayout;
    private StoTextInputEditText mRatingDescEditText;

    private View mCardActionContainer;
    private View mSubmitActionContainer;

    private View mUploadingView;
    private StoHorizontalProgressBar mUploadingProgressBar;
    private TextView mUploadingStatusView;
    private View mUploadFailedActionContainer;

    private View mUploadSucceedBackgroundView;

    /**
     * Review being rated. setRatingStore must set it before any banner display, submit or
     * overwriteByViewValues call, because those read it without a null check.
     */
    private MyReview mMyStoreReview;
    private OnRatingStoreEventListener mEventListener;

    /**
     * Y position the card entered from, kept so startExitAnimation can slide it back to the same
     * spot. It stays 0 until startEnterAnimation runs.
     */
    private float mEnterAnimationStartY;

    public RatingStoreCardLayout(@NonNull Context context) {
        this(context, null);
    }

    public RatingStoreCardLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingStoreCardLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the card content into this view, so every findViewById below searches that
        // layout.
        inflate(context, R.layout.sto_rating_store_card, this);

        mContentDummySpaceView = findViewById(R.id.content_dummpy_space);

        mContentScrollView = findViewById(R.id.content_scroll_view);

        mTitleView = findViewById(R.id.title);
        mUserIdView = findViewById(R.id.user_id);
        mSubTitleView = findViewById(R.id.sub_title);

        mRatingLabelView = findViewById(R.id.rating_label);

        // Each button lookup is null-checked, so a layout without that id simply gets no handler.
        // The plain cancel button has no fast-click guard, unlike the other three.
        View btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mEventListener) {
                        mEventListener.requestCancelRatingStore();
                    }
                }
            });
        }

        View btnSubmit = findViewById(R.id.btn_submit);
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores rapid repeat taps so one click does not validate and submit twice.
                    // The confirm event is logged even when validation then fails.
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    submitRating();

                    FlurryTracker.logFlurryEvent(
                            "ratingstore_confirm_click", new ECFlurryParams());
                }
            });
        }

        View btnCancelUpload = findViewById(R.id.btn_cancel_upload);
        if (btnCancelUpload != null) {
            btnCancelUpload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    if (null != mEventListener) {
                        mEventListener.requestCancelRatingStore();
                    }
                }
            });
        }

        View btnRetryUpload = findViewById(R.id.btn_retry_upload);
        if (btnRetryUpload != null) {
            btnRetryUpload.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // Retry re-runs the full validation and submit path, which also collapses the
                    // card back to the uploading height.
                    submitRating();
                }
            });
        }

        mServiceLabelView = findViewById(R.id.service_label);
        mServiceStarsView = findViewById(R.id.service_rating_stars);
        if (mServiceStarsView != null) {
            // The callback reads mServiceStarsHintView, which is looked up only after this
            // registration; that works because the callback runs later, on user input.
            mServiceStarsView.setOnPointsChangedListener(new StoReviewStarsView.OnPointsChangedListener() {
                @Override
                public void onPointsChanged(int points) {
                    mServiceLabelView.setText(getContext().getString(R.string.sto_rating_store_service_rating, points));
                    // Only a positive rating clears the hint and the star error. INVISIBLE rather
                    // than GONE keeps the row's space so the form does not jump, and a rating of 0
                    // leaves any shown error in place.
                    if (points > 0) {
                        if (mServiceStarsHintView.getVisibility() == View.VISIBLE) {
                            mServiceStarsHintView.setVisibility(View.INVISIBLE);
                        }
                        mServiceStarsView.setErrorEnabled(false);
                    }
                    // Once both ratings are set and no description has been written, this moves
                    // the form down to the description field.
                    autoScrollToDescriptionIfRequired();

                    FlurryTracker.logFlurryEvent(
                            "ratingstore_rate_click",
                            new ECFlurryParams()
                                    .setTargetType(getContext().getString(R.string.sto_rating_store_service)));
                }
            });
        }
        mServiceStarsHintView = findViewById(R.id.service_rating_stars_hint);

        mDeliverLabelView = findViewById(R.id.deliver_label);
        mDeliverStarsView = findViewById(R.id.deliver_rating_stars);
        if (mDeliverStarsView != null) {
            mDeliverStarsView.setOnPointsChangedListener(new StoReviewStarsView.OnPointsChangedListener() {
                @Override
                public void onPointsChanged(int points) {
                    // Mirrors the service listener above, for the delivery rating.
                    mDeliverLabelView.setText(getContext().getString(R.string.sto_rating_store_deliver_rating, points));
                    if (points > 0) {
                        if (mDeliverStarsHintView.getVisibility() == View.VISIBLE) {
                            mDeliverStarsHintView.setVisibility(View.INVISIBLE);
                        }
                        mDeliverStarsView.setErrorEnabled(false);
                    }
                    autoScrollToDescriptionIfRequired();

                    FlurryTracker.logFlurryEvent(
                            "ratingstore_rate_click",
                            new ECFlurryParams()
                                    .setTargetType(getContext().getString(R.string.sto_rating_store_deliver)));
                }
            });
        }
        mDeliverStarsHintView = findViewById(R.id.deliver_rating_stars_hint);

        mRatingDescTextInputLayout = findViewById(R.id.rating_description_input_layout);
        mRatingDescEditText = findViewById(R.id.rating_description_edit_text);

        mCardActionContainer = findViewById(R.id.card_action_container);
        mSubmitActionContainer = findViewById(R.id.submit_action_container);

        mUploadingView = findViewById(R.id.uploading_view);
        mUploadingProgressBar = findViewById(R.id.loading_progress);
        mUploadingStatusView = findViewById(R.id.uploading_status);
        mUploadFailedActionContainer = findViewById(R.id.upload_failed_action_container);

        mUploadSucceedBackgroundView = findViewById(R.id.upload_succeed_background);

        // Measure the card heights used by the animations
        prepareAnimation();
    }

    public void setOnRatingStoreEventListener(OnRatingStoreEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Clears both star rows, their hints and errors, and the description before loading, so
     * nothing from a previously shown review carries over. A review with modifyTimes above 0 has
     * been rated before, so its stars, labels and text are pre-filled. The method ends by showing
     * the collapsed banner, which matches the card's listing state.
     */
    public void setRatingStore(MyReview review) {
        mMyStoreReview = review;

        mDeliverStarsView.setReviewPoints(0);
        mDeliverStarsHintView.setVisibility(View.GONE);
        mDeliverStarsView.setErrorEnabled(false);
        mServiceStarsView.setReviewPoints(0);
        mServiceStarsHintView.setVisibility(View.GONE);
        mServiceStarsView.setErrorEnabled(false);
        mRatingDescEditText.setText("");
        mRatingDescTextInputLayout.setError(null);
        mRatingDescTextInputLayout.setErrorEnabled(false);

        if (mMyStoreReview.modifyTimes > 0) {
            mServiceLabelView.setText(getContext().getString(R.string.sto_rating_store_service_rating, review.getServiceStars()));
            mServiceStarsView.setReviewPoints(review.getServiceStars());
            mDeliverLabelView.setText(getContext().getString(R.string.sto_rating_store_deliver_rating, review.getDeliverStars()));
            mDeliverStarsView.setReviewPoints(review.getDeliverStars());
            mRatingDescEditText.setText(review.content);
        }

        displayCollapsedCardBanner();
    }

    /**
     * Scrolls to the bottom of the spacer view above the description so that field comes into
     * view. It does nothing while either rating is still 0 or once text has been typed.
     */
    private void autoScrollToDescriptionIfRequired() {
        if (mServiceStarsView.getReviewPoints() > 0
                && mDeliverStarsView.getReviewPoints() > 0
                && mRatingDescEditText.getText().toString().isEmpty()) {
            mContentScrollView.smoothScrollTo(0, mContentDummySpaceView.getBottom());
        }
    }

    public MyReview getStoreReview() {
        return mMyStoreReview;
    }

    /**
     * For a first-time review (modifyTimes 0), shows a greeting with the masked user id and the
     * rate-store label. For an edited review, reuses the user-id and subtitle views to show the
     * saved service and delivery stars, with an edit label. Without a signed-in account, the
     * first-time user id text is left unchanged.
     */
    private void displayCollapsedCardBanner() {
        if (mMyStoreReview.modifyTimes == 0) {
            mTitleView.setText(R.string.sto_rating_store_hey);

            IAccount account = ECAccountUtils.getCurrentAccount();
            if (mUserIdView != null && account != null) {
                mUserIdView.setText(getContext().getString(R.string.sto_rating_store_dear_user, StringUtils.getMaskUserId(account.getNickname(), account.getYid())));
            }

            mSubTitleView.setText(R.string.sto_rating_store_shopping_experience);

            mRatingLabelView.setText(R.string.sto_rating_store);
        } else {
            mTitleView.setText(R.string.sto_rating_store_thank_you);

            mUserIdView.setText(getContext().getString(R.string.sto_rating_store_service_rating,
                    mMyStoreReview.getServiceStars()));
            mSubTitleView.setText(getContext().getString(R.string.sto_rating_store_deliver_rating,
                    mMyStoreReview.getDeliverStars()));

            mRatingLabelView.setText(R.string.sto_rating_store_edit);
        }

        mRatingLabelView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the rating label in both cases, since the form below takes its place. For an edited
     * review, swaps the star summary back to the greeting user id and a motivation subtitle.
     */
    private void displayExpandedCardBanner() {
        if (mMyStoreReview.modifyTimes == 0) {
            mTitleView.setText(R.string.sto_rating_store_hey);

            IAccount account = ECAccountUtils.getCurrentAccount();
            if (mUserIdView != null && account != null) {
                mUserIdView.setText(getContext().getString(R.string.sto_rating_store_dear_user, StringUtils.getMaskUserId(account.getNickname(), account.getYid())));
            }

            mSubTitleView.setText(R.string.sto_rating_store_shopping_experience);

            mRatingLabelView.setVisibility(View.GONE);
        } else {
            mTitleView.setText(R.string.sto_rating_store_thank_you);

            IAccount account = ECAccountUtils.getCurrentAccount();
            if (account != null) {
                mUserIdView.setText(getContext().getString(R.string.sto_rating_store_dear_user, StringUtils.getMaskUserId(account.getNickname(), account.getYid())));
            }

            mSubTitleView.setText(R.string.sto_rating_store_motivation);

            mRatingLabelView.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the submit buttons for the upload status row and shrinks the card from the expanded
     * height to the uploading height.
     */
    private void displayUploadingView() {
        mUploadingStatusView.setText(R.string.sto_uploading);
        mUploadFailedActionContainer.setVisibility(View.GONE);
        mSubmitActionContainer.setVisibility(View.GONE);
        mUploadingView.setVisibility(View.VISIBLE);
        setReviewFormExpanded(false);
    }

    /**
     * Only changes the status text and hides retry and cancel. The card keeps the uploading
     * height, and notifyUploadSucceed drives the progress bar.
     */
    private void displayUploadSuccessView() {
        mUploadingStatusView.setText(R.string.sto_upload_successful);

        mUploadFailedActionContainer.setVisibility(View.GONE);
    }

    /**
     * Shows retry and cancel and grows the card back to the expanded height so the form can be
     * edited before retrying.
     */
    private void displayUploadFailedView() {
        mUploadingStatusView.setText(R.string.sto_upload_failed);

        mUploadFailedActionContainer.setVisibility(View.VISIBLE);
        setReviewFormExpanded(true);
    }

    /**
     * Animates between the two fixed heights from prepareAnimation, not from the current height,
     * so it assumes the card is already at the start height when called.
     */
    private void setReviewFormExpanded(boolean expanded) {
        Animation anim;
        if (expanded) {
            anim = ECAnimationUtils.getExpandCollapseAnimation(this, mRatingCardCollapsedForUploadingHeight, mRatingCardExpandedHeight, null);
        } else {
            anim = ECAnimationUtils.getExpandCollapseAnimation(this, mRatingCardExpandedHeight, mRatingCardCollapsedForUploadingHeight, null);
        }
        startAnimation(anim);
    }

    /**
     * The card never uploads anything itself; it hands cancel and submit to these callbacks.
     */
    public interface OnRatingStoreEventListener {

        void requestCancelRatingStore();

        /**
         * Scores arrive as doubled star counts, with delivery before service in the argument list.
         */
        void requestSubmitRatingStore(String transactionId, String storeId, int deliverScore, int serviceScore, String content);
    }

    /**
     * Runs three measure passes, hiding views between them, and records one height per state. It
     * leaves the card in the collapsed listing state, with the scroll content and actions hidden,
     * the rating label shown and 15dp-margin FrameLayout params.
     */
    private void prepareAnimation() {
        Resources resources = ECSuperEnvironment.getContext().getResources();

        // 1. Measure card view in expanded status to get its expand height
        int height = ViewUtils.getScreenHeight() - ViewUtils.getStatusBarHeight();
        // Width is capped at the screen width and height at the screen height minus the status
        // bar. The expanded height below is derived from that same cap.
        measure(View.MeasureSpec.makeMeasureSpec(
                ViewUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(
                        height, View.MeasureSpec.AT_MOST));
        // Example: a 2400px screen with an 80px status bar at density 3 gives 2320 - 90 = 2230px.
        mRatingCardExpandedHeight =
                (int) (height - TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics()));

        // 2. Measure card view in expanded status but remove everything related to
        // editing review to get card view size in uploading status
        mRatingLabelView.setVisibility(View.GONE);
        mServiceLabelView.setVisibility(View.GONE);
        mServiceStarsView.setVisibility(View.GONE);
        mServiceStarsHintView.setVisibility(View.GONE);
        mDeliverLabelView.setVisibility(View.GONE);
        mDeliverStarsView.setVisibility(View.GONE);
        mDeliverStarsHintView.setVisibility(View.GONE);
        mRatingDescTextInputLayout.setVisibility(View.GONE);
        // With the stars, description, label and cancel/submit row gone, this pass measures only
        // what remains visible while uploading.
        mCardActionContainer.setVisibility(View.GONE);

        // An UNSPECIFIED height lets the card report its natural height for the remaining views
        // instead of being capped.
        measure(View.MeasureSpec.makeMeasureSpec(
                ViewUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
        mRatingCardCollapsedForUploadingHeight = getMeasuredHeight();

        // 3. Measure card view in collapsed status for listing
        mRatingLabelView.setVisibility(View.VISIBLE);
        // With the scroll content gone, the third pass measures only the banner and the rating
        // label.
        mContentScrollView.setVisibility(View.GONE);
        mCardActionContainer.setVisibility(View.GONE);

        // Replaces the card's layout params with MATCH_PARENT width, WRAP_CONTENT height and 15dp
        // margins on every side. startEnterAnimation later writes its fixed height into these
        // params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, resources.getDisplayMetrics());
        params.bottomMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.leftMargin = margin;
        setLayoutParams(params);

        measure(View.MeasureSpec.makeMeasureSpec(
                ViewUtils.getScreenWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED));
        mRatingCardCollapsedForListingHeight = getMeasuredHeight();
    }

    /**
     * Slides the collapsed card from startY to 15dp from the top. When the slide ends, it switches
     * to the expanded banner, reveals the form, grows the height from the listing height to the
     * expanded height and fades in the action row.
     */
    public void startEnterAnimation(float startY) {
        mEnterAnimationStartY = startY;

        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);
        Interpolator interpolator = new AccelerateDecelerateInterpolator();

        // Forces the listing height first so the slide shows the same compact card the list
        // showed.
        mContentScrollView.setVisibility(View.GONE);
        mCardActionContainer.setVisibility(View.GONE);
        getLayoutParams().height = mRatingCardCollapsedForListingHeight;
        requestLayout();

        float endY = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setY(startY);
        animate().y(endY)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // Setup views and start height expand animation
                        displayExpandedCardBanner();
                        mContentScrollView.setVisibility(View.VISIBLE);
                        mServiceLabelView.setVisibility(View.VISIBLE);
                        mServiceStarsView.setVisibility(View.VISIBLE);
                        // The hints start INVISIBLE so their space is already reserved when
                        // submitRating makes them visible.
                        mServiceStarsHintView.setVisibility(View.INVISIBLE);
                        mDeliverLabelView.setVisibility(View.VISIBLE);
                        mDeliverStarsView.setVisibility(View.VISIBLE);
                        mDeliverStarsHintView.setVisibility(View.INVISIBLE);
                        mRatingDescTextInputLayout.setVisibility(View.VISIBLE);
                        startAnimation(ECAnimationUtils.getExpandCollapseAnimation(RatingStoreCardLayout.this,
                                mRatingCardCollapsedForListingHeight, mRatingCardExpandedHeight, null));

                        // Start fade in animation
                        mCardActionContainer.setVisibility(View.VISIBLE);
                        mCardActionContainer.setAlpha(0);
                        // Starts from alpha 0 whatever earlier animations left behind.
                        // setListener(null) drops the listener a previous animate() on this view
                        // may still hold.
                        mCardActionContainer.animate().alpha(1)
                                .setDuration(duration)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(null)
                                .start();
                    }
                })
                .start();
    }

    /**
     * Reverses the entry. It collapses from the current height to the listing height while fading
     * out the action row. When the fade ends, it restores the collapsed banner and slides back to
     * the recorded start Y.
     */
    public void startExitAnimation(Animator.AnimatorListener listener) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Start height collapse animation
        startAnimation(ECAnimationUtils.getExpandCollapseAnimation(
                RatingStoreCardLayout.this, getHeight(),
                mRatingCardCollapsedForListingHeight, null));

        // Start fade out animation
        mCardActionContainer.setAlpha(1);
        mCardActionContainer.animate().alpha(0)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        displayCollapsedCardBanner();
                        // Uses mEnterAnimationStartY, so this must follow startEnterAnimation.
                        // setListener(null) stops the enter listener, still attached to this
                        // view's animator, from expanding the form again when the slide ends.
                        animate().y(mEnterAnimationStartY)
                                .setDuration(duration)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(null)
                                .start();
                        // The caller's listener gets the fade animator, called as the slide back
                        // begins rather than when it finishes.
                        if (listener != null) {
                            listener.onAnimationEnd(animator);
                        }
                    }
                })
                .start();
    }

    /**
     * Turns the progress bar to the warning colour, leaving its progress where it stopped, then
     * shows retry and expands the form.
     */
    public void notifyUploadFailed() {
        mUploadingProgressBar.setValueColor(ContextCompat.getColor(getContext(), R.color.sto_warning_color));
        displayUploadFailedView();
    }

    /**
     * Exposes the uploading-state height measured in prepareAnimation.
     */
    public int getViewHeightForUploading() {
        return mRatingCardCollapsedForUploadingHeight;
    }

    /**
     * Takes the bar from the 80 set at submit up to 100, with 300 as the animation argument.
     */
    public void notifyUploadSucceed() {
        mUploadingProgressBar.animateProgress(100, 300);
        displayUploadSuccessView();
    }

    /**
     * Fades a success overlay in over the short animation time, then hides it with GONE and calls
     * the listener. Because the overlay ends up hidden again, the animation can be repeated.
     */
    public void startUploadSuccessAnimation(Animator.AnimatorListener listener) {
        int duration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        // Start fade in animation
        mUploadSucceedBackgroundView.setVisibility(View.VISIBLE);
        mUploadSucceedBackgroundView.setAlpha(0);
        mUploadSucceedBackgroundView.animate().alpha(1)
                .setDuration(duration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mUploadSucceedBackgroundView.setVisibility(View.GONE);
                        if (listener != null) {
                            listener.onAnimationEnd(animator);
                        }
                    }
                })
                .start();
    }

    /**
     * Copies the ids from the stored review and the current form values into the given review.
     * Scores are doubled like those sent on submit, so 4 stars give 8. The (int) cast applies to
     * the getReviewPoints() result before the multiplication.
     */
    public void overwriteByViewValues(MyReview review) {
        review.transactionId = mMyStoreReview.transactionId;
        review.storeId = mMyStoreReview.storeId;

        review.comment = mRatingDescEditText.getText().toString();
        review.deliverScore = (int) mDeliverStarsView.getReviewPoints() * 2;
        review.serviceScore = (int) mServiceStarsView.getReviewPoints() * 2;
    }

    /**
     * Checks all three inputs without stopping early, so every missing field shows its error at
     * once. Only when all three pass does it hand the submission to the listener and switch the
     * card to uploading.
     */
    private void submitRating() {
        boolean dataValid = true;

        if (mServiceStarsView.getReviewPoints() < 1) {
            mServiceStarsHintView.setVisibility(View.VISIBLE);
            mServiceStarsView.setErrorEnabled(true);
            dataValid = false;
        }

        if (mDeliverStarsView.getReviewPoints() < 1) {
            mDeliverStarsHintView.setVisibility(View.VISIBLE);
            mDeliverStarsView.setErrorEnabled(true);
            dataValid = false;
        }

        if (mRatingDescEditText.getText().length() == 0) {
            mRatingDescTextInputLayout.setError(getContext().getString(R.string.sto_rating_store_description_error));
            mRatingDescTextInputLayout.setErrorEnabled(true);
            // Scrolls to the description only when both ratings passed, so a missing star rating
            // stays in view instead of being scrolled past.
            if (dataValid) {
                mContentScrollView.smoothScrollTo(0, mContentDummySpaceView.getBottom());
            }
            dataValid = false;
        }

        // Example: 3 delivery stars and 5 service stars submit a deliverScore of 6 and a
        // serviceScore of 10.
        if (dataValid) {
            if (null != mEventListener) {
                // The submitted scores are double the star ratings.
                mEventListener.requestSubmitRatingStore(mMyStoreReview.transactionId, mMyStoreReview.storeId,
                        (int) mDeliverStarsView.getReviewPoints() * 2, (int) mServiceStarsView.getReviewPoints() * 2,
                        mRatingDescEditText.getText().toString());
            }

            // Resets the bar to blue and 0, since a failed attempt may have left it in the warning
            // colour. It animates only to 80 so notifyUploadSucceed can fill the rest.
            mUploadingProgressBar.setValueColor(ContextCompat.getColor(getContext(), R.color.sto_blue));
            mUploadingProgressBar.setProgress(0);
            mUploadingProgressBar.animateProgress(80, 300);

            // The card collapses whenever validation passes, even if no listener is set.
            displayUploadingView();
        }
    }
}
