/*
 * A card view that lets the user rate a purchased product with stars, a written description,
 * attached photos and an anonymous switch, then hands the review to its host as a list of upload
 * jobs. The constructor inflates the layout, wires each control to a callback on
 * OnRatingProductCardEventListener, and ends with prepareAnimation, which records three card
 * heights used by every expand and collapse. The host then calls setRatableProduct, which sets
 * mRatableItem, before startEnterAnimation or any button click, since those read it. submitRating
 * switches to the uploading view, and the host reports the outcome through notifyUploadFailed or
 * notifyUploadSucceed before startUploadSuccessAnimation or startExitAnimation.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.quatador.mobile.platform.phoenix.core.IAccount;
import com.yahoo.mobile.client.android.ecstore.account.ECAccountUtils;
import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.listener.OnAttachedPhotoLongClickListener;
import com.yahoo.mobile.client.android.ecstore.listener.OnRequestAttachPhotoListener;
import com.yahoo.mobile.client.android.ecstore.models.MyReview;
import com.yahoo.mobile.client.android.ecstore.models.OrderProduct;
import com.yahoo.mobile.client.android.ecstore.models.ReminderType;
import com.yahoo.mobile.client.android.ecstore.tasks.InsertProductReviewTask;
import com.yahoo.mobile.client.android.ecstore.tracking.ECFlurryParams;
import com.yahoo.mobile.client.android.ecstore.tracking.FlurryTracker;
import com.yahoo.mobile.client.android.ecstore.tracking.SplunkTracker;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecstore.util.PreferenceUtils;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;
import com.yahoo.mobile.client.android.ecstore.utils.FastClickUtils;
import com.yahoo.mobile.client.android.ecstore.utils.StringUtils;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

import java.util.ArrayList;
import java.util.List;

public class RatingProductCardLayout extends CardView {

    /**
     * Product being rated, set by setRatableProduct; the animation listeners and button handlers
     * dereference it, so it must be set before they run.
     */
    private OrderProduct mRatableItem;
    /**
     * Y position the enter slide started from; startExitAnimation slides the card back there.
     */
    private float mEnterAnimationStartY;
    /**
     * Height measured last in prepareAnimation with the form rows visible but the content scroll
     * view and action container gone; used as the start of the enter expansion and the end of the
     * exit collapse.
     */
    private int mRatingCardCollapsedForListingHeight;
    /**
     * Screen height minus status bar minus 30dp, not a measured value; e.g. a 2000px screen, 80px
     * status bar and density 3 give 1920 - 90 = 1830.
     */
    private int mRatingCardExpandedHeight;
    /**
     * Height measured with the form rows and action container gone; the card collapses to it while
     * uploading and expands from it after a failure.
     */
    private int mRatingCardCollapsedForUploadingHeight;

    /**
     * Runs when the enter slide in startEnterAnimation ends: it reveals the stars and scroll
     * content, starts growing the card from listing height to expanded height, swaps the uploading
     * view for the submit row and fades the action container in.
     */
    private final ECAnimationUtils.SimpleAnimatorListener mOnRatingProductCardTranslated = new ECAnimationUtils.SimpleAnimatorListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
            mReviewStarsView.setVisibility(VISIBLE);
            mReviewStarsHintView.setVisibility(INVISIBLE);
            mContentScrollView.setVisibility(VISIBLE);

            // Passing mOnRatingProductCardExpanded chains the voice-input tip to the end of this
            // expansion.
            Animation expandCardAnimation = ECAnimationUtils.getExpandCollapseAnimation(
                    RatingProductCardLayout.this,
                    mRatingCardCollapsedForListingHeight,
                    mRatingCardExpandedHeight,
                    mOnRatingProductCardExpanded
            );
            startAnimation(expandCardAnimation);

            mUploadingView.setVisibility(GONE);
            mSubmitActionContainer.setVisibility(VISIBLE);
            mCardActionContainer.setVisibility(VISIBLE);
            // Alpha is set to 0 right after making the container visible so it starts transparent
            // and the fade has no flash.
            mCardActionContainer.setAlpha(0);
            ObjectAnimator showActionContainerAnimator = ObjectAnimator.ofFloat(mCardActionContainer, ALPHA, 0, 1);
            showActionContainerAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
                    .setInterpolator(new AccelerateDecelerateInterpolator());
            showActionContainerAnimator.start();

            AnimatorSet set = new AnimatorSet();
            // With a draft, setRatableProduct shows the continue-edit text; here it fades out
            // while the stars fade in, the reverse of what startExitAnimation does.
            if (mRatableItem.hasDraft()) {
                ObjectAnimator hideContinueEditTextView = ObjectAnimator.ofFloat(mContinueEditTextView, ALPHA, 1, 0);
                ObjectAnimator showReviewStarsView = ObjectAnimator.ofFloat(mReviewStarsView, ALPHA, 0, 1);
                set.playTogether(hideContinueEditTextView, showReviewStarsView, showActionContainerAnimator);
            } else {
                set.play(showActionContainerAnimator);
            }
            set.start();
        }
    };

    /**
     * Runs after the card reaches expanded height; the voice-input tip shows only while the
     * reminder flag is unset, and the flag is written right after showing so later expansions skip
     * it.
     */
    private final ECAnimationUtils.SimpleAnimationListener mOnRatingProductCardExpanded = new ECAnimationUtils.SimpleAnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            if (!PreferenceUtils.getReminderAcknowledged(ReminderType.RATING_VOICE_INOUT, false)) {
                showFeatureTipForVoiceInput();
                PreferenceUtils.setReminderAcknowledged(ReminderType.RATING_VOICE_INOUT, true);
            }
        }
    };

    // Callback container
    private OnRatingProductCardEventListener mEventListener;
    // View holders
    private TextView mUserIdView;
    private ECSuperImageView mUserAvatarView;

    private View mPreviewUserProfileContainer;
    private ScrollView mContentScrollView;
    private View mReviewStarsContainer;
    private StoReviewStarsView mReviewStarsView;
    private TextView mContinueEditTextView;
    private TextView mReviewStarsHintView;
    private TextInputLayout mRatingDescTextInputLayout;
    private StoTextInputEditText mRatingDescEditText;
    private ImageButton mMicButton;

    private View mAttachPhotoLabelContainer;
    private ECAttachReviewPhotoLayout mAttachReviewPhotoLayout;

    private View mAnonymousShareContainer;
    private SwitchCompat mAnonymousShareSwitch;

    private View mCardActionContainer;
    private View mSubmitActionContainer;
    private View mUploadingView;
    private StoHorizontalProgressBar mUploadingProgressBar;
    private TextView mUploadingStatusView;
    private View mUploadFailedActionContainer;
    private View mUploadSucceedBackgroundView;

    public RatingProductCardLayout(Context context) {
        this(context, null);
    }

    public RatingProductCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The view lookups must finish before prepareAnimation, which toggles their visibility while
     * measuring. Most click handlers first drop rapid repeat taps through FastClickUtils and skip
     * the callback when no listener is set.
     */
    public RatingProductCardLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.sto_rating_product_card, this);

        mUserIdView = (TextView)findViewById(R.id.share_user_id);
        mUserAvatarView = (ECSuperImageView) findViewById(R.id.share_user_avatar);
        // Starts the profile preview in its non-anonymous form, matching the switch's default
        // unchecked state.
        if (mUserAvatarView != null) {
            displayPreviewUserProfile(false);
        }

        mPreviewUserProfileContainer = findViewById(R.id.preview_user_profile);
        mContentScrollView = (ScrollView) findViewById(R.id.content_scroll_view);
        mReviewStarsContainer = findViewById(R.id.rating_stars_container);
        mReviewStarsView = (StoReviewStarsView) findViewById(R.id.rating_stars);
        if (mReviewStarsView != null) {
            // A star change is only logged; the points are read from the view at submit time.
            mReviewStarsView.setOnPointsChangedListener(new StoReviewStarsView.OnPointsChangedListener() {
                @Override
                public void onPointsChanged(int points) {
                    FlurryTracker.logFlurryEvent("ratingitem_rate_click", new ECFlurryParams());
                }
            });
        }
        mContinueEditTextView = (TextView) findViewById(R.id.rating_product_continue_edit_textview);
        mReviewStarsHintView = (TextView)findViewById(R.id.rating_hint);
        mRatingDescTextInputLayout = (TextInputLayout) findViewById(R.id.rating_description_input_layout);
        mRatingDescEditText = (StoTextInputEditText)findViewById(R.id.product_rating_description_edit_text);
        mMicButton = (ImageButton)findViewById(R.id.mic_button);
        // Voice input is delegated to the host; appendRatingDescription inserts text at the
        // cursor.
        mMicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                if (null != mEventListener) {
                    mEventListener.requestVoiceInput();
                }

                FlurryTracker.logFlurryEvent(
                    "ratingitem_options_click",
                    new ECFlurryParams().setLinkName("voice")
                );
            }
        });

        mAttachPhotoLabelContainer = findViewById(R.id.attach_photo_label_container);
        mAttachReviewPhotoLayout = (ECAttachReviewPhotoLayout) findViewById(R.id.attach_photo_layout);
        if (mAttachReviewPhotoLayout != null) {
            mAttachReviewPhotoLayout.setOnRequestAttachPhotoListener(new OnRequestAttachPhotoListener() {
                @Override
                public void onRequestAttachPhoto() {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    if (null != mEventListener) {
                        // Passes the current photo count with the request so the host knows how
                        // many photos are already attached.
                        mEventListener.requestOpenPhotoPicker(mAttachReviewPhotoLayout.getPhotoCount());

                        // The event is logged only when a listener is present.
                        FlurryTracker.logFlurryEvent("ratingitem_options_click", new ECFlurryParams().setLinkName("add_pictures"));
                    }
                }
            });
            // A long press only forwards the holder to the host; the photo is removed when the
            // host calls removeAttachedImage.
            mAttachReviewPhotoLayout.setOnAttachedPhotoLongClickListener(new OnAttachedPhotoLongClickListener() {
                @Override
                public void onAttachedPhotoLongClicked(ECAttachReviewPhotoLayout.AttachPhotoAdapter.AttachedPhotoViewHolder holder) {
                    if (null != mEventListener) {
                        mEventListener.requestRemovePhoto(holder);
                    }
                }
            });
        }

        mAnonymousShareContainer = findViewById(R.id.anonymous_share_container);
        mAnonymousShareSwitch = (SwitchCompat) findViewById(R.id.anonymous_share);
        if (mAnonymousShareSwitch != null) {
            mAnonymousShareSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Also fires when setRatableProduct calls setChecked and the state actually
                    // changes, which both refreshes the preview and logs the event.
                    displayPreviewUserProfile(isChecked);

                    FlurryTracker.logFlurryEvent(
                        "ratingitem_options_click",
                        new ECFlurryParams().setLinkName(isChecked ?
                            "anonymous" : "public")
                    );
                }
            });
        }

        mCardActionContainer = findViewById(R.id.card_action_container);

        // uploading view
        mSubmitActionContainer = findViewById(R.id.submit_action_container);
        mUploadingView = findViewById(R.id.uploading_view);
        mUploadingProgressBar = (StoHorizontalProgressBar) findViewById(R.id.loading_progress);
        mUploadingStatusView = (TextView) findViewById(R.id.uploading_status);
        mUploadFailedActionContainer = findViewById(R.id.upload_failed_action_container);
        mUploadSucceedBackgroundView = findViewById(R.id.upload_succeed_background);

        View btnCancel = findViewById(R.id.btn_cancel);
        if (btnCancel != null) {
            btnCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the other buttons, cancel has no fast-click check; it logs the
                    // current points and product, so mRatableItem must already be set.
                    if (null != mEventListener) {
                        mEventListener.requestCancelRatingProduct();
                    }

                    FlurryTracker.logFlurryEvent("ratingitem_cancel_click", new ECFlurryParams());
                    SplunkTracker.logProductRatingEvent("cancel", mReviewStarsView.getReviewPoints(), "", mRatableItem.productId, mRatableItem.productName, 0);
                }
            });
        }

        View btnSubmit = findViewById(R.id.btn_submit);
        if (btnSubmit != null) {
            btnSubmit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // The click is logged whether or not submitRating passes its validation.
                    submitRating();

                    FlurryTracker.logFlurryEvent("ratingitem_confirm_click",
                        new ECFlurryParams().setTargetType(mAnonymousShareSwitch.isChecked() ?
                            "anonymous" : "public"));
                    SplunkTracker.logProductRatingEvent("submit", mReviewStarsView.getReviewPoints(), "", mRatableItem.productId, mRatableItem.productName, 0);
                }
            });
        }

        View btnRetryUpload = findViewById(R.id.btn_retry_upload);
        if (btnRetryUpload != null) {
            btnRetryUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // Retry calls submitRating again, rebuilding every job from the current form
                    // state, including the create job.
                    submitRating();
                    SplunkTracker.logProductRatingEvent("retry", mReviewStarsView.getReviewPoints(), "", mRatableItem.productId, mRatableItem.productName, 0);
                }
            });
        }

        View btnCancelUpload = findViewById(R.id.btn_cancel_upload);
        if (btnCancelUpload != null) {
            btnCancelUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (FastClickUtils.isFastClick()) {
                        return;
                    }

                    // The cancel-upload event is logged only when a listener exists.
                    if (null != mEventListener) {
                        mEventListener.requestCancelRatingProduct();
                        SplunkTracker.logProductRatingEvent("cancel_upload", mReviewStarsView.getReviewPoints(), "", mRatableItem.productId, mRatableItem.productName, 0);
                    }
                }
            });
        }

        prepareAnimation();
    }

    /**
     * Anonymous uses the anonymous label; otherwise the current account's nickname and id are
     * masked into the label. With no account the text is left unchanged and a null avatar URI is
     * passed, but the avatar is always updated.
     */
    private void displayPreviewUserProfile(boolean anonymous) {
        String avatarUri = null;
        if (anonymous) {
            mUserIdView.setText(StringUtils.fromHtml(getContext().getString(R.string.sto_rating_by_anonymous)));
        } else {
            IAccount account = ECAccountUtils.getCurrentAccount();
            if (null != account) {
                avatarUri = account.getImageUri();

                mUserIdView.setText(StringUtils.fromHtml(getContext().getString(R.string.sto_rating_by,
                        StringUtils.getMaskUserId(account.getNickname(), account.getYid()))));
            }
        }

        ViewUtils.setRatingAvatar(mUserAvatarView, anonymous, avatarUri);
    }

    /**
     * On failure the status text changes, the retry and cancel-upload row appears, and the card
     * grows from uploading height back to expanded height so the form can be edited again.
     */
    private void displayUploadFailedView() {
        mUploadingStatusView.setText(R.string.sto_upload_failed);
        mUploadFailedActionContainer.setVisibility(VISIBLE);

        setReviewFormExpanded(true);
    }

    /**
     * Only the status text and failure row change; the card stays at uploading height until the
     * host starts another animation.
     */
    private void displayUploadSuccessView() {
        mUploadingStatusView.setText(R.string.sto_upload_successful);
        mUploadFailedActionContainer.setVisibility(GONE);
    }

    /**
     * Hides the submit row, shows the upload status, and shrinks the card from expanded height to
     * uploading height.
     */
    private void displayUploadingView() {
        mUploadingStatusView.setText(R.string.sto_uploading);
        mUploadFailedActionContainer.setVisibility(GONE);
        mSubmitActionContainer.setVisibility(GONE);
        mUploadingView.setVisibility(VISIBLE);

        setReviewFormExpanded(false);
    }

    /**
     * The expand and collapse animations need absolute heights, so the card is measured under
     * different visibility states here, once, with the application context's resources. The
     * visibility left at the end is the collapsed listing state that the enter animation starts
     * from.
     */
    private void prepareAnimation() {
        Context context = ECSuperEnvironment.getContext();
        Resources res = context.getResources();
        int screenWidth = ViewUtils.getScreenWidth();
        int screenHeight = ViewUtils.getScreenHeight();

        // Measure expanded height.
        screenHeight = screenHeight - ViewUtils.getStatusBarHeight();
        measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(screenHeight, MeasureSpec.AT_MOST));
        mRatingCardExpandedHeight = (int)(screenHeight - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, res.getDisplayMetrics()));

        // Hides every form row and the action container so the next measurement gives the
        // uploading height.
        mReviewStarsContainer.setVisibility(GONE);
        mReviewStarsHintView.setVisibility(GONE);
        mRatingDescTextInputLayout.setVisibility(GONE);
        mPreviewUserProfileContainer.setVisibility(GONE);
        mAnonymousShareContainer.setVisibility(GONE);
        mAttachPhotoLabelContainer.setVisibility(GONE);
        mAttachReviewPhotoLayout.setVisibility(GONE);
        mCardActionContainer.setVisibility(GONE);

        // Measure collapsed height for uploading with content.
        measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mRatingCardCollapsedForUploadingHeight = getMeasuredHeight();

        // Brings the form rows back but hides the scroll view and action container; this is the
        // listing state, and the enter animation's end listener makes the scroll view visible
        // again.
        mReviewStarsContainer.setVisibility(VISIBLE);
        mReviewStarsHintView.setVisibility(GONE);
        mRatingDescTextInputLayout.setVisibility(VISIBLE);
        mPreviewUserProfileContainer.setVisibility(VISIBLE);
        mAnonymousShareContainer.setVisibility(VISIBLE);
        mAttachPhotoLabelContainer.setVisibility(VISIBLE);
        mAttachReviewPhotoLayout.setVisibility(VISIBLE);
        mContentScrollView.setVisibility(GONE);
        mCardActionContainer.setVisibility(GONE);

        // The card's own layout params get a 15dp margin on each side before the last measurement;
        // e.g. at density 2 the margin is 30px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, res.getDisplayMetrics());
        params.bottomMargin = margin;
        params.topMargin = margin;
        params.rightMargin = margin;
        params.leftMargin = margin;
        setLayoutParams(params);

        // Measure collapsed height for listing.
        measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mRatingCardCollapsedForListingHeight = getMeasuredHeight();
    }

    /**
     * Animates between the uploading and expanded heights in the chosen direction, with no end
     * listener.
     */
    private void setReviewFormExpanded(boolean expanded) {
        if (expanded) {
            startAnimation(ECAnimationUtils.getExpandCollapseAnimation(this, mRatingCardCollapsedForUploadingHeight, mRatingCardExpandedHeight, null));
        } else {
            startAnimation(ECAnimationUtils.getExpandCollapseAnimation(this, mRatingCardExpandedHeight, mRatingCardCollapsedForUploadingHeight, null));
        }
    }

    /**
     * The tip is anchored on the mic button.
     */
    private void showFeatureTipForVoiceInput() {
        new FeatureTip(this)
                .setTitle(R.string.sto_rating_hint_new_feature_voice_input_title)
                .setDescription(R.string.sto_rating_hint_new_feature_voice_input_description)
                .show(mMicButton);
    }

    /**
     * Both checks always run, so missing stars and an empty description are flagged together; zero
     * points shows the hint and the star error, an empty description sets the field error and
     * scrolls to it. Nothing is sent unless both pass.
     */
    private void submitRating() {
        boolean prepared = true;
        if (mReviewStarsView.getReviewPoints() < 1) {
            mReviewStarsHintView.setVisibility(VISIBLE);
            mReviewStarsView.setErrorEnabled(true);
            prepared = false;
        }
        if (mRatingDescEditText.getText().length() == 0) {
            mRatingDescTextInputLayout.setError(getContext().getString(R.string.sto_rating_description_hint));
            mRatingDescTextInputLayout.setErrorEnabled(true);
            mContentScrollView.smoothScrollTo(0, mRatingDescTextInputLayout.getTop());
            prepared = false;
        }

        if (prepared) {
            // Points are cast to int, so a fractional value is truncated, e.g. 4.5 becomes 4.
            final int reviewPoints = (int)mReviewStarsView.getReviewPoints();
            final String ratingDescription = mRatingDescEditText.getText().toString();
            final boolean anonymous = mAnonymousShareSwitch.isChecked();
            // Previously saved photos travel inside the create job; each newly attached photo gets
            // its own append job.
            final List<MyReview.ECReviewImage> oldPhotos = mAttachReviewPhotoLayout.getOldImages();
            final List<ECAttachReviewPhotoLayout.AttachPhoto> newPhotos = mAttachReviewPhotoLayout.getNewImages();
            // Capacity is one job per new photo plus the create job, which always comes first;
            // e.g. 2 new photos give 3 jobs: create, append, append.
            final List<InsertProductReviewTask.UploadReviewJob> jobs = new ArrayList<>(newPhotos.size() + 1);
            jobs.add(new InsertProductReviewTask.CreateReviewJob(mRatableItem.productId,
                    mRatableItem.transactionId,
                    reviewPoints, ratingDescription, anonymous, oldPhotos));
            for (ECAttachReviewPhotoLayout.AttachPhoto photo : newPhotos) {
                jobs.add(new InsertProductReviewTask.AppendImageJob(mRatableItem.productId,
                        mRatableItem.transactionId,
                        reviewPoints, ratingDescription, anonymous, photo));
            }

            // Without a listener nothing is sent, yet the card still switches to the uploading
            // view below.
            if (null != mEventListener) {
                mEventListener.requestSubmitRatingProduct(jobs);
            }

            // The bar is reset to blue at 0, since notifyUploadFailed may have left it in the
            // warning color, then animated toward 80 with 300 as the duration; notifyUploadSucceed
            // completes it to 100.
            mUploadingProgressBar.setValueColor(ContextCompat.getColor(getContext(), R.color.sto_blue));
            mUploadingProgressBar.setProgress(0);
            mUploadingProgressBar.animateProgress(80, 300);
            displayUploadingView();
        }
    }

    public void addAttachImage(ECAttachReviewPhotoLayout.AttachPhoto photo) {
        // Height is recomputed only when the count reaches exactly 3 after this append; other
        // counts keep the current layout height.
        mAttachReviewPhotoLayout.appendPhoto(photo);

        // update height when add the 3rd
        if (mAttachReviewPhotoLayout.getPhotoCount() == 3) {
            updateAttachPhotoLayoutHeight();
        }
    }

    public void animateUploadProgress(float value, long animationDuration) {
        mUploadingProgressBar.animateProgress(value, animationDuration);
    }

    public void appendRatingDescription(String description) {
        // Inserts at the selection start without replacing any selected text.
        mRatingDescEditText.getText().insert(mRatingDescEditText.getSelectionStart(), description);
    }

    public OrderProduct getRatableProduct() {
        return mRatableItem;
    }

    public String getReviewDescription() { return mRatingDescEditText.getText().toString(); }

    /**
     * May be fractional; submitRating truncates it to an int.
     */
    public float getReviewPoints() {
        return mReviewStarsView.getReviewPoints();
    }

    /**
     * The uploading height recorded once by prepareAnimation.
     */
    public int getViewHeightForUploading() {
        return mRatingCardCollapsedForUploadingHeight;
    }

    public void notifyAttachImageChanged(int position) {
        mAttachReviewPhotoLayout.notifyItemChanged(position);
    }

    /**
     * Switches the bar to the warning color, then shows the failure actions and expands the form.
     */
    public void notifyUploadFailed() {
        mUploadingProgressBar.setValueColor(ContextCompat.getColor(getContext(), R.color.sto_warning_color));

        displayUploadFailedView();
    }

    /**
     * Completes the bar to 100 and updates the text; the success overlay runs separately through
     * startUploadSuccessAnimation.
     */
    public void notifyUploadSucceed() {
        mUploadingProgressBar.animateProgress(100, 300);

        displayUploadSuccessView();
    }

    public void removeAllAttachedImages() {
        mAttachReviewPhotoLayout.removeAllPhotos();
    }

    public void removeAttachedImage(int position) {
        // Height is recomputed only when the count drops to exactly 2 after this removal.
        mAttachReviewPhotoLayout.removePhoto(position);

        // update height when remove the 2nd
        if (mAttachReviewPhotoLayout.getPhotoCount() == 2) {
            updateAttachPhotoLayoutHeight();
        }
    }

    public void setOnRatingProductCardEventListener(OnRatingProductCardEventListener listener) {
        mEventListener = listener;
    }

    /**
     * Resets every form field first so a reused card carries nothing over, then fills it from an
     * existing review, else a draft, else leaves it empty. The rating argument is the initial star
     * value; a draft's points replace it, and the review branch keeps it.
     */
    public void setRatableProduct(OrderProduct ratableProduct, float rating) {
        mRatableItem = ratableProduct;
        // set product card
        ViewUtils.setRatingProductInfo(this, ratableProduct);

        // init status
        mReviewStarsView.setReviewPoints(rating);
        mReviewStarsHintView.setVisibility(GONE);
        mRatingDescEditText.setText("");
        mRatingDescTextInputLayout.setError(null);
        mRatingDescTextInputLayout.setErrorEnabled(false);

        // Photos are cleared, and the photo area re-measured, only when some were attached.
        if (mAttachReviewPhotoLayout.getPhotoCount() > 0) {
            mAttachReviewPhotoLayout.removeAllPhotos();
            updateAttachPhotoLayoutHeight();
        }

        // setChecked(false) only notifies its listener when the state changes, so the preview is
        // reset explicitly as well.
        mAnonymousShareSwitch.setChecked(false);
        displayPreviewUserProfile(false);
        mUploadingView.setVisibility(GONE);

        if (ratableProduct.hasReview()) {
            MyReview review = ratableProduct.review;
            mRatingDescEditText.setText(review.content);
            mAnonymousShareSwitch.setChecked(review.anonymous);
            List<MyReview.ECReviewImage> images = review.images;
            if (null != images) {
                // Existing review images are loaded only when the list is non-null, then the photo
                // area is re-measured for them.
                mAttachReviewPhotoLayout.setDefaultPhotos(images);
                updateAttachPhotoLayoutHeight();
            }
            mContinueEditTextView.setVisibility(INVISIBLE);
            displayPreviewUserProfile(review.anonymous);

        } else if (ratableProduct.hasDraft()) {
            // The continue-edit text shows along with the stars; the enter animation fades it out
            // and the stars in.
            mRatingDescEditText.setText(ratableProduct.draft.description);
            mReviewStarsView.setReviewPoints(ratableProduct.draft.reviewPoint);
            mReviewStarsView.setVisibility(VISIBLE);
            mContinueEditTextView.setVisibility(VISIBLE);

        } else {
            mReviewStarsView.setVisibility(VISIBLE);
            // Alpha is restored to 1 because startExitAnimation fades the stars out for drafts,
            // and the card may be reused for another product.
            mReviewStarsView.setAlpha(1);
            mContinueEditTextView.setVisibility(INVISIBLE);
        }

    }

    /**
     * Records startY, forces the card to listing height, places it at startY and slides it
     * linearly to 15dp from the top; mOnRatingProductCardTranslated continues with the expansion
     * when the slide ends. Layout params must already exist, which prepareAnimation ensures.
     */
    public void startEnterAnimation(float startY) {
        mEnterAnimationStartY = startY;

        getLayoutParams().height = mRatingCardCollapsedForListingHeight;
        requestLayout();

        Resources res = getResources();
        float targetY = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, res.getDisplayMetrics());
        setY(startY);
        animate().y(targetY)
            .setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime))
            .setInterpolator(new LinearInterpolator())
            .setListener(mOnRatingProductCardTranslated)
            .start();
    }

    /**
     * Shrinks the card from its current height to listing height while fading the action container
     * out; after the fade the card slides back to the stored start Y. The caller's onAnimationEnd
     * is forwarded as the slide starts, not when it ends, and no other listener callback is
     * forwarded.
     */
    public void startExitAnimation(final Animator.AnimatorListener animatorListener) {
        final int shortDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        startAnimation(ECAnimationUtils.getExpandCollapseAnimation(this, getHeight(), mRatingCardCollapsedForListingHeight, null));
        mCardActionContainer.setAlpha(1);
        mCardActionContainer.animate()
                .alpha(0)
                .setDuration(shortDuration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The fraction runs 0 to 1; e.g. at 0.25 a draft's continue text is at
                        // alpha 0.25 and the stars at 0.75.
                        float value = animation.getAnimatedFraction();

                        if (mRatableItem.hasDraft()) {
                            mContinueEditTextView.setAlpha(value);
                            mReviewStarsView.setAlpha(1 - value);
                        }
                    }
                }).setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // The view's animator keeps its last listener, so setListener(null) stops
                        // mOnRatingProductCardTranslated from running the expansion again when
                        // this slide ends.
                        animate().y(mEnterAnimationStartY)
                                .setDuration(shortDuration)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setListener(null)
                                .start();

                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(animator);
                        }
                    }
                }).start();

    }

    /**
     * Fades a success overlay in over the short animation time, hides it when done, then forwards
     * the end to the caller's listener if one is given.
     */
    public void startUploadSuccessAnimation(final Animator.AnimatorListener animatorListener) {
        final int shortDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

        mUploadSucceedBackgroundView.setVisibility(VISIBLE);
        mUploadSucceedBackgroundView.setAlpha(0);
        mUploadSucceedBackgroundView.animate()
                .alpha(1)
                .setDuration(shortDuration)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setListener(new ECAnimationUtils.SimpleAnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        mUploadSucceedBackgroundView.setVisibility(GONE);
                        if (animatorListener != null) {
                            animatorListener.onAnimationEnd(animator);
                        }
                    }
                }).start();
    }

    public void updateAttachPhotoLayoutHeight() {
        // Width is the screen width minus 54dp, e.g. 1080 - 162 = 918px at density 3; the layout
        // is measured at exactly that width with unbounded height.
        int maxWidth = (int)(ViewUtils.getScreenWidth() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()));

        mAttachReviewPhotoLayout.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // resize attach photo layout height
        ViewGroup.LayoutParams params = mAttachReviewPhotoLayout.getLayoutParams();
        // The measured height is written into the layout params so the photo area keeps that
        // height after the layout request.
        params.height = mAttachReviewPhotoLayout.getMeasuredHeight();
        mAttachReviewPhotoLayout.requestLayout();
    }

    /**
     * Host callbacks; the card never cancels, picks photos, removes photos, uploads or records
     * voice itself, it only asks through these.
     */
    public interface OnRatingProductCardEventListener {
        void requestCancelRatingProduct();
        void requestOpenPhotoPicker(int photoCount);
        void requestRemovePhoto(ECAttachReviewPhotoLayout.AttachPhotoAdapter.AttachedPhotoViewHolder removePhoto);
        void requestSubmitRatingProduct(List<InsertProductReviewTask.UploadReviewJob> jobs);
        void requestVoiceInput();
    }
}
