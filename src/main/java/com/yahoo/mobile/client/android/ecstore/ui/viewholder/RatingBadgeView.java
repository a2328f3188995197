/*
 * Shows a card with either an earned rating badge or a level-up mark, placed over a background
 * image that spins without end while the badge grows in from zero size. The constructor inflates
 * the layout and caches its child views. Each play method fills the texts and the image, then
 * replaces whatever set is in mBadgeAnimSet with a new one and starts it. Cancelling that set
 * before each play and on detach keeps the endless rotation from stacking up or outliving the
 * view.
 */
package com.yahoo.mobile.client.android.ecstore.ui.viewholder;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ECSuperEnvironment;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.ResourceResolverKt;

public class RatingBadgeView extends CardView {

    private ImageView mBackgroundImageView;
    private ECSuperImageView  mBadgeImageView;
    private TextView  mLevelTextView;
    private TextView  mHeaderTextView;
    private TextView  mCriteriaTextView;
    private TextView  mCheckRatingTextView;
    private TextView  mConfirmTextView;
    /**
     * The running animation. Its rotation never ends, so the next play and a detach cancel it.
     */
    private AnimatorSet mBadgeAnimSet;

    public RatingBadgeView(@NonNull Context context) {
        this(context, null);
    }

    public RatingBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBadgeView(
        @NonNull Context context,
        @Nullable AttributeSet attrs,
        @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The static View.inflate attaches the layout as children of this card, so it must run
        // before the findViewById lookups below, which would otherwise return null.
        FrameLayout.inflate(context, R.layout.sto_rating_badge, this);

        mBackgroundImageView = findViewById(R.id.badge_background_image);
        mBadgeImageView = findViewById(R.id.badge_image);
        mLevelTextView = findViewById(R.id.badge_level);
        mHeaderTextView = findViewById(R.id.badge_header);
        mCriteriaTextView = findViewById(R.id.badge_text);
        mCheckRatingTextView = findViewById(R.id.badge_check_rating);
        mConfirmTextView = findViewById(R.id.badge_ok_button);
    }

    @SuppressWarnings("CheckResult")
    private ObjectAnimator getBadgeBackgroundAnimator() {
        // Ending at 359 rather than 360 keeps the last frame apart from the first, because 360
        // degrees shows the same pose as 0 when the loop restarts.
        ObjectAnimator rotatorAnimator = ObjectAnimator.ofFloat(mBackgroundImageView, "rotation", 0f, 359f);
        // One full turn takes 10000 ms, and the linear interpolator keeps the speed even so the
        // repeats join without a visible pause.
        rotatorAnimator.setDuration(10000)
            .setInterpolator(new LinearInterpolator());
        // With INFINITE repeats this animator never finishes by itself, so any set holding it runs
        // until it is cancelled.
        rotatorAnimator.setRepeatCount(ValueAnimator.INFINITE);
        return rotatorAnimator;
    }

    @SuppressWarnings("CheckResult")
    private ObjectAnimator getBadgeScaleUpAnimator(View view, String propertyName, float start, float mid, float end) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, propertyName, start, mid, end);
        scaleXAnimator.setDuration(500)
            .setInterpolator(new DecelerateInterpolator());
        return scaleXAnimator;
    }

    private void setBadgeContent(String requirement, String productName, String bodyText) {
        // The format strings come from the global environment context, not from this view's own
        // context.
        Context context = ECSuperEnvironment.getContext();
        mHeaderTextView.setText(String.format(context.getString(R.string.sto_rating_badge_header), productName));
        // A null or empty requirement leaves the criteria text unchanged, so text from an earlier
        // badge or level-up stays visible.
        if (!TextUtils.isEmpty(requirement)) {
            mCriteriaTextView.setText(String.format(context.getString(R.string.sto_rating_badge_text), requirement));
        }
        mCheckRatingTextView.setText(bodyText);
    }

    private void setLevelUpContent(String levelDetails) {
        mHeaderTextView.setText(ResourceResolverKt.string(R.string.sto_rating_level_up_header));
        mCriteriaTextView.setText(levelDetails);
        mCheckRatingTextView.setText(ResourceResolverKt.string(R.string.sto_continue_next));
    }

    public String getHeaderText() {
        // Returns an empty String rather than null when the header has no text, so callers always
        // get a non-null value.
        return TextUtils.isEmpty(mHeaderTextView.getText()) ? "" : mHeaderTextView.getText().toString();
    }

    public void playBadgeAnimation(String requirement, String imageUrl, String productName, String bodyText) {
        setVisibility(View.VISIBLE);
        setBadgeContent(requirement, productName, bodyText);
        mBadgeImageView.load(imageUrl);
        // The level title is only shown in level-up mode, so it is hidden here in case an earlier
        // level-up call made it visible.
        mLevelTextView.setVisibility(View.GONE);
        ObjectAnimator rotatorAnimator = getBadgeBackgroundAnimator();
        ObjectAnimator scaleXAnimator = getBadgeScaleUpAnimator(mBadgeImageView, "scaleX", 0f, 1.05f, 1f);
        ObjectAnimator scaleYAnimator = getBadgeScaleUpAnimator(mBadgeImageView, "scaleY", 0f, 1.05f, 1f);

        // The previous set is cancelled before the field is replaced; without this its infinite
        // rotation would keep running with no reference left to stop it.
        cancelBadgeAnimation();
        mBadgeAnimSet = new AnimatorSet();
        mBadgeAnimSet.playTogether(rotatorAnimator, scaleXAnimator, scaleYAnimator);
        mBadgeAnimSet.start();
    }

    public void playLevelUpAnimation(String levelTitle, String levelDetails) {
        setVisibility(View.VISIBLE);
        setLevelUpContent(levelDetails);
        mBadgeImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.sto_level_up_mark));
        mLevelTextView.setText(levelTitle);
        mLevelTextView.setVisibility(View.VISIBLE);
        ObjectAnimator rotatorAnimator = getBadgeBackgroundAnimator();
        // Mid and end are both 1f, so unlike the badge mode there is no overshoot; the mark and
        // the level title simply grow from 0 to full size.
        ObjectAnimator badgeScaleXAnimator = getBadgeScaleUpAnimator(mBadgeImageView, "scaleX", 0f, 1f, 1f);
        ObjectAnimator badgeScaleYAnimator = getBadgeScaleUpAnimator(mBadgeImageView, "scaleY", 0f, 1f, 1f);
        ObjectAnimator levelScaleXAnimator = getBadgeScaleUpAnimator(mLevelTextView, "scaleX", 0f, 1f, 1f);
        ObjectAnimator levelScaleYAnimator = getBadgeScaleUpAnimator(mLevelTextView, "scaleY", 0f, 1f, 1f);

        cancelBadgeAnimation();
        mBadgeAnimSet = new AnimatorSet();
        mBadgeAnimSet.playTogether(rotatorAnimator, badgeScaleXAnimator, badgeScaleYAnimator, levelScaleXAnimator,
            levelScaleYAnimator);
        mBadgeAnimSet.start();
    }

    private void cancelBadgeAnimation() {
        if (mBadgeAnimSet != null) {
            mBadgeAnimSet.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching cancels the infinite rotation so it does not keep animating a view that is off
        // screen.
        cancelBadgeAnimation();
        super.onDetachedFromWindow();
    }

    public void setCheckRatingClickListener(View.OnClickListener clickListener) {
        mCheckRatingTextView.setOnClickListener(clickListener);
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        mConfirmTextView.setOnClickListener(clickListener);
    }
}
