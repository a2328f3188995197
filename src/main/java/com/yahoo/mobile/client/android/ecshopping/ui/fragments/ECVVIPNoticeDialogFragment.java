/*
 * A full-screen notice dialog that shows a star image and fades in its subject, description, done
 * button, detail text and arrow one after another. Once the arrow's fade begins, it scales in a
 * circular mask over the account tab. onCreateView binds the views and picks either a
 * frame-animated star or a static one. onActivityCreated offsets the mask from the tab's measured
 * width and starts the timeline, and onStart stretches the window to full size. Tapping the mask
 * switches the activity to the account tab and dismisses. The done button, or any other tap on the
 * content once it is enabled, just dismisses, and onDismiss stops the star animation.
 */
package com.yahoo.mobile.client.android.ecshopping.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.ui.TransparentCircleView;
import com.yahoo.mobile.client.android.ecshopping.ui.activity.ECShoppingActivity;
import com.yahoo.mobile.client.android.ecshopping.util.VVIPUtils;

public class ECVVIPNoticeDialogFragment extends ECDialogFragment implements View.OnClickListener {

    public static final String TAG = ECVVIPNoticeDialogFragment.class.getSimpleName();
    /**
     * Gap in milliseconds between the start of one fade-in and the start of the next.
     */
    private static final int ANIM_START_OFFSET = 80;
    /**
     * Length in milliseconds of each fade-in and of the mask's scaling.
     */
    private static final int ANIM_PLAY_DURATION = 700;
    /**
     * Extra delay in milliseconds before the first fade, used only when
     * VVIPUtils.shouldPlayFrameAnimation() is true.
     */
    private static final int ANIM_START_DELAY = 800;
    private View mContentView;
    private TextView mSubjectTextView;
    private TextView mDescriptionTextView;
    private Button mDoneButton;
    private TextView mCheckDetailTextView;
    private ImageView mArrowDownImageView;
    private ImageView mStarAnimationImageView;
    private TransparentCircleView mMyAccountMaskImageView;
    /**
     * Spacer whose width sets the mask's horizontal position in the layout.
     */
    private Space mMyAccountMaskSpace;

    public static ECVVIPNoticeDialogFragment newInstance() {
        return new ECVVIPNoticeDialogFragment();
    }

