/*
 * A spinner that reads the theme's secondaryColor once at construction. On each draw it tints its
 * background while focused or pressed and clears the tint otherwise. Every constructor, including
 * those taking a dialog or dropdown mode, ends in init.
 */
package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.Spinner;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

/**
 * Custom spinner that tints its background while focused or pressed.
 */
public class WalletSpinner extends Spinner {

    /**
     * Cached at construction, so a later theme change is not picked up. It is 0 if the attribute
     * is unresolved.
     */
    private int tintColor;

    public WalletSpinner(Context context) {
        super(context);
        init(context);
    }

    /**
     * mode picks the popup style, Spinner.MODE_DIALOG or MODE_DROPDOWN.
     */
    public WalletSpinner(Context context, int mode) {
        super(context, mode);
        init(context);
    }

    public WalletSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalletSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public WalletSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);
        init(context);
    }

    private void init(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{Resources2.Attr.secondaryColor});
        tintColor = a.getColor(0, 0);
        a.recycle();
    }

    /**
     * Filters are decided on every draw, so they follow focus and press changes without extra
     * state.
     */
    @Override
    public void draw(Canvas canvas) {
        // apply the tint only while focused or pressed
        if (this.isFocused() || this.isPressed()) {
            getBackground().setColorFilter(tintColor, PorterDuff.Mode.SRC_ATOP);
        } else {
            // A color filter stays on the drawable between draws. Without this clear, the tint
            // would remain after focus or press ends.
            getBackground().clearColorFilter();
        }
        // The filter is set before super.draw so the background is painted with the current state.
        super.draw(canvas);
    }
}
