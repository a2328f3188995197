/*
 * Checkbox whose measured height is always 90 percent of its measured width; the height spec is
 * ignored.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;

public class SquareCheckBox extends AppCompatCheckBox {

    public SquareCheckBox(Context context) {
        super(context);
    }

    public SquareCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        int desiredWidth = widthMeasureSpec;
        int desiredHeight;
        // getDefaultSize takes the spec size for exact or at-most specs, and the suggested minimum
        // only when the spec is unspecified.
        desiredWidth = getDefaultSize(getSuggestedMinimumWidth(), desiredWidth);
        // height is derived from the width only
        desiredHeight=(int) (desiredWidth*0.9);
        // The int cast truncates: a width of 55 gives 49.5, stored as 49.
        setMeasuredDimension(desiredWidth, desiredHeight);
    }

}
