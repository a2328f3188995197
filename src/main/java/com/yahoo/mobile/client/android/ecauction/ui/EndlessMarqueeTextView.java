package com.yahoo.mobile.client.android.ecauction.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Marquee text that keeps scrolling after focus loss. It passes focus gains through but ignores
 * focus losses, and stops only on detach.
 */
public class EndlessMarqueeTextView extends AppCompatTextView {

    public EndlessMarqueeTextView(Context context) {
        super(context);
    }

    public EndlessMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EndlessMarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override protected void onDetachedFromWindow() {
        // deselect so the marquee stops when the view is detached
        setSelected(false);
        super.onDetachedFromWindow();
    }

    @Override protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // focus loss is ignored so the marquee keeps running
        if (focused) {
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
        }
    }

    @Override public void onWindowFocusChanged(boolean hasWindowFocus) {
        // window focus loss is ignored so the marquee keeps running
        if (hasWindowFocus) {
            super.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
