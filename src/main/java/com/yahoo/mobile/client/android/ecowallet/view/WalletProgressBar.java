/*
 * A progress bar whose indeterminate drawable is tinted with the theme's secondaryColor when any
 * constructor runs.
 */
package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

/**
 * Custom progress bar theme to sync with app's theme.
 */
public class WalletProgressBar extends ProgressBar {

    public WalletProgressBar(Context context) {
        super(context);
        applyTint(context);
    }

    public WalletProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(context);
    }

    public WalletProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint(context);
    }

    private void applyTint(Context context) {
        TypedValue typedValue = new TypedValue();
        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{Resources2.Attr.secondaryColor});
        // Falls back to 0, which is transparent, if the theme lacks the attribute.
        int color = a.getColor(0, 0);
        a.recycle();
        // mutate() gives this drawable its own state, so the color filter does not spread to other
        // views sharing the same drawable. SRC_ATOP keeps the drawable's shape and alpha.
        getIndeterminateDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
    }
}
