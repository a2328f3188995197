/*
 * Fixes its height at three fifths of the width from the width spec, without running the parent's
 * measuring.
 */
package com.yahoo.mobile.client.android.ecshopping.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * <code>FiveThreeImageView</code> is a {@link URLImageView}
 * that will draw its image area with the aspect ratio of 5:3.
 */
public class FiveThreeImageView extends URLImageView {

    public FiveThreeImageView(final Context context) {
        super(context);
    }

    public FiveThreeImageView(final Context context,
                              final AttributeSet attrs) {
        super(context, attrs);
    }

    public FiveThreeImageView(final Context context,
                              final AttributeSet attrs,
                              final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
                             final int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // Integer division truncates. For example, width 500 gives 300 and width 7 gives 4.
        int height = (widthSpecSize * 3) / 5;
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        setMeasuredDimension(widthMeasureSpec, heightSpec);
    }

}
