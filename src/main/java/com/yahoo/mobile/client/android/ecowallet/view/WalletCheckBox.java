/*
 * A check box whose button drawable takes the theme's secondaryColor when checked and is left
 * untinted when unchecked. Every constructor builds this tint after super, so it overrides any
 * tint set by XML attributes.
 */
package com.yahoo.mobile.client.android.ecowallet.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.yahoo.mobile.client.android.ecowallet.Resources2;

/**
 * Custom check box theme to sync with app's theme.
 */
public class WalletCheckBox extends AppCompatCheckBox {

    public WalletCheckBox(Context context) {
        super(context);
        applyTint(context);
    }

    public WalletCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyTint(context);
    }

    public WalletCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyTint(context);
    }

    private void applyTint(Context context) {
        TypedValue typedValue = new TypedValue();
        // Reads secondaryColor through the context's theme.
        TypedArray a = context.obtainStyledAttributes(typedValue.data,
                new int[]{Resources2.Attr.secondaryColor});
        // Falls back to 0, which is fully transparent, if the attribute is not resolved.
        int color = a.getColor(0, 0);
        // Recycling releases the array for reuse, so it must come after the color is read.
        a.recycle();

        // ColorStateList picks the first entry that matches. Both entries here exclude each other,
        // so each state maps to exactly one color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked}, // checked
                new int[]{-android.R.attr.state_checked}, // unchecked
        };

        int[] colors = new int[]{
                color,
                Color.TRANSPARENT,
        };

        setSupportButtonTintList(new ColorStateList(states, colors));
        // SRC_ATOP paints the color only over the drawable's opaque pixels. With the transparent
        // unchecked color, the drawable shows unchanged.
        setSupportButtonTintMode(PorterDuff.Mode.SRC_ATOP);
    }
}
