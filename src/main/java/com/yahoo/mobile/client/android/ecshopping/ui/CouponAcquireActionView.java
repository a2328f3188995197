/*
 * A coupon action control that switches between a text label, a loading indicator and a Lottie
 * animation according to an acquire state. init inflates the child layout, applies the text size,
 * loads the animation and starts in the ACQUIRABLE state. The animation is loaded once from an
 * asset and cached in a static weak reference shared by all instances. While it plays, the
 * "acquired" text fades in once progress passes a threshold.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.yahoo.mobile.client.android.ecshopping.core.R;
import com.yahoo.mobile.client.android.ecshopping.uimodels.AcquireCouponItem;
import com.yahoo.mobile.client.android.ecshopping.util.ViewUtils;
import com.yahoo.mobile.client.android.libs.mango.Loader;
import com.yahoo.mobile.client.android.libs.planeswalker.resourceresolver.StyledAttrsKt;

import java.lang.ref.WeakReference;

public class CouponAcquireActionView extends FrameLayout {

    private static final String TAG = CouponAcquireActionView.class.getSimpleName();

    private static final String ACQUIRE_ACTION_FILE_NAME = "lottie-coupon-acquire-action.json";
    /**
     * Converted to pixels in init and used as the starting downward offset of the text that fades
     * in.
     */
    private static final int ACQUIRED_TEXT_TRANSLATION_Y_DP = 10;
    /**
     * Fraction of Lottie progress after which the acquired text is revealed.
     */
    private static final float ACQUIRED_TEXT_ANIMATION_THRESHOLD = 0.7f;
    /**
     * Static, so every instance reuses one loaded composition; being weak, the garbage collector
     * can reclaim it once no view holds it, and the next instance then reloads the asset.
     */
    private static WeakReference<LottieComposition> sAcquireActionCompositionRef = new WeakReference<>(null);

    private int mAcquiredTextTranslationY;
    private TextView mTextView;
    private LottieAnimationView mLottieView;
    private Loader mLoader;

    public CouponAcquireActionView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public CouponAcquireActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public CouponAcquireActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        // The layout must be inflated before findViewById can find the three children.
        FrameLayout.inflate(context, R.layout.shp_coupon_acquire_action_view, this);

        float defaultTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                16,
                context.getResources().getDisplayMetrics());

        float textSize;

        final TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.CouponAcquireActionView, defStyle, 0);

        // The finally block recycles the array even if reading the dimension throws.
        try {
            textSize = a.getDimension(R.styleable.CouponAcquireActionView_acquire_text_size, defaultTextSize);
        } finally {
            a.recycle();
        }

        mTextView = findViewById(R.id.text);
        mLoader = findViewById(R.id.loader);
        mLottieView = findViewById(R.id.lottie);

        mAcquiredTextTranslationY = ViewUtils.dpToPx(getContext(), ACQUIRED_TEXT_TRANSLATION_Y_DP);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        initLottieView();

        setState(AcquireCouponItem.AcquireActionViewState.ACQUIRABLE);
    }

    /**
     * Runs when the asynchronous asset load finishes; a null result leaves the view without a
     * composition and the cache unchanged.
     */
    private void applyComposition(LottieComposition composition) {
        if (composition != null) {
            mLottieView.setComposition(composition);
            sAcquireActionCompositionRef = new WeakReference<>(composition);
        }
    }

    /**
     * On a cache miss the composition arrives later via applyComposition, so the Lottie view is
     * empty until then. The progress listener is added in both branches.
     */
    private void initLottieView() {
        if (sAcquireActionCompositionRef.get() == null) {
            LottieCompositionFactory.fromAsset(getContext(), ACQUIRE_ACTION_FILE_NAME)
                    .addListener(this::applyComposition);
        } else {
            mLottieView.setComposition(sAcquireActionCompositionRef.get());
        }

        mLottieView.addAnimatorUpdateListener(this::showAcquiredText);
    }

    /**
     * Runs on every animation frame. The visibility check limits setup to once per play, because
     * the text stays VISIBLE afterwards. Example: the first frame with progress 0.71 starts the
     * fade.
     */
    private void showAcquiredText(ValueAnimator animation) {
        if (mTextView.getVisibility() != VISIBLE
                && mLottieView.getProgress() > ACQUIRED_TEXT_ANIMATION_THRESHOLD) {

            mTextView.setAlpha(0f);
            mTextView.setVisibility(View.VISIBLE);
            mTextView.setTranslationY(mAcquiredTextTranslationY);
            mTextView.setText(R.string.shp_coupon_acquired);
            mTextView.setTextColor(Color.WHITE);
            mTextView.animate().alpha(1f).start();
        }
    }

    /**
     * Adds rather than replaces, so repeated calls stack listeners on the Lottie view.
     */
    public void setAnimatorListener(Animator.AnimatorListener animatorListener) {
        mLottieView.addAnimatorListener(animatorListener);
    }

    /**
     * Each case sets the visibility of text, loader and animation and the background. ACQUIRABLE,
     * ACQUIRING and ACQUIRED_WITH_ANIMATION use the tag-primary colour, and the others a
     * transparent background.
     */
    public void setState(@NonNull AcquireCouponItem.AcquireActionViewState state) {

        switch (state) {
            case ACQUIRABLE:

                mTextView.setVisibility(View.VISIBLE);
                mLoader.setVisibility(View.INVISIBLE);
                mLottieView.setVisibility(View.INVISIBLE);
                setBackgroundResource(StyledAttrsKt.getStyledAttrs(getContext()).getColorRes(R.attr.shpTagPrimary));

                // Clears any offset left by showAcquiredText.
                mTextView.setTranslationY(0);
                mTextView.setText(R.string.shp_coupon_acquire);
                mTextView.setTextColor(StyledAttrsKt.getStyledAttrs(mTextView.getContext()).getColor(R.attr.shpTextFourth));
                break;
            case ACQUIRING:

                // Only the loader is shown; the text keeps its previous content and colour.
                mTextView.setVisibility(View.INVISIBLE);
                mLoader.setVisibility(View.VISIBLE);
                mLottieView.setVisibility(View.INVISIBLE);
                setBackgroundResource(StyledAttrsKt.getStyledAttrs(getContext()).getColorRes(R.attr.shpTagPrimary));
                break;
            case ACQUIRED:

                mTextView.setVisibility(View.VISIBLE);
                mLoader.setVisibility(View.INVISIBLE);
                mLottieView.setVisibility(View.INVISIBLE);
                setBackgroundResource(android.R.color.transparent);

                mTextView.setTranslationY(0);
                mTextView.setText(R.string.shp_coupon_go_and_see);
                mTextView.setTextColor(StyledAttrsKt.getStyledAttrs(getContext()).getColor(R.attr.shpTagPrimary));
                break;

            case ACQUIRED_WITH_ANIMATION:

                // The text is hidden first so showAcquiredText can reveal it again once progress
                // passes the threshold.
                mTextView.setVisibility(View.INVISIBLE);
                mLoader.setVisibility(View.INVISIBLE);
                mLottieView.setVisibility(View.VISIBLE);
                setBackgroundResource(StyledAttrsKt.getStyledAttrs(getContext()).getColorRes(R.attr.shpTagPrimary));
                mLottieView.playAnimation();
                break;
            case NOT_ACQUIRABLE:

                mTextView.setVisibility(View.VISIBLE);
                mLoader.setVisibility(View.INVISIBLE);
                mLottieView.setVisibility(View.INVISIBLE);
                setBackgroundResource(android.R.color.transparent);

                mTextView.setTranslationY(0);
                mTextView.setText(R.string.shp_coupon_go_and_see);
                mTextView.setTextColor(StyledAttrsKt.getStyledAttrs(getContext()).getColor(R.attr.shpTextPrimary));
                break;
            case NOT_YET_START:

                mTextView.setVisibility(View.VISIBLE);
                mLoader.setVisibility(View.INVISIBLE);
                mLottieView.setVisibility(View.INVISIBLE);
                setBackgroundResource(android.R.color.transparent);

                mTextView.setTranslationY(0);
                mTextView.setText(R.string.shp_coupon_acquire_not_yet);
                mTextView.setTextColor(StyledAttrsKt.getStyledAttrs(mTextView.getContext()).getColor(R.attr.shpTextTertiary));
                break;
        }
    }
}
