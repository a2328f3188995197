/*
 * Renders a store coupon card that switches between a receivable scene in blue and a received
 * scene in orange, either at once or through an animated mask. gotoReceivedScene(true) sizes and
 * shows the mask and plays its Lottie animation. While it runs, the update listener blends the
 * title, stub, dotted line and mask colours by the animation fraction. On end the stub and state
 * text switch to their received form and the mask fades out, and a cancel at either stage falls
 * back to the static received scene.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.libs.ecmix.ui.ECSuperImageView;

public class DsCouponView extends FrameLayout {

    private View mDsCouponCardView;
    private ECSuperImageView mImageView;
    private TextView mTitleTextView;
    private TextView mStub;
    private View mDottedLineView;
    private DsCouponMaskView mMaskView;
    private TextView mStateTextView;
    private @ColorInt int mReceivedColor;
    private @ColorInt int mReceivableColor;
    private @ColorInt int mMaskViewAppearingColor;
    private @ColorInt int mMaskViewAppearedColor;

    public DsCouponView(@NonNull Context context) {
        this(context, null);
    }

    public DsCouponView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DsCouponView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_ds_coupon_view, this);

        mDsCouponCardView = findViewById(R.id.ds_coupon_card_view);
        mImageView = findViewById(R.id.ds_coupon_uriimageview);
        mTitleTextView = findViewById(R.id.ds_coupon_title_textview);
        mStub = findViewById(R.id.ds_coupon_stub_textview);
        mDottedLineView = findViewById(R.id.ds_coupon_dotted_line);
        mStateTextView = findViewById(R.id.ds_coupon_state_textview);
        mStateTextView.setVisibility(GONE);
        mReceivedColor = ContextCompat.getColor(getContext(), R.color.sto_mk_orange);
        mReceivableColor = ContextCompat.getColor(getContext(), R.color.sto_blue);
        mMaskViewAppearingColor = ContextCompat.getColor(getContext(), R.color.sto_blue_60a);
        // The mask blends from sto_blue_60a toward the same blue used for the receivable scene.
        mMaskViewAppearedColor = mReceivableColor;
        mMaskView = findViewById(R.id.maskview);
        // The listener fields are instance initializers, which Java runs before this constructor
        // body, so they are already non-null here.
        mMaskView.addAnimatorUpdateListener(mMaskViewAppearingListener);
        mMaskView.addAnimatorListener(mMaskViewDisappearedListener);
    }

    /**
     * Listens to the mask's Lottie animation: a cancel jumps to the static received scene, and the
     * end completes the received state and fades the mask out.
     */
    private AnimatorListenerAdapter mMaskViewDisappearedListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            gotoReceivedScene(false);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mTitleTextView.setAlpha(1);
            mStub.setText(R.string.sto_ds_received_coupon);
            mStateTextView.setVisibility(VISIBLE);
            // Fades from the mask's current alpha, 1 after gotoReceivedScene(true), to 0 with
            // ObjectAnimator's default duration.
            ObjectAnimator alpha = ObjectAnimator.ofFloat(mMaskView, ALPHA, mMaskView.getAlpha(), 0);
            alpha.start();
            // A cancelled fade also lands on the static received scene.
            alpha.removeListener(mAnimationCancelingHandler);
            alpha.addListener(mAnimationCancelingHandler);
        }
    };

    private ValueAnimator.AnimatorUpdateListener mMaskViewAppearingListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // Only frames from a running animation change colours.
            if (!animator.isRunning()) {
                return;
            }
            final float fraction = animator.getAnimatedFraction();
            mStateTextView.setAlpha(fraction);
            mTitleTextView.setTextColor(mReceivedColor);
            mTitleTextView.setAlpha(fraction);
            // blendARGB interpolates each channel, so fraction 0 gives the receivable blue, 1 the
            // received orange and 0.5 their midpoint.
            final int color = ColorUtils.blendARGB(mReceivableColor, mReceivedColor, fraction);
            mDottedLineView.setBackgroundColor(color);
            mStub.setBackgroundColor(color);
            final int maskViewColor = ColorUtils.blendARGB(mMaskViewAppearingColor, mMaskViewAppearedColor, fraction);
            mMaskView.setBackgroundColor(maskViewColor);
        }
    };

    private AnimatorListenerAdapter mAnimationCancelingHandler = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationCancel(Animator animation) {
            gotoReceivedScene(false);
        }
    };

    public void gotoReceivableSceneWithoutAnimation() {
        // Cancelling first means any received state set by the cancel listener is then overwritten
        // by the lines below.
        mMaskView.cancelAnimation();
        mMaskView.setAlpha(0);
        mMaskView.setVisibility(INVISIBLE);
        // The title takes sto_store_text here, not the receivable blue used for the stub and
        // dotted line.
        mTitleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.sto_store_text));
        mDottedLineView.setBackgroundColor(mReceivableColor);
        mStub.setText(R.string.sto_ds_receivable_coupon);
        mStub.setBackgroundColor(mReceivableColor);
        mStateTextView.setVisibility(GONE);
    }

    public void gotoReceivedScene(boolean playMaskViewAnimation) {
        if (playMaskViewAnimation) {
            // Sizes the mask to the card's inner area from its laid-out size, which is 0 before
            // layout: a 320 px card with 8 px side padding gives 304 px.
            if (mMaskView.getLayoutParams() instanceof LayoutParams) {
                LayoutParams lp = (LayoutParams) mMaskView.getLayoutParams();
                lp.width = mDsCouponCardView.getWidth() - mDsCouponCardView.getPaddingLeft() - mDsCouponCardView.getPaddingRight();
                lp.height = mDsCouponCardView.getHeight() - mDsCouponCardView.getPaddingTop() - mDsCouponCardView.getPaddingBottom();
                mMaskView.setLayoutParams(lp);
            }
            mMaskView.setVisibility(VISIBLE);
            mMaskView.setAnimationSpeed(1.0f);
            // Stops any earlier run; the mask restarts fully opaque in its appearing colour, and
            // the update listener takes over from there.
            mMaskView.cancelAnimation();
            mMaskView.setBackgroundColor(mMaskViewAppearingColor);
            mMaskView.setAlpha(1);
            mMaskView.play();

        } else {
            // The static received scene, also reached on any cancel, sets every value the
            // animation would end on, including full alpha for the title and state text.
            mMaskView.setAlpha(0);
            mMaskView.setVisibility(INVISIBLE);
            mTitleTextView.setTextColor(mReceivedColor);
            mTitleTextView.setAlpha(1);
            mStub.setText(R.string.sto_ds_received_coupon);
            mStub.setBackgroundColor(mReceivedColor);
            mDottedLineView.setBackgroundColor(mReceivedColor);
            mStateTextView.setVisibility(VISIBLE);
            mStateTextView.setAlpha(1);
        }
    }

    public void setStoreImageUrl(String imageUrl) {
        mImageView.load(imageUrl);
    }

    public void setTitle(String title) {
        // Null and empty titles both clear the text.
        if (title == null || TextUtils.isEmpty(title)) {
            mTitleTextView.setText("");
        } else {
            mTitleTextView.setText(title);
        }
    }
}
