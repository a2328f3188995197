/*
 * Image view whose heart drawable pulses with an animation set loaded from resources and, as the
 * animation repeats, steps its tint through 13 category theme colors. It implements
 * AnimatedProgressView so a loader can start and stop it. init builds the color list before the
 * animation listener and reads an XML flag, default true, that decides whether construction and
 * becoming visible start the pulse. Stopping clears the animation and tints the heart grey. In
 * edit mode init returns at once, so none of this is set up.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ColorGenerator;
import com.yahoo.mobile.client.android.libs.endless.AnimatedProgressView;

import java.util.ArrayList;

public class StoHeartBeatingView extends AppCompatImageView implements AnimatedProgressView {
    private Context context;
    private AnimationSet animHeart;
    /**
     * Counts repeat events across the whole cycle; it is never reset on stop, so a restart
     * continues the color sequence.
     */
    private int currentColorIndex = 0;
    private ArrayList<Integer> categoryColorArr;
    /**
     * Grey tint used whenever the heart is idle.
     */
    private int defaultHeartColor = Color.rgb(170, 170, 170);
    private boolean isAutoStartAnimation = true;

    public StoHeartBeatingView(Context context) {
        super(context);
        init(context, null);
    }

    public StoHeartBeatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        categoryColorArr = new ArrayList<Integer>();
        setupHeartView();
        // The colors must be filled first because setupHeartColorChanging sizes the cycle from
        // this list.
        setupHeartBeatingColor();
        setupHeartColorChanging();

        TypedArray typedArray = this.context
                .obtainStyledAttributes(attrs, R.styleable.StoHeartBeatingView);
        if (typedArray.hasValue(R.styleable.StoHeartBeatingView_autoStartAnimation)) {
            isAutoStartAnimation = typedArray
                    .getBoolean(R.styleable.StoHeartBeatingView_autoStartAnimation, true);
        }
        typedArray.recycle();

        // Starts only when auto-start is on and the view is already visible; otherwise the heart
        // stays grey.
        if (isAutoStartAnimation && getVisibility() == VISIBLE) {
            startAnimation(animHeart);
        } else {
            setColorFilter(defaultHeartColor);
        }
    }

    private void setupHeartBeatingColor() {
        categoryColorArr = new ArrayList<>();
        // one theme color per L1 category
        for (int index = 0; index < 13; index++) {
            categoryColorArr.add(ColorGenerator.L1_CATEGORY_THEME.getColor(index));
        }
    }

    private void setupHeartColorChanging() {
        animHeart = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.sto_heart_beating);
        // 13 colors times 4 gives 52 states, so the tint changes on every fourth repeat. The
        // listener is attached to each child animation, so repeats from every child advance the
        // same counter.
        final int totalColorStates = categoryColorArr.size() * 4;
        for (Animation animation : animHeart.getAnimations()) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // Wraps before use so index / 4 stays within 0 to 12. Example: index 0 sets
                    // color 0, indices 1 to 3 change nothing, 4 sets color 1, 48 sets color 12,
                    // and 52 resets to 0.
                    if (currentColorIndex == totalColorStates) {
                        currentColorIndex = 0;
                    }

                    if (currentColorIndex % 4 == 0) {
                        setColorFilter(categoryColorArr.get(currentColorIndex / 4));
                    }
                    currentColorIndex++;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }
            });
        }
    }

    private void setupHeartView() {
        setImageResource(R.drawable.sto_loading_heart);
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming visible restarts the pulse only when auto-start is on. Any other visibility
        // clears the animation, and this happens before the base class applies the change.
        if (visibility == VISIBLE) {
            if (isAutoStartAnimation) {
                startAnimation(animHeart);
            }
        } else {
            clearAnimation();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void startProgressAnimation() {
        startAnimation(animHeart);
    }

    @Override
    public void stopProgressAnimation() {
        clearAnimation();
        // Resets the tint but not currentColorIndex.
        setColorFilter(defaultHeartColor);
    }
}
