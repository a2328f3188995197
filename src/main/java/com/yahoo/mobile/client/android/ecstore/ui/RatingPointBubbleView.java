/*
 * Wraps a Lottie animation, loaded from the app's assets, that shows a points bubble;
 * playAnimation puts the point total into the animation's text before playing it.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.TextDelegate;
import com.yahoo.mobile.client.android.ecstore.core.R;

public class RatingPointBubbleView extends FrameLayout {

    private LottieAnimationView mAnimationView;
    private TextDelegate textDelegate;
    public RatingPointBubbleView(@NonNull Context context) {
        this(context, null);
    }

    public RatingPointBubbleView(@NonNull Context context,
                                 @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingPointBubbleView(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_lottie_rating_point_layout, this);
        mAnimationView = findViewById(R.id.lottie_rating_point_view);
        mAnimationView.setAnimation("lottie/ratingbubble.json");
        // The TextDelegate lets playAnimation swap the animation's text for a value chosen at run
        // time.
        textDelegate = new TextDelegate(mAnimationView);
        mAnimationView.setTextDelegate(textDelegate);
    }

    public void playAnimation(int pointSum) {
        // Text matching "TEXT" is shown as the sum with a plus sign, so 5 becomes "+5".
        textDelegate.setText("TEXT", "+" + String.valueOf(pointSum));
        mAnimationView.playAnimation();
    }

    public void setBubbleAnimationListener(Animator.AnimatorListener listener) {
        // Null listeners are ignored. Each non-null call adds one more listener rather than
        // replacing the earlier ones.
        if (listener == null) {
            return;
        }
        mAnimationView.addAnimatorListener(listener);
    }
}
