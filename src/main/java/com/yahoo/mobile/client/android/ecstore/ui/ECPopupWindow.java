package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import androidx.annotation.AnimRes;

/**
 * PopupWindow that plays an enter animation on its content when shown and an exit animation
 * before it is dismissed, and that can be kept open when the user touches outside it.
 */
public class ECPopupWindow extends PopupWindow {

    private final Context mContext;
    @AnimRes
    private int mEnterAnimation;
    @AnimRes
    private int mExitAnimation;
    private boolean mIsDismissing;

    public ECPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    public void setEnterAnimation(@AnimRes int enterAnimation) {
        mEnterAnimation = enterAnimation;
    }

    public void setExitAnimation(@AnimRes int exitAnimation) {
        mExitAnimation = exitAnimation;
    }

    /**
     * A touch outside dismisses the popup only while it is focusable and outside touchable.
     */
    public void setIsDismissByTouchOutside(boolean isDismissByTouchOutside) {
        setOutsideTouchable(isDismissByTouchOutside);
        setFocusable(isDismissByTouchOutside);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        mIsDismissing = false;
        View content = getContentView();
        if (mEnterAnimation != 0 && content != null) {
            content.startAnimation(AnimationUtils.loadAnimation(mContext, mEnterAnimation));
        }
    }

    /**
     * With an exit animation the window closes once the animation ends; a second call while it
     * runs does nothing.
     */
    @Override
    public void dismiss() {
        View content = getContentView();
        if (mExitAnimation == 0 || content == null || !isShowing()) {
            super.dismiss();
            return;
        }
        if (mIsDismissing) {
            return;
        }
        mIsDismissing = true;
        Animation exit = AnimationUtils.loadAnimation(mContext, mExitAnimation);
        exit.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                content.post(ECPopupWindow.super::dismiss);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        content.startAnimation(exit);
    }
}