    /**
     * Sets the spacer to half the tab's visible width minus half the circle width. For example, a
     * 200 px tab and an 80 px circle give 100 - 40 = 60 px. It uses only the tab's width, not its
     * x position, and leaves the layout untouched when the host is not ECShoppingActivity or the
     * tab view is null.
     */
    private void adjustMyAccountMaskPosition() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ECShoppingActivity) {
            View tabMyAccountView =
                    ((ECShoppingActivity) activity).getTabView(R.id.tab_passport);
            if (tabMyAccountView != null) {
                Rect rect = new Rect();
                tabMyAccountView.getGlobalVisibleRect(rect);
                int circleWidth =
                        getResources().getDimensionPixelOffset(R.dimen.shp_circle_attribute_item_width);
                int position = rect.width() / 2;
                ViewGroup.LayoutParams layoutParams = mMyAccountMaskSpace.getLayoutParams();
                layoutParams.width = position - circleWidth / 2;
                mMyAccountMaskSpace.setLayoutParams(layoutParams);
            }
        }
    }

    private void goToMyAccountTab() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ECShoppingActivity) {
            ((ECShoppingActivity) activity).bringToTab(R.id.tab_passport);
        }
    }

    /**
     * Builds, but does not start, a fade from alpha 0 to 1 lasting ANIM_PLAY_DURATION after the
     * given delay.
     */
    private ObjectAnimator getAlphaAnimation(View target, TimeInterpolator interpolator,
                                             int
                                             startDelay /* milliseconds */) {
        ObjectAnimator animator =
                ObjectAnimator.ofFloat(target, View.ALPHA, 0, 1).setDuration(ANIM_PLAY_DURATION);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        return animator;
    }

    /**
     * Fades the views in a staggered order. With the frame animation, the fades start at 800, 880,
     * 960, 1040 and 1120 ms. Without it, they start at 0, 80, 160, 240 and 320 ms. Each fade lasts
     * 700 ms. The star is started only if onCreateView installed an AnimationDrawable as its
     * background.
     */
    private void startAnimations() {
        if (mStarAnimationImageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mStarAnimationImageView.getBackground()).start();
        }
        // The views are made transparent up front so they stay hidden while waiting out their
        // start delays.
        mSubjectTextView.setAlpha(0);
        mDescriptionTextView.setAlpha(0);
        mDoneButton.setAlpha(0);
        mCheckDetailTextView.setAlpha(0);

        mArrowDownImageView.setAlpha(0);

        int startDelay = 0;
        if (VVIPUtils.shouldPlayFrameAnimation()) {
            startDelay = ANIM_START_DELAY;
        }
        AccelerateDecelerateInterpolator
                accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        getAlphaAnimation(mSubjectTextView, accelerateDecelerateInterpolator,
                startDelay).start();
        startDelay += ANIM_START_OFFSET;

        getAlphaAnimation(mDescriptionTextView, accelerateDecelerateInterpolator,
                startDelay).start();
        startDelay += ANIM_START_OFFSET;

        getAlphaAnimation(mDoneButton, accelerateDecelerateInterpolator,
                startDelay).start();
        startDelay += ANIM_START_OFFSET;

        getAlphaAnimation(mCheckDetailTextView, accelerateDecelerateInterpolator,
                startDelay).start();
        startDelay += ANIM_START_OFFSET;

        ObjectAnimator arrowAlphaAnimator =
                getAlphaAnimation(mArrowDownImageView, accelerateDecelerateInterpolator,
                        startDelay);
        // This fires when the arrow's delay ends, so content taps and the mask become live only
        // after the last fade has begun. Until then, only the done button responds to clicks.
        arrowAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // enable click on dialog.
                mContentView.setOnClickListener(ECVVIPNoticeDialogFragment.this);
                // init the mask and play scaling animation
                mMyAccountMaskImageView.setVisibility(View.VISIBLE);
                mMyAccountMaskImageView.setOnClickListener(ECVVIPNoticeDialogFragment.this);
                AnimatorSet animatorSet = new AnimatorSet();
                // The anticipate-overshoot interpolator first pulls the scale below 0.3, then
                // overshoots past 1 before settling at full size.
                animatorSet.setDuration(ANIM_PLAY_DURATION)
                        .playTogether(ObjectAnimator
                                        .ofFloat(mMyAccountMaskImageView,
                                                View.SCALE_X, 0.3f, 1f),
                                ObjectAnimator
                                        .ofFloat(mMyAccountMaskImageView,
                                                View.SCALE_Y, 0.3f, 1f));
                animatorSet.setInterpolator(new AnticipateOvershootInterpolator());
                animatorSet.start();
            }
        });
        arrowAlphaAnimator.start();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The spacer is sized before the animations start, so the mask appears in its final place.
        adjustMyAccountMaskPosition();
        startAnimations();
    }

    @Override
    public void onClick(View v) {
        // The mask also switches tabs before closing. The done button and the content view both
        // end in a plain dismiss.
        int id = v.getId();
        if (id == R.id.iv_myaccount_mask) {
            goToMyAccountTab();
            dismiss();
        } else if (id == R.id.btn_done) {
            dismiss();
        } else {
            dismiss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // onCreateDialog runs before the fragment attaches its content, so requestFeature is still
        // allowed here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        // Hide the window title.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        // The 75% black window background supplies the shading, and the system dim behind the
        // dialog is removed so that shading is not doubled.
        window.setBackgroundDrawableResource(R.color.shp_black_75_percent);
        // remove background overlay
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.shp_fragment_vvip_notice_dialog,
                container, false);
        mStarAnimationImageView = (ImageView) mContentView.findViewById(R.id.iv_star_animation);
        mSubjectTextView = (TextView) mContentView.findViewById(R.id.tv_subject);
        mDescriptionTextView = (TextView) mContentView.findViewById(R.id.tv_description);
        mDoneButton = (Button) mContentView.findViewById(R.id.btn_done);
        mDoneButton.setOnClickListener(this);
        mCheckDetailTextView = (TextView) mContentView.findViewById(R.id.tv_check_detail);
        mArrowDownImageView = (ImageView) mContentView.findViewById(R.id.iv_arrow_down);
        mMyAccountMaskImageView =
                (TransparentCircleView) mContentView.findViewById(R.id.iv_myaccount_mask);
        mMyAccountMaskSpace = (Space) mContentView.findViewById(R.id.myaccount_mask_right_space);
        // The frame animation goes into the background, which startAnimations and onDismiss check
        // for. The static fallback is set as the image instead, so neither of those methods acts
        // on it.
        if (VVIPUtils.shouldPlayFrameAnimation()) {
            AnimationDrawable animationDrawable =
                    (AnimationDrawable) mContentView.getResources()
                            .getDrawable(R.drawable.shp_vvip_notice_star_animation);
            mStarAnimationImageView.setBackground(animationDrawable);
            VVIPUtils.logNoticeDialogIsShown();
        } else {
            mStarAnimationImageView.setImageResource(R.drawable.shp_star_025);
        }
        return mContentView;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This applies only when the frame animation was installed. Stopping it and clearing the
        // background ends the animation when the dialog closes.
        if (mStarAnimationImageView.getBackground() instanceof AnimationDrawable) {
            ((AnimationDrawable) mStarAnimationImageView.getBackground()).stop();
            mStarAnimationImageView.setBackground(null);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // MATCH_PARENT on both axes makes the window cover the screen, so the mask can line up
            // with the tab. This is skipped when the fragment has no dialog.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
