package com.yahoo.mobile.client.android.ecstore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * FrameLayout that dims while it is pressed, as touch feedback for the image it holds.
 */
public class StoTouchEffectFrameLayout extends FrameLayout {

    public StoTouchEffectFrameLayout(Context context) {
        super(context);
    }

    public StoTouchEffectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        setAlpha(pressed ? 0.6f : 1f);
    }
}
