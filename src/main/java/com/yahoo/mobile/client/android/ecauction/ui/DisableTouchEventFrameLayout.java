/*
 * A FrameLayout that blocks touches to its children. onInterceptTouchEvent always returns true, so
 * every gesture is taken from its first event and children never receive it; the layout's own
 * onTouchEvent gets it instead.
 */
package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class DisableTouchEventFrameLayout extends FrameLayout {

    public DisableTouchEventFrameLayout(final Context context) {
        super(context);
    }

    public DisableTouchEventFrameLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public DisableTouchEventFrameLayout(final Context context, final AttributeSet attrs,
                                        final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        return true;
    }
}
