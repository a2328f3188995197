/*
 * A text view that shows a count on top of a background drawable, which it draws itself so the
 * background can be scaled apart from the text. Showing the badge plays a fade-in and a background
 * pulse, and hiding it plays a fade-out. setCount changes the text and switches visibility when
 * the count crosses zero. An optional maxRight attribute shifts the whole view so that its right
 * edge lands at that position.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.util.StringUtils;

/**
 * View to display badge view with message count
 */
public class BadgeView extends AppCompatTextView {

    /**
     * Sentinel meaning that no maxRight attribute was given, which disables the shift in onLayout.
     */
    public static final int MAX_RIGHT_DEFAULT_VALUE = Integer.MAX_VALUE;
    private static final float SCALE_TARGET = 1.3f;
    private static final float SCALE_ORIGIN = 1f;
    private static final int ANIM_DURATION = 200;

    /**
     * Static, so every BadgeView uses the same fade animation objects. The first init creates
     * them.
     */
    private static Animation fadeIn;
    private static Animation fadeOut;
    /**
     * Tracks visibility as set by show and hide, and starts from the view's initial visibility.
     * setCount reads it to decide when to animate.
     */
    private boolean isShown;
    private AnimatorSet scaleAnimatorSet;
    private Drawable bgDrawable;
    private float backgroundScale = SCALE_ORIGIN;
    /**
     * Inset applied on each side when the background bounds are computed in onSizeChanged.
     */
    private int badgeBackgroundPadding;
    private int maxRight;

    public BadgeView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, 0);
        maxRight = a.getDimensionPixelOffset(R.styleable.BadgeView_maxRight, MAX_RIGHT_DEFAULT_VALUE);
        a.recycle();
        Resources res = context.getResources();
        badgeBackgroundPadding = res.getDimensionPixelOffset(R.dimen.shp_badge_background_padding);
        // The view's own background is taken over, or a default one is used. It is mutated so that
        // changing its bounds does not affect other users of the same drawable, and the view
        // background is then cleared so only onDraw paints it.
        Drawable customBgDrawable = getBackground() != null ? getBackground() :
                res.getDrawable(R.drawable.shp_bg_tab_badge); // Default drawable
        bgDrawable = customBgDrawable.mutate();
        setBackgroundColor(Color.TRANSPARENT);

        if (fadeIn == null) {
            fadeIn = new AlphaAnimation(0, 1);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(ANIM_DURATION);
        }

        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setDuration(ANIM_DURATION);
        }

        // set animator for background
        ObjectAnimator scaleUpAnimator = ObjectAnimator.ofFloat(this, "backgroundScale",
                SCALE_ORIGIN, SCALE_TARGET);
        // ObjectAnimator finds setBackgroundScale by its property name through reflection, which
        // is why that setter is annotated @Keep.
        ObjectAnimator scaleDownAnimator = ObjectAnimator.ofFloat(this, "backgroundScale",
                SCALE_TARGET, SCALE_ORIGIN);

        scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.setDuration(ANIM_DURATION);
        // AnimatorSet.setDuration applies to each child, so the pulse grows to 1.3x over 200 ms
        // and shrinks back over another 200 ms.
        scaleAnimatorSet.playSequentially(scaleUpAnimator, scaleDownAnimator);
        isShown = getVisibility() == VISIBLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Scales around the view's center so the background grows evenly in every direction.
        canvas.scale(backgroundScale, backgroundScale, getWidth() / 2, getHeight() / 2);
        bgDrawable.draw(canvas);
        canvas.restore();
        // The text is drawn after restore, so it is not scaled and sits on top of the background.
        super.onDraw(canvas);
    }

    /**
     * Increment the BadgeView's value
     *
     * @param offset
     * @return (int) The incremented value
     */
    public int increment(int offset) {
        CharSequence text = getText();
        int i = 0;
        if (text != null) {
            try {
                // Text that is not a plain integer counts as 0. For example, "5" with offset 2
                // gives 7, and "abc" with offset 3 gives 3.
                i = Integer.parseInt(text.toString());
            } catch (NumberFormatException e) {
                // Ignore
            }
        }
        i = i + offset;
        setText(String.valueOf(i));
        return i;
    }

    /**
     * Decrement the BadgeView's value
     *
     * @param offset
     * @return (int) The decremented value
     */
    public int decrement(int offset) {
        return increment(-offset);
    }

    /**
     * Make the BadgeView appear
     *
     * @param animate Flag to apply the default fade-in animation.
     */
    public void show(boolean animate) {
        show(animate, fadeIn);
    }

    /**
     * Make the BadgeView appear with a custom
     * show animation
     *
     * @param anim (Animation) Custom show animation.
     */
    public void show(Animation anim) {
        show(true, anim);
    }

    private void show(boolean animate, Animation anim) {
        // Animation runs only when it is requested and an animation exists. The scale pulse plays
        // only when showing.
        if (animate && anim != null) {
            startAnimation(anim);
            scaleAnimatorSet.start();
        }
        setVisibility(View.VISIBLE);
        isShown = true;
    }

    /**
     * Make the BadgeView disappear
     *
     * @param animate Flag to apply the default fade-out animation.
     */
    public void hide(boolean animate) {
        hide(animate, fadeOut);
    }

    private void hide(boolean animate, Animation anim) {
        if (animate && anim != null) {
            startAnimation(anim);
        }
        setVisibility(View.GONE);
        isShown = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the shared animations. The next BadgeView constructed creates them again, and
        // until then show(true) and hide(true) receive null and skip the animation.
        fadeIn = null;
        fadeOut = null;
    }

    /**
     * Setter for animated scale of badge background.
     *
     * @param scale scale factor of the background
     */
    @Keep
    public void setBackgroundScale(float scale) {
        backgroundScale = scale;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // we expect to shift the whole view if right end is beyond specific max right
        if (maxRight != MAX_RIGHT_DEFAULT_VALUE) {
            // Moves the view so its right edge ends exactly at maxRight. For example, maxRight 500
            // and right 520 give a shift of -20, and right 480 gives +20.
            setTranslationX(maxRight - right);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int bgWidth = w - badgeBackgroundPadding * 2;
        int bgHeight = h - badgeBackgroundPadding * 2;
        // Centers the background inside the view. For example, w 40, h 24 and padding 4 give
        // bounds (4, 4, 36, 20).
        Rect bounds = new Rect((w - bgWidth) / 2, (h - bgHeight) / 2,
                (w + bgWidth) / 2, (h + bgHeight) / 2
        );
        bgDrawable.setBounds(bounds);
    }

    /**
     * Update count text and animate if needed.
     *
     * @param count
     */
    public void setCount(int count) {
        setText(StringUtils.getBubbleText(count));
        // Animates only on a transition. A count of zero or less hides a visible badge, and a
        // positive count shows a hidden one. Otherwise only the text changes.
        if (isShown && count <= 0) {
            hide(true);
        } else if (!isShown && count > 0) {
            show(true);
        }
    }
}
