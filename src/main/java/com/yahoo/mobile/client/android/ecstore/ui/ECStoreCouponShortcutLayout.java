/*
 * Shows a coupon shortcut that fades, scales and rises into place, then fades out by itself five
 * seconds later. The resting Y is fixed at construction from the screen height, less the status,
 * action and tab bar heights, this view's own measured height and a 15dp margin. The entry
 * animation starts 20dp below that resting Y. A Handler holds the pending auto-dismiss, which is
 * cleared when the exit starts and when the view is detached.
 */
package com.yahoo.mobile.client.android.ecstore.ui;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.ecstore.core.R;
import com.yahoo.mobile.client.android.ecstore.util.ControlCenter;
import com.yahoo.mobile.client.android.ecstore.util.ECAnimationUtils;
import com.yahoo.mobile.client.android.ecstore.util.ViewUtils;

public class ECStoreCouponShortcutLayout extends FrameLayout {
    /**
     * Both values are in pixels, because dip amounts are converted with the display metrics.
     */
    private final float mAnimationStartY;
    private final float mAnimationEndY;
    private final Handler mHandler = new Handler();

    public ECStoreCouponShortcutLayout(Context context) {
        this(context, null);
    }

    public ECStoreCouponShortcutLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ECStoreCouponShortcutLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sto_store_coupon_shortcut, this);
        TextView textView = (TextView) findViewById(R.id.wording);
        // Drop the icon when the new booth is enabled
        if (ControlCenter.INSTANCE.isEnableNewBooth()) {
            textView.setCompoundDrawables(null, null, null, null);
        }
        // Measuring with no constraints gives getMeasuredHeight a value before any layout pass,
        // since the next line needs it.
        measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // For example, with a 1920px screen, bars of 60, 150 and 150, a measured height of 100 and
        // a 15dp margin of 45px at density 3, the resting Y is 1920-60-150-150-100-45 = 1415.
        mAnimationEndY = getResources().getDisplayMetrics().heightPixels - ViewUtils.getStatusBarHeight() - ViewUtils.getActionBarHeight() - ViewUtils.getTabBarHeight() - getMeasuredHeight() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, getResources().getDisplayMetrics());
        // At density 3 the 20dp offset is 60px, so the animation starts at 1475.
        mAnimationStartY = mAnimationEndY + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, getResources().getDisplayMetrics());
    }

    private void autoDismiss() {
        // Each entry posts another delayed exit, and the first exit to run removes any others
        // still queued.
        mHandler.postDelayed(this::startExitAnimation, 5000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing all queued callbacks keeps a pending exit from running on a detached view.
        mHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    public void startEnterAnimation() {
        setVisibility(VISIBLE);
        setAlpha(0f);
        setY(mAnimationStartY);
        setScaleX(.5f);
        setScaleY(.5f);
        // Clearing the listener drops the one set by a previous exit, so the end of this entry
        // animation does not hide the view.
        animate().alpha(1f).y(mAnimationEndY).scaleX(1f).scaleY(1f).setDuration(400).setInterpolator(new OvershootInterpolator(0.4F)).setListener(null).start();
        autoDismiss();
    }

    public void startExitAnimation() {
        // Forcing the view visible at full alpha means the fade is seen even if the view was
        // hidden before this call.
        setVisibility(VISIBLE);
        setAlpha(1f);
        animate().alpha(0f).setDuration(400).setListener(new ECAnimationUtils.SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
            }
        }).start();
        // Removing the queued auto-dismiss means a manual exit is not followed by a second fade
        // five seconds after the entry.
        mHandler.removeCallbacksAndMessages(null);
    }
}
