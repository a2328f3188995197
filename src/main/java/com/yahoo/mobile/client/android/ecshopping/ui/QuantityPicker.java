/*
 * A quantity stepper that shows a count between a decrease and an increase button; at zero only
 * the increase button shows, and a positive value reveals the decrease button and the count by
 * sliding them out from the increase button's position. setValue clamps the count to 0..max and
 * updates the increase button's state. It then either snaps the views into place or calls
 * expandPicker or collapsePicker. Those methods start animators kept in mAnimators so the next
 * setValue can cancel them. Animated calls read the x positions captured in onLayout, so they need
 * a layout to have happened first.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.ArrayUtils;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class QuantityPicker extends FrameLayout {

    private final TextView mValueView;
    private final View mDecreaseButton;
    private final View mIncreaseButton;

    private int mValue;
    private int mMaxValue;

    /**
     * Left edges of the three views in window coordinates, captured once in onLayout and null
     * before that. Their differences give slide offsets: an increase button at 300 and a decrease
     * button at 200 give a translationX of 100, which stacks the decrease button on the increase
     * button.
     */
    private Integer mValueViewX;
    private Integer mDecreaseButtonX;
    private Integer mIncreaseButtonX;

    private final Rect mRect = new Rect();

    private static final long ANIMATION_DURATION = 200;

    /**
     * Animators started by expandPicker or collapsePicker; setValue cancels and clears them so a
     * running fade cannot overwrite the state it sets.
     */
    private List<ViewPropertyAnimator> mAnimators;

    public QuantityPicker(@NonNull Context context) {
        this(context, null);
    }

    public QuantityPicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuantityPicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // With this default the clamp in setValue only bounds the value from below until
        // setMaxValue is called.
        mMaxValue = Integer.MAX_VALUE;
        mAnimators = new ArrayList<>();

        inflate(context, R.layout.shp_view_quantity_picker, this);
        mValueView = findViewById(R.id.quantity_picker_value);
        mDecreaseButton = findViewById(R.id.quantity_picker_decrease_button);
        mIncreaseButton = findViewById(R.id.quantity_picker_increase_button);

        setValue(mValue, false);
        setButtonStyle(mIncreaseButton, ButtonStyle.COLLAPSED);
        mValueView.setVisibility(INVISIBLE);
        mDecreaseButton.setVisibility(INVISIBLE);
        setButtonStyle(mDecreaseButton, ButtonStyle.DISABLED);
    }

    /**
     * Cancelling before clearing stops end listeners from a stale collapse from hiding views after
     * a newer state is applied.
     */
    private void cancelAnimators() {
        if (ArrayUtils.isEmpty(mAnimators)) {
            return;
        }

        for (ViewPropertyAnimator animator : mAnimators) {
            animator.cancel();
        }
        mAnimators.clear();
    }

    /**
     * Resets both views to their resting, opaque position first, so a half-finished expand jumps
     * to its end before sliding toward the increase button and fading out.
     */
    private void collapsePicker() {
        mDecreaseButton.setVisibility(VISIBLE);
        mDecreaseButton.setAlpha(1F);
        mDecreaseButton.setTranslationX(0);
        ViewPropertyAnimator decreaseButtonAnimator = mDecreaseButton.animate()
                .translationX(mIncreaseButtonX - mDecreaseButtonX)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Style changes wait for the fade to end, so the decrease button keeps its
                        // look while it is still visible.
                        mDecreaseButton.setVisibility(INVISIBLE);
                        setButtonStyle(mDecreaseButton, ButtonStyle.DISABLED);
                        setButtonStyle(mIncreaseButton, ButtonStyle.COLLAPSED);
                    }
                });
        mAnimators.add(decreaseButtonAnimator);
        decreaseButtonAnimator.start();
        mValueView.setVisibility(VISIBLE);
        mValueView.setAlpha(1F);
        mValueView.setTranslationX(0);
        ViewPropertyAnimator valueAnimator = mValueView.animate()
                .translationX(mIncreaseButtonX - mValueViewX)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mValueView.setVisibility(INVISIBLE);
                    }
                });
        mAnimators.add(valueAnimator);
        valueAnimator.start();
    }

    /**
     * The reverse of collapsePicker: the decrease button and the count start stacked on the
     * increase button at alpha 0 and slide back to translation 0 while fading in.
     */
    private void expandPicker() {
        // Only a collapsed increase button becomes expanded. One that setValue already disabled at
        // the max stays disabled, and the inner check disables it again if the value sits at the
        // max.
        if (getButtonStyle(mIncreaseButton) == ButtonStyle.COLLAPSED) {
            setButtonStyle(mIncreaseButton, ButtonStyle.EXPANDED);
            if (mValue == mMaxValue && mIncreaseButton.isEnabled()) {
                setButtonStyle(mIncreaseButton, ButtonStyle.DISABLED);
            }
        }

        setButtonStyle(mDecreaseButton, ButtonStyle.EXPANDED);
        mDecreaseButton.setVisibility(VISIBLE);
        mDecreaseButton.setAlpha(0F);
        mDecreaseButton.setTranslationX(mIncreaseButtonX - mDecreaseButtonX);
        // View.animate returns the same animator for a view each time, so clearing the listener
        // drops the hide-on-end listener a previous collapse left there.
        ViewPropertyAnimator decreaseButtonAnimator = mDecreaseButton.animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1F)
                .setListener(null);
        mAnimators.add(decreaseButtonAnimator);
        decreaseButtonAnimator.start();

        mValueView.setVisibility(VISIBLE);
        mValueView.setAlpha(0F);
        mValueView.setTranslationX(mIncreaseButtonX - mValueViewX);
        ViewPropertyAnimator valueAnimator = mValueView.animate()
                .translationX(0)
                .setDuration(ANIMATION_DURATION)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .alpha(1F)
                .setListener(null);
        mAnimators.add(valueAnimator);
        valueAnimator.start();
    }

    /**
     * Decodes the style from the view flags; a disabled button reads as DISABLED whatever its
     * selected flag.
     */
    private ButtonStyle getButtonStyle(View button) {
        if (button.isEnabled()) {
            if (button.isSelected()) {
                return ButtonStyle.EXPANDED;
            } else {
                return ButtonStyle.COLLAPSED;
            }
        } else {
            return ButtonStyle.DISABLED;
        }
    }

    public View getDecreaseButton() {
        return mDecreaseButton;
    }

    public View getIncreaseButton() {
        return mIncreaseButton;
    }

    public int getValue() {
        return mValue;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Enlarges both buttons' touch targets by 10dp on attach.
        ViewUtils.expandTouchArea(mIncreaseButton, ViewUtils.dpToPx(getContext(), 10));
        ViewUtils.expandTouchArea(mDecreaseButton, ViewUtils.dpToPx(getContext(), 10));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Each position is measured only on the first layout; later layout changes do not update
        // these offsets.
        if (mIncreaseButtonX == null) {
            mIncreaseButton.getGlobalVisibleRect(mRect);
            mIncreaseButtonX = mRect.left;
        }

        if (mDecreaseButtonX == null) {
            mDecreaseButton.getGlobalVisibleRect(mRect);
            mDecreaseButtonX = mRect.left;
        }

        if (mValueViewX == null) {
            mValueView.getGlobalVisibleRect(mRect);
            mValueViewX = mRect.left;
        }
    }

    public void setClickOnDecreaseButtonListener(View.OnClickListener onClickListener) {
        mDecreaseButton.setOnClickListener(onClickListener);
    }

    public void setClickOnIncreaseButtonListener(View.OnClickListener onClickListener) {
        mIncreaseButton.setOnClickListener(onClickListener);
    }

    /**
     * DISABLED leaves the selected flag as it was, which getButtonStyle ignores while the button
     * is disabled.
     */
    private void setButtonStyle(View button, ButtonStyle buttonStyle) {
        switch (buttonStyle) {
            case COLLAPSED:
                button.setEnabled(true);
                button.setSelected(false);
                break;
            case EXPANDED:
                button.setEnabled(true);
                button.setSelected(true);
                break;
            case DISABLED:
                button.setEnabled(false);
                break;
        }
    }

    /**
     * Does not re-clamp the current value; the new max applies on the next setValue.
     */
    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
    }

    public void setValue(int value, boolean animate) {
        cancelAnimators();

        // Clamps to 0..max: with max 10, -3 becomes 0 and 12 becomes 10.
        mValue = Math.min(Math.max(0, value), mMaxValue);
        mValueView.setText(String.valueOf(mValue));
        // Changes the increase button only when its enabled state disagrees with the value, so an
        // expanded or collapsed button keeps its selected flag.
        if (mValue == mMaxValue && mIncreaseButton.isEnabled()) {
            setButtonStyle(mIncreaseButton, ButtonStyle.DISABLED);
        } else if (mValue < mMaxValue && !mIncreaseButton.isEnabled()) {
            setButtonStyle(mIncreaseButton, ButtonStyle.EXPANDED);
        }

        if (animate) {
            // Tests the raw argument, not the clamped value. Setting 5 while the count is already
            // visible starts no animation and only updates the text.
            if (value <= 0) {
                collapsePicker();
            } else if (value > 0 && mValueView.getVisibility() != VISIBLE) {
                expandPicker();
            }
        } else {
            if (value <= 0) {
                setButtonStyle(mIncreaseButton, ButtonStyle.COLLAPSED);
                mDecreaseButton.setVisibility(INVISIBLE);
                setButtonStyle(mDecreaseButton, ButtonStyle.DISABLED);
                mValueView.setVisibility(INVISIBLE);
                // Before the first layout the positions are unknown, so the views are only hidden
                // and left unshifted.
                if (mIncreaseButtonX != null && mDecreaseButtonX != null) {
                    mDecreaseButton.setTranslationX(mIncreaseButtonX - mDecreaseButtonX);
                    mValueView.setTranslationX(mIncreaseButtonX - mDecreaseButtonX);
                }

                mDecreaseButton.setAlpha(0F);
                mValueView.setAlpha(0F);
            } else {
                // Snaps straight to the expanded state: the increase button is disabled at the max
                // and expanded below it, with both other views at rest and fully opaque.
                if (mValue == mMaxValue) {
                    setButtonStyle(mIncreaseButton, ButtonStyle.DISABLED);
                } else if (mValue < mMaxValue) {
                    setButtonStyle(mIncreaseButton, ButtonStyle.EXPANDED);
                }

                setButtonStyle(mDecreaseButton, ButtonStyle.EXPANDED);
                mDecreaseButton.setTranslationX(0);
                mValueView.setTranslationX(0);
                mDecreaseButton.setVisibility(VISIBLE);
                mValueView.setVisibility(VISIBLE);
                mDecreaseButton.setAlpha(1F);
                mValueView.setAlpha(1F);
            }
        }
    }

    /**
     * Three visual states encoded as enabled and selected flags: COLLAPSED is enabled and
     * unselected, EXPANDED is enabled and selected, and DISABLED is not enabled.
     */
    private enum ButtonStyle {
        COLLAPSED,
        EXPANDED,
        DISABLED
    }
}
